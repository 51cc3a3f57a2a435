package br.gov.tordetra;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.security.SecurityService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the wizard actions. Product data is read from the "/product.xml" bean
 * through "productService", and installed copies are read through "registryService".
 */
public class UtilitarioInstalador {

	/**
	 * Version composition selectors. Any value other than 2 or 3 yields the major version only.
	 * Example: major "1", minor "4" and maintenance "2" give "1" for 1, "1.4" for 2 and "1.4.2"
	 * for 3.
	 */
	public static int COMPOSICAO_VERSAO_MAJOR = 1;
	public static int COMPOSICAO_VERSAO_MAJOR_MINOR = 2;
	public static int COMPOSICAO_VERSAO_MAJOR_MINOR_MAINTENANCE = 3;

	/**
	 * Método que verifica se já existe uma versão do programa instalada. Caso exista, garante que o diretório
	 * exista e retorna o caminho. Caso não exista, retorna null.
	 * @param wizard Wizard
	 * @param composicaoVersao Composição da versão: UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR_MINOR, 
	 * UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR_MINOR_MAINTENANCE ou UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR
	 * @return Caminho de instalação do programa.
	 * @throws ServiceException
	 */
	public static String getCaminhoInstalacaoProgramaInstaladoMesmaVersao(Wizard wizard, int composicaoVersao) throws ServiceException {

		// The match is by composed version, so with COMPOSICAO_VERSAO_MAJOR any registered install
		// sharing the major version counts as the same version.
		SoftwareObject softObj = getSoftwareObject(wizard, composicaoVersao);
		if (softObj != null) {
			String caminhoMesmaVersaoInstalada = softObj.getInstallLocation();
			File arquivo = new File(caminhoMesmaVersaoInstalada);
			// Recreates the recorded location if it no longer exists. The result is not checked,
			// so the path is returned either way.
			arquivo.mkdirs();
			return caminhoMesmaVersaoInstalada;
		}

		return null;
	}

	public static String getCaminhoInstalacao(Wizard wizard) throws ServiceException {
		ProductService productservice = (ProductService) wizard.getServices().getService("productService");
		// The result always ends with the platform separator, so callers append names directly.
		return (String) productservice.getProductBeanProperty("/product.xml", null, "installLocation") + File.separator;
	}

	/**
	 * Método que retorna a versão sendo instalada. Versão toda composta.
	 * @param wizard Wizard
	 * @param composicaoVersao Composição da versão: UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR_MINOR, 
	 * UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR_MINOR_MAINTENANCE ou UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR
	 * @return Versão composta sendo instalada.
	 * @throws ServiceException
	 */
	public static String getVersaoSendoInstalada(Wizard wizard, int composicaoVersao) throws ServiceException {

		ProductService productservice = (ProductService) wizard.getServices().getService("productService");
		String versao = (String) productservice.getProductBeanProperty("/product.xml", null, "key.version.major");

		// Minor is appended for both 2 and 3; maintenance is appended only for 3.
		if (composicaoVersao == COMPOSICAO_VERSAO_MAJOR_MINOR || composicaoVersao == COMPOSICAO_VERSAO_MAJOR_MINOR_MAINTENANCE) {
			versao += "." + (String) productservice.getProductBeanProperty("/product.xml", null, "key.version.minor");
			if (composicaoVersao == COMPOSICAO_VERSAO_MAJOR_MINOR_MAINTENANCE) {
				versao += "." + (String) productservice.getProductBeanProperty("/product.xml", null, "key.version.maintenance");
			}
		}

		return versao;
	}

	/**
	 * Método que retorna a versão do objeto SoftwareObject que representa a versão instalada no registro. Versão toda composta.
	 * @param softObj SoftwareObject
	 * @param composicaoVersao Composição da versão: UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR_MINOR, 
	 * UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR_MINOR_MAINTENANCE ou UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR
	 * @return Versão composta instalada.
	 * @throws ServiceException
	 */
	public static String getVersaoInstalada(SoftwareObject softObj, int composicaoVersao) throws ServiceException {
		// Must compose exactly like getVersaoSendoInstalada, because getSoftwareObject compares
		// the two strings with equals.
		String versao = softObj.getKey().getVersion().getMajor();

		if (composicaoVersao == COMPOSICAO_VERSAO_MAJOR_MINOR || composicaoVersao == COMPOSICAO_VERSAO_MAJOR_MINOR_MAINTENANCE) {
			versao += "." + softObj.getKey().getVersion().getMinor();
			if (composicaoVersao == COMPOSICAO_VERSAO_MAJOR_MINOR_MAINTENANCE) {
				versao += "." + softObj.getKey().getVersion().getMaintenance();
			}
		}

		return versao;
	}

	/**
	 * Método que retorna o UID do software sendo instalado, de acordo com o '/product.xml'.
	 * @param wizard Wizard
	 * @return UID do Programa.
	 * @throws ServiceException
	 */
	public static String getSoftwareSendoInstaladoUID(Wizard wizard) throws ServiceException {
		ProductService productservice = (ProductService) wizard.getServices().getService("productService");
		return (String) productservice.getProductBeanProperty("/product.xml", null, "key.UID");
	}

