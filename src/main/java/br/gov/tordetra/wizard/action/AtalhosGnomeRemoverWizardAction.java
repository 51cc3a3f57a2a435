/*
 * Removes the SPED menu entries from the GNOME desktop, and only on Linux. Plain key=value
 * properties give the main menu file, the desktop folder and the directory folder. If the main
 * menu file still exists, the code deletes the SPED .menu file, the .directory files and both
 * .desktop launchers. Then it drops the MergeFile element that points to the SPED menu and
 * rewrites the main menu. XML parsing and serialization reuse DadosArquivoMenu from
 * AtalhosGnomeCriarWizardAction, which is why build bundles both classes.
 */
package br.gov.tordetra.wizard.action;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Remove os atalhos do GNOME registrados no arquivo de dados de desinstalação.
 */
public class AtalhosGnomeRemoverWizardAction extends WizardAction {

	private boolean todosDesktop;

	/**
	 * Used only trimmed, not passed through resolveString.
	 */
	private String nomePastaSPED;

	/**
	 * Base name for the .menu, .directory and .desktop files; exposed as bean property
	 * nomeSPEDContabil.
	 */
	private String nomeSPED;

	/**
	 * Resolved and stripped of double quotes before it is opened.
	 */
	private String caminhoArquivoDadosDesinstalacao;

	public String getCaminhoArquivoDadosDesinstalacao() {
		return caminhoArquivoDadosDesinstalacao;
	}

	public void setCaminhoArquivoDadosDesinstalacao(String caminhoArquivoDadosDesinstalacao) {
		this.caminhoArquivoDadosDesinstalacao = caminhoArquivoDadosDesinstalacao;
	}

	public String getNomeSPEDContabil() {
		return nomeSPED;
	}

	public void setNomeSPEDContabil(String nomeSPEDContabil) {
		this.nomeSPED = nomeSPEDContabil;
	}

	public boolean isTodosDesktop() {
		return todosDesktop;
	}

	public void setTodosDesktop(boolean todosDesktop) {
		this.todosDesktop = todosDesktop;
	}

	public void execute(WizardBeanEvent event) {

		try {
			if (isLinux()) {
				// Must run before the file is opened, since the path and name may hold wizard
				// placeholders.
				resolverStrings();

				Properties prop = new Properties();
				FileInputStream dados = new FileInputStream(caminhoArquivoDadosDesinstalacao);
				try {
					prop.load(dados);
				} finally {
					dados.close();
				}
				// If the key is missing this is null, new File throws NullPointerException, and
				// the catch below logs it.
				String caminhoMenu = prop.getProperty("arquivoMenu");

				if (new File(caminhoMenu).exists()) {
					String caminhoDesktop = prop.getProperty("pastaDesktop");
					String caminhoDirectory = prop.getProperty("pastaDirectory");
					// The SPED menu sits beside the main menu: "/x/menus/applications.menu" with
					// nomeSPED "SPED" gives "/x/menus/SPED.menu".
					String caminhoMenuSPEDContabil = new File(caminhoMenu).getParent() + "/" + nomeSPED + ".menu";
					System.out.println(caminhoMenu);
					System.out.println(caminhoMenuSPEDContabil);

					apagarArquivoMenuSPED(caminhoMenuSPEDContabil);
					apagarArquivoDirectory(caminhoDirectory);
					apagarArquivosDesktop(caminhoDesktop);
					// The MergeFile text must equal this exact path string to be found.
					alterarArquivoMenuPrincipal(caminhoMenu, caminhoMenuSPEDContabil);
				}
			}
		} catch (Exception e) {
			// Any failure is logged as an error and the uninstall continues. Steps after the
			// failing one are skipped.
			logEvent(this, "err", "Erro apagando dados atalhos: " + e.toString());
			e.printStackTrace();
		}

	}

	public void build(WizardBuilderSupport support) {
		try {
			support.putClass("br.gov.tordetra.wizard.action.AtalhosGnomeCriarWizardAction");
			// The inner class has to be bundled separately under its binary name with "$".
			support.putClass("br.gov.tordetra.wizard.action.AtalhosGnomeCriarWizardAction$DadosArquivoMenu");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void resolverStrings() {
		nomeSPED = resolveString(nomeSPED);
		caminhoArquivoDadosDesinstalacao = resolveString(caminhoArquivoDadosDesinstalacao).replace("\"", "");
	}

	private void alterarArquivoMenuPrincipal(String caminhoArquivoMenu, String caminhoMenuSPEDContabil) throws Exception {
		// DadosArquivoMenu is an inner class, so it needs an enclosing instance.
		AtalhosGnomeCriarWizardAction.DadosArquivoMenu dadosArquivoMenu = (new AtalhosGnomeCriarWizardAction()).new DadosArquivoMenu();

		// Remove o nodo referente ao arquivo de menu
		Document dom = dadosArquivoMenu.getArquivoMenu(caminhoArquivoMenu);
		NodeList listaNodos = dom.getElementsByTagName("MergeFile");
		int quantNodos = listaNodos.getLength();

		Node nodoRemover = null;
		// Only the first matching MergeFile is removed, because of the break.
		for (int i = 0; i < quantNodos; i++) {
			if (listaNodos.item(i).getTextContent().equals(caminhoMenuSPEDContabil)) {
				nodoRemover = listaNodos.item(i);
				break;
			}
		}
		if (nodoRemover != null) {
			nodoRemover.getParentNode().removeChild(nodoRemover);
		}

		// Passa o xml para novo arquivo de menu principal
		dadosArquivoMenu.imprimirNodos(dom);
		// The menu file is rewritten even when no node matched.
		FileOutputStream arquivoMenu = new FileOutputStream(caminhoArquivoMenu);
		try {
			arquivoMenu.write(dadosArquivoMenu.getByteArrayOutputStream(dom).toByteArray());
		} finally {
			arquivoMenu.close();
		}

	}

	private void apagarArquivoMenuSPED(String caminhoMenuSPED) {
		new File(caminhoMenuSPED).delete();
	}

	private void apagarArquivosDesktop(String caminhoDesktop) {
		// The folder is concatenated directly, so it must end with a separator: "/d/" and "SPED"
		// give "/d/SPED.desktop" and "/d/SPEDDesinstalar.desktop".
		new File(caminhoDesktop + nomeSPED.trim() + ".desktop").delete();
		new File(caminhoDesktop + nomeSPED.trim() + "Desinstalar" + ".desktop").delete();
	}

	private void apagarArquivoDirectory(String caminhoDirectory) {
		// A null nomePastaSPED throws here, which skips the desktop deletion and the menu edit.
		new File(caminhoDirectory + nomePastaSPED.trim() + ".directory").delete();
		new File(caminhoDirectory + nomeSPED.trim() + ".directory").delete();
	}

	private boolean isLinux() {
		// The match is case-sensitive on the os.name system property.
		if (System.getProperty("os.name").contains("Linux")) {
			return true;
		}
		return false;
	}

	public String getNomePastaSPED() {
		return nomePastaSPED;
	}

	public void setNomePastaSPED(String nomePastaSPED) {
		this.nomePastaSPED = nomePastaSPED;
	}

}
