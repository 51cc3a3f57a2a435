/*
 * Destination panel for a SPED program that picks the install folder and refuses folders already
 * in use. On entry, setCaminhoInstalacao stores either the folder of an installed copy of the same
 * version, skipping the panel, or a default under Programas_SPED, showing it. On exit, the chosen
 * installLocation is read back from the product bean and checked against an existing aplicacao
 * subfolder and the paths UtilitarioInstalador reports as used; a match keeps the user on the
 * panel. composicaoVersao is passed to both version lookups.
 */
package br.gov.tordetra.wizard.panel;

import br.gov.tordetra.UtilitarioInstalador;

import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.DestinationPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DestinationPanelSPED extends DestinationPanel
{
	private List listaCaminhosInstalacao = new ArrayList();
	public String nomePasta;
	public int composicaoVersao = UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR;

	public int getComposicaoVersao() {return composicaoVersao;}
	public void setComposicaoVersao(int composicaoVersao) {this.composicaoVersao = composicaoVersao;}

	public String getNomePasta() {return nomePasta;}
	public void setNomePasta(String nomePasta) {this.nomePasta = nomePasta;}

	public void build(WizardBuilderSupport builderSupport)
	{
		try
		{
			super.build(builderSupport);
			// Asks the builder to include the Swing implementation, its anonymous inner class and
			// the helper, so they are present when the installer runs.
			builderSupport.putClass("com.installshield.product.wizardbeans.DestinationPanelSwingImpl$1");
			builderSupport.putClass("com.installshield.product.wizardbeans.DestinationPanelSwingImpl");
			builderSupport.putClass("com.installshield.product.wizardbeans.DestinationPanel");
			builderSupport.putClass("br.gov.tordetra.UtilitarioInstalador");
		}
		catch (IOException e)
		{
			UtilitarioInstalador.logarErro(e,this,e.getMessage());
		}
	}

	public boolean queryEnter(WizardBeanEvent event)
	{
		// A false result means the location was already set to the installed copy, so the panel is
		// not shown.
		boolean exibir = setCaminhoInstalacao();

		if (exibir)
			exibir = super.queryEnter(event);

		return exibir;
	}

	public boolean queryExit(WizardBeanEvent event)
	{
		try
		{
			exited(null);

			ProductService productservice = (ProductService) getWizard().getServices().getService("productService");

			String localInstalacao = (String)productservice.getProductBeanProperty("/product.xml", null, "installLocation");

			// On a match, returning false keeps the user on the panel to pick another folder.
			if (caminhoEstaSendoUsado(localInstalacao))
			{
				// 4 = mensagem de erro
				getWizard().getUI().
					displayUserMessage(resolveString(getWizard().getTitle()),
									   "Este diretório já está sendo utilizado, escolha outro.",
							           4);

				return false;
			}
		}
		catch(ServiceException e)
		{
			// If the product service is unavailable, the in-use check is skipped and the panel's
			// own exit check decides.
			logEvent(this, "err", "Can not use RegistryService: "+e.toString());
			e.printStackTrace();
		}

		return super.queryExit(event);
	}

	/**
	 * Se o caminho estiver sendo usado independentemente de versão então retorna verdadeiro.
	 */
	private boolean caminhoEstaSendoUsado(String caminhoInstalacao) throws ServiceException
	{
		// The field is replaced on each call, so it holds the list from the latest check.
		listaCaminhosInstalacao = UtilitarioInstalador.getCaminhosUtilizados(getWizard());

		Iterator it = listaCaminhosInstalacao.iterator();

		String caminhoUtilizado;

		// A folder holding an aplicacao subfolder counts as used even if no recorded path lists
		// it.
		File f = new File(caminhoInstalacao + File.separator + "aplicacao");
		if(f.exists())
			return true;

		while(it.hasNext())
		{
			caminhoUtilizado = (String)it.next();
			// Comparison is exact string equality, so a trailing separator or different letter
			// case does not match.
			if (caminhoUtilizado.equals(caminhoInstalacao))
				return true;
		}

		return false;
	}

	private boolean setCaminhoInstalacao()
	{
		try
		{
			WizardServices wizardsvcs = getWizard().getServices();
			ProductService productservice = (ProductService)getWizard().getServices().getService("productService");

			String caminhoMesmaVersaoInstalada = UtilitarioInstalador.getCaminhoInstalacaoProgramaInstaladoMesmaVersao(getWizard(), composicaoVersao);

			if (caminhoMesmaVersaoInstalada != null)
			{
				// The installed copy's folder is reused, and false tells queryEnter to skip the
				// panel.
				productservice.setRetainedProductBeanProperty(
						"/product.xml",
						null,
						wizardsvcs.resolveString("installLocation"),
						caminhoMesmaVersaoInstalada);

				return false;
			}
			else
			{
				String versao = UtilitarioInstalador.getVersaoSendoInstalada(getWizard(), composicaoVersao);

				productservice.setRetainedProductBeanProperty(
						"/product.xml",
						null,
						wizardsvcs.resolveString("installLocation"),
						wizardsvcs.resolveString("$D(install)" + File.separator + "Programas_SPED" + File.separator + nomePasta + versao.replace(".", "")));
			}
		}
		catch(ServiceException se)
		{
			logEvent(this, "err", "Can not use RegistryService: "+se.toString());
			se.printStackTrace();
			// After asking the wizard to exit, the method still falls through and returns true.
			getWizard().exit(1, "Erro");
		}

		return true;
	}
}
