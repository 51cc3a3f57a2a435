/*
 * Decides whether the current user may uninstall: administrators always may, and otherwise the
 * user recorded in the uninstall data file must match the common-user marker. The file is read as
 * XML properties from the path UtilitarioInstalador gives, and the key and marker come from
 * GravarDadosParaDesinstalacaoWizardAction; build bundles both classes and the services they use.
 */
package br.gov.tordetra.wizard.condition;

import br.gov.tordetra.UtilitarioInstalador;
import br.gov.tordetra.uninstall.GravarDadosParaDesinstalacaoWizardAction;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class UsuarioDesinstalacaoCondition extends WizardBeanCondition {

	@Override
	public String defaultName() {
		return "Condicao";
	}
	
	@Override
	public String describe() {
		// 1 = avaliar como verdadeiro
		if (getEvaluate() == 1)
			return "Usuario pode desinstalar";
		else
			return "Usu\u00e1rio n\u00e3o pode desinstalar";
	}
	
	@Override
	public boolean evaluateTrueCondition() {
		Wizard wizard = getWizardBean().getWizard();
		try {
			if (UtilitarioInstalador.isUserAdmin(wizard))
				return true;
			
			Properties p = new Properties();
			
			FileInputStream in = new FileInputStream(UtilitarioInstalador.getCaminhoArquivoDesinstalacao(wizard));
			// The stream is closed in finally even when the XML cannot be parsed.
			try {
				p.loadFromXML(in);
			} finally {
				in.close();
			}
			
			// A missing key gives null, which fails the equals check and denies uninstall.
			String usuario = (String)p.get(GravarDadosParaDesinstalacaoWizardAction.USUARIO_KEY);
			
			if (GravarDadosParaDesinstalacaoWizardAction.USUARIO_COMUM.equals(usuario))
				return true;
			else 
				return false;
			
		} catch (FileNotFoundException e) {
			// sem arquivo de desinstalação, a desinstalação é permitida
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();		
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so a service or read failure permits uninstall.
		return true;
	}

	public void build(WizardBuilderSupport support) {
		support.putRequiredService("securityService");
		support.putRequiredService("productService");
		try {
			support.putClass(UtilitarioInstalador.class.getName());
			support.putClass(GravarDadosParaDesinstalacaoWizardAction.class.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