	/**
	 * Método para verificar se o usuário atual possui direitos de administrador ou superusuário.
	 * @param wizard Wizard
	 * @return Se o usuário é ou não super usuário.
	 * @throws ServiceException
	 */
	public static boolean isUserAdmin(Wizard wizard) throws ServiceException {
		SecurityService secService = (SecurityService) wizard.getServices().getService("securityService");
		return secService.isCurrentUserAdmin();
	}

	public static void logarErro(Exception e, WizardBean wizardBean, String mensagem) {
		e.printStackTrace();
		wizardBean.logEvent(wizardBean, "err", mensagem + ": " + e);
	}

	public static String getCaminhoArquivoDesinstalacao(Wizard wizard) throws ServiceException {
		// Example: installLocation "/opt/x" on Unix gives "/opt/x/desinstalar/desinstalacao.dat".
		return getCaminhoInstalacao(wizard) + "desinstalar" + File.separator + "desinstalacao.dat";
	}

	/**
	 * Método que retorna os caminhos de instalação atualmente em uso pelo sistema.
	 * @param wizard Wizard atual
	 * @return List dos caminhos de instalação
	 * @throws ServiceException
	 */
	public static List getCaminhosUtilizados(Wizard wizard) throws ServiceException {
		RegistryService regService = (RegistryService) wizard.getServices().getService("registryService");
		// One entry per registered install with the product UID, whatever its version. The list is
		// empty when there is none.
		SoftwareObject[] softObj = regService.getSoftwareObjects(getSoftwareSendoInstaladoUID(wizard));
		List listaCaminhos = new ArrayList();
		if (softObj.length > 0) {
			int quantVersoesInstaladas = softObj.length;
			for (int i = 0; i < quantVersoesInstaladas; i++) {
				listaCaminhos.add(softObj[i].getInstallLocation());
			}
			return listaCaminhos;
		}
		return listaCaminhos;
	}

	/**
	 * Método que checa se a versão do programa sendo instalado já se encontra instalada ou não.
	 * @param wizard Wizard atual.
	 * @param composicaoVersao Composição da versão: UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR_MINOR, 
	 * UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR_MINOR_MAINTENANCE ou UtilitarioInstalador.COMPOSICAO_VERSAO_MAJOR
	 * @return SoftwareObject, caso seja encontrado uma versão já instalada, null, caso contrário.
	 * @throws ServiceException
	 */
	public static SoftwareObject getSoftwareObject(Wizard wizard, int composicaoVersao) throws ServiceException {
		String versao = UtilitarioInstalador.getVersaoSendoInstalada(wizard, composicaoVersao);
		WizardServices wizardsvcs = wizard.getServices();
		RegistryService regService = (RegistryService) wizardsvcs.getService("registryService");
		SoftwareObject[] softObj = regService.getSoftwareObjects(UtilitarioInstalador.getSoftwareSendoInstaladoUID(wizard));
		// Returns the first registered install whose composed version matches, in the order given
		// by the registry service. Returns null when none matches.
		if (softObj.length > 0) {
			int quantVersoesInstaladas = softObj.length;
			for (int i = 0; i < quantVersoesInstaladas; i++) {
				String versaoInstalada = UtilitarioInstalador.getVersaoInstalada(softObj[i], composicaoVersao);
				if (versao.equals(versaoInstalada)) {
					return softObj[i];
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Removes the contents depth first, so each subdirectory is already empty when deleted. The
	 * given directory itself is kept. Failed deletes are ignored.
	 */
	public static void esvaziarDiretorio(File diretorio) {
		File[] arquivos = diretorio.listFiles();
		if (arquivos != null) {
			for (int i = 0; i < arquivos.length; i++) {
				if (arquivos[i].isDirectory()) {
					esvaziarDiretorio(arquivos[i]);
				}
				arquivos[i].delete();
			}
		}
	}
	
	public static List getSoftwareObjectsTree(Wizard wizard, int composicaoVersao) throws ServiceException {
		List listaSoftObjs = new ArrayList();
		ProductService productservice = (ProductService) wizard.getServices().getService("productService");
		// The install sequence of the product bean. Every registered instance of each UID in it is
		// examined below.
		SoftwareObject[] softObjs = productservice.getCurrentSoftwareObjectInstallSequence("/product.xml");
		RegistryService regService = (RegistryService) wizard.getServices().getService("registryService");
		// Location of the registered install with the same composed version. It filters the
		// installed objects below; with no such install the list stays empty.
		String localInstalacao = getCaminhoInstalacaoProgramaInstaladoMesmaVersao(wizard, composicaoVersao);
		if (softObjs != null && localInstalacao != null) {
			for (int i = 0; i < softObjs.length; i++) {
				SoftwareObject[] softObjInstalados = regService.getSoftwareObjects(softObjs[i].getKey().getUID());
				System.out.println("Tree:" + softObjs[i].getKey().getUID());
				if (softObjInstalados != null) {
					for (int y = 0; y < softObjInstalados.length; y++) {
						System.out.println("Instalados:" + softObjInstalados[y].getKey().getUID());
						String caminhoInstalado = softObjInstalados[y].getInstallLocation();
						// This is a substring test, not a prefix test, so any location containing
						// localInstalacao is accepted.
						if (caminhoInstalado.contains(localInstalacao)) {
							listaSoftObjs.add(softObjInstalados[y]);
						}
					}
				}
			}
			return listaSoftObjs;

		}
		return listaSoftObjs;
	}

}
