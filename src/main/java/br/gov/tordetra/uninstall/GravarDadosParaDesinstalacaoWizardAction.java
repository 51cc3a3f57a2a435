/*
 * Records in the uninstall data file whether the installing user is an administrator ("a") or a
 * common user ("c"), under the key "usuario", keeping any other properties already saved there.
 * The file path and the admin check both come from UtilitarioInstalador, so build declares the
 * product and security services and bundles that class.
 */
package br.gov.tordetra.uninstall;

import br.gov.tordetra.UtilitarioInstalador;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class GravarDadosParaDesinstalacaoWizardAction extends WizardAction {

	public static String USUARIO_KEY = "usuario";
	public static String USUARIO_COMUM = "c";
	public static String USUARIO_ADMINISTRADOR = "a";

	public void execute(WizardBeanEvent event) {
		try {
			File arquivoDesinstalacao = new File(UtilitarioInstalador.getCaminhoArquivoDesinstalacao(getWizard()));
			Properties dadosDesinstalacao = new Properties();
			// The existing XML is loaded first so its other keys survive the full rewrite below.
			if (arquivoDesinstalacao.exists()) {
				FileInputStream in = new FileInputStream(arquivoDesinstalacao);
				try {
					dadosDesinstalacao.loadFromXML(in);
				} finally {
					in.close();
				}
			}
			String usuario = (UtilitarioInstalador.isUserAdmin(getWizard())) ? USUARIO_ADMINISTRADOR : USUARIO_COMUM;
			dadosDesinstalacao.put(USUARIO_KEY, usuario);
			// The whole file is overwritten; if its parent folder does not exist this throws, and
			// the error is only printed.
			FileOutputStream out = new FileOutputStream(arquivoDesinstalacao);
			try {
				dadosDesinstalacao.storeToXML(out, "");
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void build(WizardBuilderSupport support) {
		support.putRequiredService("productService");
		support.putRequiredService("securityService");
		try {
			support.putClass(UtilitarioInstalador.class.getCanonicalName());
		} catch (IOException e) {
			UtilitarioInstalador.logarErro(e, this, e.getMessage());
		}
	}

}
