package br.gov.tordetra.wizard.action;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.security.SecurityService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wizard action that, on Linux, adds a SPED folder and submenu to the desktop applications menu.
 * It writes a SPED .menu file, two .directory files and two .desktop launchers, merges the .menu
 * into applications.menu, and stores the paths used in a properties file for uninstalling.
 */
public class AtalhosGnomeCriarWizardAction extends WizardAction {

	private boolean todosDesktop;
	
	public static final String EXTENSAO_DIRECTORY = ".directory";
	public static final String EXTENSAO_MENU = ".menu";
	public static final String EXTENSAO_DESKTOP = ".desktop";
	
	public static final String PROP_ARQUIVO_MENU = "arquivoMenu";
	public static final String PROP_PASTA_DIRECTORY = "pastaDirectory";
	public static final String PROP_PASTA_DESKTOP = "pastaDesktop";
	
	private String nomePastaSPED;
	private String nomeSPED;
	private String iconeSPED;
	private String iconeDesinstalar;
	private String comandoSPED;
	private String comandoDesinstalar;
	private String[] categorias;
	private String caminhoArquivoDadosDesinstalacao;
	
	public String getCaminhoArquivoDadosDesinstalacao() {
		return caminhoArquivoDadosDesinstalacao;
	}

	public void setCaminhoArquivoDadosDesinstalacao(
			String caminhoArquivoDadosDesinstalacao) {
		this.caminhoArquivoDadosDesinstalacao = caminhoArquivoDadosDesinstalacao;
	}

	public String getIconeDesinstalar() {
		return iconeDesinstalar;
	}

	public void setIconeDesinstalar(String iconeDesinstalar) {
		this.iconeDesinstalar = iconeDesinstalar;
	}

	public String getIconeSPEDContabil() {
		return iconeSPED;
	}

	public void setIconeSPEDContabil(String iconeSPEDContabil) {
		this.iconeSPED = iconeSPEDContabil;
	}

	public String getNomeSPEDContabil() {
		return nomeSPED;
	}

	public void setNomeSPEDContabil(String nomeSPEDContabil) {

		this.nomeSPED = nomeSPEDContabil; 
		// Besides storing the name, this replaces categorias with a one-element array holding the
		// trimmed name. That name becomes the only category of both .desktop files and of the
		// Include filter in the SPED .menu file. categorias is set nowhere else, so execute needs
		// this setter to have run first.
		categorias = new String[] {nomeSPEDContabil.trim() };
	}

	public boolean isTodosDesktop() {
		return todosDesktop;
	}
	
	public void setTodosDesktop(boolean todosDesktop) {
		this.todosDesktop = todosDesktop;
	}
	
	public String getComandoDesinstalar() {
		return comandoDesinstalar;
	}

	public void setComandoDesinstalar(String comandoDesinstalar) {
		this.comandoDesinstalar = comandoDesinstalar;
	}

	public String getComandoSPEDContabil() {
		return comandoSPED;
	}

	public void setComandoSPEDContabil(String comandoSPEDContabil) {
		this.comandoSPED = comandoSPEDContabil;
	}

	public void build(WizardBuilderSupport support){
        support.putRequiredService("fileService");
        support.putRequiredService("securityService");
        
        try {
        	//Registro das classes internas utilizadas pela ação
			support.putClass("br.gov.tordetra.wizard.action.AtalhosGnomeCriarWizardAction$DadosArquivoDirectory");
			support.putClass("br.gov.tordetra.wizard.action.AtalhosGnomeCriarWizardAction$DadosArquivoMenu");
			support.putClass("br.gov.tordetra.wizard.action.AtalhosGnomeCriarWizardAction$DadosArquivoDesktop");
		} catch (IOException e) {
			e.printStackTrace();
		}  
    }
	
	public void execute(WizardBeanEvent event) {
		FileOutputStream arquivoDirectorySPED = null;
		FileOutputStream arquivoDirectoryPadrao = null;
		FileOutputStream arquivoMenuSPEDContabil = null;
		String caminhoMenuSistema;
		String caminhoMenuUsuario;
		String caminhoMenuSPEDContabil;
		String caminhoPastaDesktop;
		String caminhoPastaDirectory;

		resolverStrings();

		try {
			System.out.println(nomeSPED.trim());
			System.out.println("Verificando Linux....");
			if (isLinux()) {
				System.out.println("Criando Atalhos....");
				// Administrator status decides between system and per-user locations for every
				// file written below.
				SecurityService secService = (SecurityService) getWizard().getServices().getService("securityService");
				boolean userRoot = secService.isCurrentUserAdmin();
				caminhoMenuSistema = getCaminhoMenuPrincipalSistema() + "applications" 
							+ AtalhosGnomeCriarWizardAction.EXTENSAO_MENU;
				// Everything below runs only when the system applications.menu exists, because the
				// SPED .menu copies its root Name from that file. Otherwise nothing is written,
				// not even the uninstall data.
				if (new File(caminhoMenuSistema).exists()){
					caminhoMenuUsuario = getCaminhoMenuPrincipalUsuario() + "applications" 
								+ AtalhosGnomeCriarWizardAction.EXTENSAO_MENU;
					// The SPED .menu file goes beside the applications.menu being edited: the
					// system menu folder for an administrator, the user menu folder otherwise.
					// Example: non-admin, XDG_CONFIG_HOME unset, home /home/u, name "abcd" gives
					// /home/u/.config/menus/abcd.menu.
					caminhoMenuSPEDContabil = new File(userRoot ? caminhoMenuSistema : caminhoMenuUsuario).getParentFile().getAbsolutePath() + "/";
					caminhoMenuSPEDContabil += nomeSPED + AtalhosGnomeCriarWizardAction.EXTENSAO_MENU;
					caminhoPastaDesktop = getCaminhoDesktop(userRoot);
					caminhoPastaDirectory = getCaminhoDirectory(userRoot);
					arquivoMenuSPEDContabil = new FileOutputStream(caminhoMenuSPEDContabil);
					DadosArquivoMenu dadosArquivoMenuSPEDContabil = new DadosArquivoMenu();
					arquivoMenuSPEDContabil.write(dadosArquivoMenuSPEDContabil.criarArquivoMenuSPEDContabil(caminhoMenuSistema, categorias).toByteArray());
					arquivoDirectoryPadrao = new FileOutputStream(caminhoPastaDirectory + nomePastaSPED.trim() + AtalhosGnomeCriarWizardAction.EXTENSAO_DIRECTORY);
					DadosArquivoDirectory dadosArquivoDirectoryPadrao = new DadosArquivoDirectory();
					dadosArquivoDirectoryPadrao.setComment("Programas SPED");
					dadosArquivoDirectoryPadrao.setIcon(iconeSPED);
					dadosArquivoDirectoryPadrao.setName("Programas SPED");
					arquivoDirectoryPadrao.write(dadosArquivoDirectoryPadrao.obterArquivoDirectory().toByteArray());
					arquivoDirectorySPED = new FileOutputStream(caminhoPastaDirectory + nomeSPED.trim() + AtalhosGnomeCriarWizardAction.EXTENSAO_DIRECTORY);
					DadosArquivoDirectory dadosArquivoDirectorySPEDContabil = new DadosArquivoDirectory();
					dadosArquivoDirectorySPEDContabil.setComment(nomeSPED);
					dadosArquivoDirectorySPEDContabil.setIcon(iconeSPED);
					dadosArquivoDirectorySPEDContabil.setName(nomeSPED);
					arquivoDirectorySPED.write(dadosArquivoDirectorySPEDContabil.obterArquivoDirectory().toByteArray());
					System.out.println("Escrevendo arquivo applications.menu");
					// Runs after the SPED .menu is written because the MergeFile entries added
					// here point at that path.
					alterarConfiguracoesMenu(caminhoMenuSistema,caminhoMenuUsuario,caminhoMenuSPEDContabil,userRoot);
					System.out.println("Escrevendo arquivos desktop");
					gerarArquivosDesktop(caminhoPastaDesktop);
					// Records the applications.menu that was edited plus the two folders, under
					// PROP_ARQUIVO_MENU, PROP_PASTA_DIRECTORY and PROP_PASTA_DESKTOP, so removal
					// can find them.
					criarArquivoDadosDesinstalacao((userRoot ? caminhoMenuSistema : caminhoMenuUsuario),caminhoPastaDirectory,caminhoPastaDesktop);
				}
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed; files already written stay in place and the
			// wizard carries on.
			e.printStackTrace();
		}
		finally{
			try {
				if (arquivoDirectoryPadrao != null)
					arquivoDirectoryPadrao.close();
				if (arquivoDirectorySPED != null)
					arquivoDirectorySPED.close();
				if (arquivoMenuSPEDContabil != null)
					arquivoMenuSPEDContabil.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void criarArquivoDadosDesinstalacao(String caminhoMenu,String caminhoPastaDirectory,String caminhoPastaDesktop){
		Properties prop = new Properties();
		prop.setProperty(AtalhosGnomeCriarWizardAction.PROP_ARQUIVO_MENU, caminhoMenu);
		prop.setProperty(AtalhosGnomeCriarWizardAction.PROP_PASTA_DIRECTORY, caminhoPastaDirectory);
		prop.setProperty(AtalhosGnomeCriarWizardAction.PROP_PASTA_DESKTOP, caminhoPastaDesktop);
		try {
			// Even with an empty comment, Properties.store writes a "#" line and a date comment
			// before the three keys.
			FileOutputStream fos = new FileOutputStream(caminhoArquivoDadosDesinstalacao);
			try {
				prop.store(fos, "");
			} finally {
				fos.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Método utilizado para recuperar o arquivo de configurações de menu do usuário
	 * em situações de erro na atualização do arquivo de menu.
	 * @param domArquivoOriginal
	 * @param caminhoArquivoOriginal
	 */
	private void restaurarMenuUsuario(ByteArrayOutputStream domArquivoOriginal,String caminhoArquivoOriginal){
		FileOutputStream fos = null;
		try {
			new File(caminhoArquivoOriginal).delete();
			fos = new FileOutputStream(caminhoArquivoOriginal);
			fos.write(domArquivoOriginal.toByteArray());
		} catch (Exception e){
			e.printStackTrace();
		} finally{
			try{
				if (fos != null)
					fos.close();
			} catch (IOException e1){
				e1.printStackTrace();
			}
		}
	}

	private void resolverStrings() {
		nomeSPED = resolveString(nomeSPED);
		iconeSPED = resolveString(iconeSPED);
		// Double quotes are removed from the icon paths and from the uninstall data path, which
		// are used as plain values and file names. The commands keep theirs, since an Exec line
		// may quote its arguments.
		iconeSPED = iconeSPED.replace("\"", "");
		iconeDesinstalar = resolveString(iconeDesinstalar);
		iconeDesinstalar = iconeDesinstalar.replace("\"", "");
		comandoSPED = resolveString(comandoSPED);
		comandoDesinstalar = resolveString(comandoDesinstalar);
		caminhoArquivoDadosDesinstalacao = resolveString(caminhoArquivoDadosDesinstalacao).replace("\"", "");
		// Resolved in place; gerarArquivosDesktop hands this same array to both shortcuts.
		for (int i =0; i < categorias.length; i++){
			categorias[i] = resolveString(categorias[i]);
		}
	}

	/**
	 * Método utilizado para criar os arquivos .desktop correspondentes ao SPED Contábil
	 * e ao atalho para desinstalação, na pasta de aplicações informada.
	 */
	private void gerarArquivosDesktop(String caminhoDesktop) throws Exception{
		DadosArquivoDesktop dadosAtalhoSPEDContabil = new DadosArquivoDesktop();
		dadosAtalhoSPEDContabil.setNome(nomePastaSPED);
		dadosAtalhoSPEDContabil.setIcon(iconeSPED);
		dadosAtalhoSPEDContabil.setCategory(categorias);
		dadosAtalhoSPEDContabil.setExec(comandoSPED);
		DadosArquivoDesktop dadosAtalhoDesinstalar = new DadosArquivoDesktop();
		dadosAtalhoDesinstalar.setNome("Desinstalar");
		dadosAtalhoDesinstalar.setIcon(iconeDesinstalar);
		dadosAtalhoDesinstalar.setCategory(categorias);
		dadosAtalhoDesinstalar.setExec(comandoDesinstalar);
		FileOutputStream arquivoAtalhoSPEDContabil = null;
		FileOutputStream arquivoAtalhoDesinstalar = null;
		try{
			// File names come from nomeSPED, while the launcher's Name is nomePastaSPED. For
			// "abcd" the files are abcd.desktop and abcdDesinstalar.desktop. Both carry the same
			// categories, so both show up under the SPED submenu.
			arquivoAtalhoSPEDContabil = new FileOutputStream(caminhoDesktop + nomeSPED.trim() + AtalhosGnomeCriarWizardAction.EXTENSAO_DESKTOP);
			arquivoAtalhoDesinstalar = new FileOutputStream(caminhoDesktop + nomeSPED.trim() + "Desinstalar" + AtalhosGnomeCriarWizardAction.EXTENSAO_DESKTOP);
			arquivoAtalhoSPEDContabil.write(dadosAtalhoSPEDContabil.obterArquivoDesktop().toByteArray());
			arquivoAtalhoDesinstalar.write(dadosAtalhoDesinstalar.obterArquivoDesktop().toByteArray());
		} finally {
			if (arquivoAtalhoSPEDContabil != null)
				arquivoAtalhoSPEDContabil.close();
			if (arquivoAtalhoDesinstalar != null)
				arquivoAtalhoDesinstalar.close();
		}
	}
	
	/**
	 * Método utilizado para alterar o arquivo principal de configurações do menu de aplicações
	 * (do usuário ou, para o administrador, do sistema). Um novo arquivo de configuração, criado
	 * pelo SPED, será adicionado aos dados de configuração do menu. Em caso de erro, o arquivo
	 * original é restaurado.
	 * 
	 * @param caminhoArquivoMenuPrincipalSistema
	 * @param caminhoArquivoMenuPrincipalUsuario
	 * @param caminhoArquivoMenuSPED
	 * @param userRoot
	 * @throws IOException
	 */
	private void alterarConfiguracoesMenu(String caminhoArquivoMenuPrincipalSistema, 
										String caminhoArquivoMenuPrincipalUsuario, 
										String caminhoArquivoMenuSPED, 
										boolean userRoot) throws IOException {
		
		DadosArquivoMenu dam = new DadosArquivoMenu();
		FileOutputStream arquivoMenuPrincipal = null;
		ByteArrayOutputStream out;
		Document domArquivoOriginal = null;
		String caminhoArquivoOriginal = null;

		try {

			// A non-admin never touches the system file. An existing user applications.menu gets a
			// MergeFile appended to its root element. A missing one is created with a parent
			// MergeFile to the system file and a MergeFile to the SPED file. The parsed original
			// is kept so it can be restored.
			if (!userRoot){
				//Caso o arquivo applications.menu já exista no home do usuário.
				if (new File(caminhoArquivoMenuPrincipalUsuario).exists()){
						domArquivoOriginal = dam.getArquivoMenu(caminhoArquivoMenuPrincipalUsuario);
						caminhoArquivoOriginal = caminhoArquivoMenuPrincipalUsuario;
				}
				out = dam.getArquivoMenuPrincipalUsuarioAlterado(caminhoArquivoMenuPrincipalSistema, caminhoArquivoMenuPrincipalUsuario, caminhoArquivoMenuSPED);
				arquivoMenuPrincipal = new FileOutputStream(caminhoArquivoMenuPrincipalUsuario);
				arquivoMenuPrincipal.write(out.toByteArray());
				
			} else {
				
				//Caso o arquivo applications.menu já exista no diretório de menus do sistema
				if (new File(caminhoArquivoMenuPrincipalSistema).exists()){
					domArquivoOriginal = dam.getArquivoMenu(caminhoArquivoMenuPrincipalSistema);
					caminhoArquivoOriginal = caminhoArquivoMenuPrincipalSistema;
				}
				out = dam.getArquivoMenuPrincipalSistemaAlterado(caminhoArquivoMenuPrincipalSistema, caminhoArquivoMenuSPED);
				if (out != null){
					arquivoMenuPrincipal = new FileOutputStream(caminhoArquivoMenuPrincipalSistema);
					arquivoMenuPrincipal.write(out.toByteArray());
				}
				
			}
			
		} catch (Exception e) {
			// The original is restored only when one was read beforehand; a user file created by
			// this call is left as written. The restored bytes are the reserialized DOM, so
			// indentation and DOCTYPE may differ from the file as it was.
			e.printStackTrace();
			//Apenas caso exista arquivo de menu original
			//O novo arquivo de menus gerado será substituído pelo original
			try {
				if (domArquivoOriginal != null)
					restaurarMenuUsuario(dam.getByteArrayOutputStream(domArquivoOriginal),caminhoArquivoOriginal);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			if (arquivoMenuPrincipal != null)
				arquivoMenuPrincipal.close();
		}
	}

	/**
	 * Retorna a pasta de menus do sistema (XDG_CONFIG_DIRS ou /etc/xdg/menus/),
	 * criando-a se necessário.
	 * 
	 * @return
	 */
	private String getCaminhoMenuPrincipalSistema() {
		// Without XDG_CONFIG_DIRS this is /etc/xdg/menus/, making the system menu
		// /etc/xdg/menus/applications.menu. The mkdirs result is ignored, so a folder that cannot
		// be created shows up later as a failed write.
		String varAmbiente = System.getenv("XDG_CONFIG_DIRS");
		String caminhoMenu;

		if (varAmbiente != null) {
			// A list of folders: the first that holds menus/applications.menu, else the first.
			String[] pastas = varAmbiente.split(":");
			caminhoMenu = pastas[0] + "/" + "menus" + "/";
			for (int i = pastas.length - 1; i >= 0; i--)
				if (new File(pastas[i] + "/menus/applications.menu").exists())
					caminhoMenu = pastas[i] + "/" + "menus" + "/";
		} else
			caminhoMenu = "/etc/xdg/menus/";

		new File(caminhoMenu).mkdirs();

		return caminhoMenu;
	}

	/**
	 * Retorna a pasta de menus do usuário (XDG_CONFIG_HOME ou ~/.config/menus/),
	 * criando-a se necessário.
	 * 
	 * @return
	 */
	private String getCaminhoMenuPrincipalUsuario() {
		// Without XDG_CONFIG_HOME, for home /home/u, this is /home/u/.config/menus/.
		String varAmbiente = System.getenv("XDG_CONFIG_HOME");
		String caminhoMenu;

		if (varAmbiente != null) {
			caminhoMenu = varAmbiente + "/menus/";
		} else {
			caminhoMenu = System.getProperty("user.home") + "/.config/menus/";
		}

		new File(caminhoMenu).mkdirs();

		return caminhoMenu;
	}

	/**
	 * Método que recupera a pasta onde ficam os arquivos .desktop das aplicações.
	 * 
	 * @param userRoot
	 * @return
	 */
	private String getCaminhoDesktop(boolean userRoot) {
		String caminhoDesktop;
		if (userRoot && todosDesktop){
			String varAmbiente = System.getenv("XDG_DATA_DIRS");
			if (varAmbiente != null) {
				caminhoDesktop = varAmbiente.split(":")[0] + "/applications/";
			} else {
				caminhoDesktop = "/usr/share/applications/";
			}
		}
		else {
			String varAmbiente = System.getenv("XDG_DATA_HOME");
			if (varAmbiente != null) {
				caminhoDesktop = varAmbiente + "/applications/";
			} else {
				caminhoDesktop = System.getProperty("user.home") + "/.local/share/applications/";
			}
		}

		new File(caminhoDesktop).mkdirs();

		return caminhoDesktop;
	}

	/**
	 * Método utilizado para recuperar a pasta desktop-directories, onde
	 * serão colocados os arquivos .directory utilizados no menu aplicativos.
	 * 
	 * @param userRoot
	 * @return
	 */
	public String getCaminhoDirectory(boolean userRoot) {
		String caminhoDirectory;
		if (userRoot && todosDesktop) {
			String varAmbiente = System.getenv("XDG_DATA_DIRS");
			if (varAmbiente != null) {
				caminhoDirectory = varAmbiente.split(":")[0] + "/desktop-directories/";
			} else {
				caminhoDirectory = "/usr/share/desktop-directories/";
			}
		} else {
			String varAmbiente = System.getenv("XDG_DATA_HOME");
			if (varAmbiente != null) {
				caminhoDirectory = varAmbiente + "/desktop-directories/";
			} else {
				caminhoDirectory = System.getProperty("user.home")
						+ "/.local/share/desktop-directories/";
			}
		}

		new File(caminhoDirectory).mkdirs();

		return caminhoDirectory;
	}
	
	private boolean isLinux() {

		// On any other system no work is done and nothing is reported.
		if ((System.getProperty("os.name")).contains("Linux")){
			return true;
		}

		return false;
	}

	/**
	 * Classe para geração de arquivo com extensão .desktop. No Linux os ícones
	 * utilizados no applications.menu estão em arquivos .desktop
	 */
	class DadosArquivoDesktop {
		private String nome;
		private String exec;
		private String icon;
		private String[] categorias;

		public void setCategory(String[] categorias) {
			this.categorias = categorias;
		}

		public void setExec(String exec) {
			this.exec = exec;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		/**
		 * Método para gerar o arquivo Desktop
		 * 
		 * @return ByteArrayOutputStream
		 * @throws Exception
		 */
		public ByteArrayOutputStream obterArquivoDesktop() throws Exception {

			// Fields left unset are written as the text "null"; categorias must be non-null or the
			// loop below throws.
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			out.write("[Desktop Entry]\n".getBytes());
			out.write(new StringBuffer("Name=").append(nome).append("\n")
					.toString().getBytes());
			// getBytes() uses the platform default charset, so for non-ASCII names the bytes match
			// this Encoding line only under a UTF-8 default.
			out.write("Encoding=UTF-8\n".getBytes());
			out.write(new StringBuffer("Exec=").append(exec).append("\n")
					.toString().getBytes());
			out.write(new StringBuffer("Icon=").append(icon).append("\n")
					.toString().getBytes());
			out.write("Type=Application\n".getBytes());
			String categoria = new String();
			// Each entry already ends in ";" and one more ";" is appended after the loop, so for
			// categorias {"abcd"} the line is "Categories=abcd;;".
			for (int i = 0; i < categorias.length; i++) {
				categoria = new StringBuffer(categoria).append(categorias[i])
						.append(";").toString();
			}
			out.write(new StringBuffer("Categories=").append(categoria)
					.append(";\n").toString().getBytes());

			return out;
		}
	}

	/**
	 * Classe para geração de arquivo com extensão .directory. No Linux os ícones
	 * utilizados nas pastas do menu aplicativos estão nestes arquivos, que usam
	 * a entrada "Desktop Entry".
	 */
	class DadosArquivoDirectory {

		private String name;
		private String comment;
		private String icon;

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Método para gerar o arquivo Directory
		 * 
		 * @return ByteArrayOutputStream
		 * @throws Exception
		 */
		public ByteArrayOutputStream obterArquivoDirectory() throws Exception {

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			out.write("[Desktop Entry]\n".getBytes());
			out.write(new StringBuffer("Name=").append(name).append("\n")
					.toString().getBytes());
			out.write(new StringBuffer("Comment=").append(comment).append("\n")
					.toString().getBytes());
			out.write("Encoding=UTF-8\n".getBytes());
			out.write(new StringBuffer("Icon=").append(icon).append("\n")
					.toString().getBytes());
			out.write("Type=Directory\n".getBytes());

			return out;
		}
	}

	/**
	 * Classe para geração de arquivo com extensão .menu. No Linux os arquivos
	 * .menu controlam a exibição dos ícones para o menu aplicativos.
	 */
	class DadosArquivoMenu {

		/**
		 * Método utilizado para gerar-se a instância de um Documento.
		 * 
		 * @return Document, ou null em caso de erro de configuração
		 */
		private Document getDocumentInstance() {
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();

				DocumentBuilder documentBuilder = dbf.newDocumentBuilder();

				return documentBuilder.newDocument();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Método utilizado para obter-se a saída do parser referente com o que
		 * pode ser considerado um arquivo .menu
		 * 
		 * @param document
		 * @return
		 * @throws Exception
		 */
		public ByteArrayOutputStream getByteArrayOutputStream(Document document)
				throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// Define as opções utilizados para montar o arquivo xml para
			// gerar um arquivo .menu válido.
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer();
			// The DOCTYPE matches the freedesktop menu DTD and the XML declaration is left out,
			// the form applications.menu files use.
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC,
					"-//freedesktop//DTD Menu 1.0//EN");
			t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
					"http://www.freedesktop.org/standards/menu-spec/1.0/menu.dtd");
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty("standalone", "yes");

			// Monta o xml
			DOMSource domSource = new DOMSource(document);
			StreamResult result = new StreamResult(out);

			t.transform(domSource, result);

			return out;
		}

		/**
		 * Imprime as subtags de cada nó
		 * 
		 * @param no
		 */
		public void imprimirNodos(Node no) {
			Node n;
			NodeList lista = no.getChildNodes();
			for (int i = 0; i < lista.getLength(); i++) {
				n = lista.item(i);
				System.out.println(n.getNodeType() + " -- " + n.getNodeName()
						+ " -- " + n.getNodeValue());
				if (n.getChildNodes().getLength() > 0) {
					imprimirNodos(n);
				}
			}
		}

		/**
		 * Método utilizado para gerar o arquivo de menu dedicado ao programa
		 * SPED Contábil. Este arquivo será apenas utilizado para estabelecer as
		 * categorias de um ou mais ícones que serão exibidos no menu aplicativo
		 * 
		 * @param caminhoArquivoMenuSistema
		 * @param categorias
		 * @throws Exception
		 */
		public ByteArrayOutputStream criarArquivoMenuSPEDContabil(
				String caminhoArquivoMenuSistema, String[] categorias)
				throws Exception {
			Document document = getDocumentInstance();

			// Tag Menu raiz Applications
			Element menuApplications = getMenuElement(
					document,
					getNameTagRaizArquivoMenuPrincipalSistema(caminhoArquivoMenuSistema),
					null);

			// Tag Menu secundária SPEDContabil - Esta cria a pasta SPEDContabil
			// no Menu Aplicativo
			Element menu1 = getMenuElement(document, nomePastaSPED.trim(),
					nomePastaSPED.trim()
							+ AtalhosGnomeCriarWizardAction.EXTENSAO_DIRECTORY);

			// Tag Menu terciária SPED Contábil - Esta cria uma subpasta dentro
			// da pasta principal
			Element menu2 = getMenuElement(document, nomeSPED, nomeSPED.trim()
					+ AtalhosGnomeCriarWizardAction.EXTENSAO_DIRECTORY);

			// Resulting tree: Menu(Name = root name of the system applications.menu) > Menu(Name
			// nomePastaSPED, Directory nomePastaSPED.trim() + ".directory") > Menu(Name nomeSPED,
			// Directory nomeSPED.trim() + ".directory") > Include/And/Category. Copying the system
			// root name makes the merge land inside the existing top-level menu. The outer
			// Directory names the .directory file written in execute.
			document.appendChild(menuApplications);
			menuApplications.appendChild(menu1);
			menu1.appendChild(menu2);

			menu2.appendChild(getIncludeElement(document, categorias));

			return getByteArrayOutputStream(document);
		}

		/**
		 * Cria um novo arquivo de menu do usuário que mescla o menu do sistema
		 * e o menu do SPED.
		 * 
		 * @param caminhoArquivoMenuSistema
		 * @param caminhoArquivoMenuSPED
		 * @return
		 * @throws Exception 
		 */
		private Document criarArquivoMenuPrincipalUsuario(
				String caminhoArquivoMenuSistema, String caminhoArquivoMenuSPED) throws Exception {
			String tagRaiz = getNameTagRaizArquivoMenuPrincipalSistema(caminhoArquivoMenuSistema);
			Document document = getDocumentInstance();

			Element menu = document.createElement("Menu");
			Element name = document.createElement("Name");
			name.appendChild(document.createTextNode(tagRaiz));

			Element mergeFilePrincipal = document.createElement("MergeFile");
			// type="parent" marks the system file as the parent of this user menu. The Name
			// repeats the system root name so the SPED entries merge into that same top menu.
			mergeFilePrincipal.setAttribute("type", "parent");
			mergeFilePrincipal.appendChild(document
					.createTextNode(caminhoArquivoMenuSistema));
			Element mergeFileSPED = document.createElement("MergeFile");
			mergeFileSPED.appendChild(document
					.createTextNode(caminhoArquivoMenuSPED));

			menu.appendChild(name);
			menu.appendChild(mergeFilePrincipal);
			menu.appendChild(mergeFileSPED);

			document.appendChild(menu);

			return document;
		}

		/**
		 * Retorna o arquivo de menu do usuário com o menu do SPED incluído,
		 * criando-o caso ainda não exista.
		 * 
		 * @param caminhoArquivoMenuSistema
		 * @param caminhoArquivoMenuPrincipalUsuario
		 * @param caminhoArquivoMenuSPED
		 * @return
		 * @throws Exception
		 */
		public ByteArrayOutputStream getArquivoMenuPrincipalUsuarioAlterado(
				String caminhoArquivoMenuSistema,
				String caminhoArquivoMenuPrincipalUsuario,
				String caminhoArquivoMenuSPED) throws Exception {
			File arquivoMenu = new File(caminhoArquivoMenuPrincipalUsuario);
			if (arquivoMenu.exists()) {
				// Caso o arquivo xml exista
				Document domArquivoMenu = getArquivoMenu(arquivoMenu
						.getAbsolutePath());
				Element elementMerge = domArquivoMenu
						.createElement("MergeFile");
				elementMerge.appendChild(domArquivoMenu
						.createTextNode(caminhoArquivoMenuSPED));
				// Appended to the document's root element; the system branch uses getMenuNode to
				// pick the first Menu instead.
				domArquivoMenu.getDocumentElement().appendChild(elementMerge);
				return getByteArrayOutputStream(domArquivoMenu);

			} else {
				// Caso o arquivo xml não exista
				return getByteArrayOutputStream(criarArquivoMenuPrincipalUsuario(caminhoArquivoMenuSistema,caminhoArquivoMenuSPED));				
			}
		}

		/**
		 * Método utilizado para alterar o arquivo applications.menu contido no
		 * diretório de configurações do menu do sistema, incluindo nele o
		 * arquivo de menu do SPED.
		 * 
		 * @param caminhoArquivoMenuPrincipalSistema
		 * @param caminhoArquivoMenuSPEDContabil
		 * @return
		 * @throws Exception
		 */
		public ByteArrayOutputStream getArquivoMenuPrincipalSistemaAlterado(
					String caminhoArquivoMenuPrincipalSistema, String caminhoArquivoMenuSPEDContabil) throws Exception {

			Document dom = getArquivoMenu(caminhoArquivoMenuPrincipalSistema);
			Element mergeFileSPED = dom.createElement("MergeFile");
			mergeFileSPED.appendChild(dom.createTextNode(caminhoArquivoMenuSPEDContabil));
			getMenuNode(dom).appendChild(mergeFileSPED);	

			return getByteArrayOutputStream(dom);
		}

		/**
		 * Método utilizado para recuperar-se o conteúdo do arquivo xml com base
		 * em um caminho passado
		 * 
		 * @param caminhoArquivoMenu
		 * @return
		 * @throws Exception
		 */
		public Document getArquivoMenu(String caminhoArquivoMenu) throws Exception {
			System.out.println("Caminho Arquivo Menu "+ caminhoArquivoMenu);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Não resolve entidades externas nem carrega a DTD externa
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
			Document dom = documentBuilder.parse(new File(caminhoArquivoMenu));
			dom.setStrictErrorChecking(false);
			return dom;
		}

		/**
		 * Método utilizado para retornar o primeiro <Menu></Menu> encontrado
		 * dentro do conteúdo do arquivo xml.
		 * 
		 * @param no
		 * @return
		 */
		private Node getMenuNode(Node no) {
			// Depth-first in document order; returns the first element named Menu, or null if
			// there is none, in which case the callers fail with an exception.
			Node nodeMenu, noRetornar = null;
			int tamanhoLista;

			NodeList lista = no.getChildNodes();
			tamanhoLista = lista.getLength();

			for (int i = 0; i < tamanhoLista; i++) {
				nodeMenu = lista.item(i);
				System.out.println(nodeMenu.getNodeType() + " -- "
						+ nodeMenu.getNodeName() + " -- "
						+ nodeMenu.getNodeValue());
				if (nodeMenu.getNodeType() == Node.ELEMENT_NODE
						&& nodeMenu.getNodeName() == "Menu") {
					return nodeMenu;
				} else
					noRetornar = getMenuNode(nodeMenu);
				if (noRetornar != null) {

					break;
				}
			}
			return noRetornar;
		}

		/**
		 * Método utilizado para recuperar o nó de tag raiz do arquivo
		 * applications.menu original
		 * 
		 * @param caminhoArquivoMenu
		 * @return
		 * @throws Exception
		 */
		private String getNameTagRaizArquivoMenuPrincipalSistema(
				String caminhoArquivoMenu) throws Exception {
			Node nodeMenu = getMenuNode(getArquivoMenu(caminhoArquivoMenu));

			NodeList listaNodes = nodeMenu.getChildNodes();
			Node nameTagRaiz;
			int i = 0;
			// Scans the direct children of the first Menu for a Name element; item returns null
			// past the end, which stops the loop. With no Name the root name falls back to
			// "Applications".
			while ((nameTagRaiz = listaNodes.item(i++)) != null
					&& !"Name".equals(nameTagRaiz.getNodeName())) {
				System.out.println(nameTagRaiz.getNodeName());
			}

			return (nameTagRaiz != null) ? nameTagRaiz.getTextContent()
					: "Applications";
		}

		/**
		 * Método utilizado para gerar-se um nó de Menu contendo o nó Name e Nó
		 * Directory.
		 * 
		 * @param document
		 * @param nome
		 * @param arqDirectory
		 * @return
		 */
		private Element getMenuElement(Document document, String nome,
				String arqDirectory) {
			Element menu = document.createElement("Menu");
			Element name = document.createElement("Name");

			name.appendChild(document.createTextNode(nome));

			menu.appendChild(name);
			if (arqDirectory != null) {
				Element directory = document.createElement("Directory");

				directory.appendChild(document.createTextNode(arqDirectory));

				menu.appendChild(directory);
			}

			return menu;
		}

		/**
		 * Método utilizado para gerar a tag Include contendo as categorias do
		 * ícone SPED Contábil. Utilizando o bloco And, indica-se que os ícones
		 * pertencentes a estas categorias possuem TODAS as categorias marcadas,
		 * neste caso, indica-se apenas o ícone referente ao SPED Contábil.
		 * 
		 * @param document
		 * @param listaCategorias
		 * @return
		 */
		private Element getIncludeElement(Document document,
				String[] listaCategorias) {
			Element include = document.createElement("Include");
			Element and = document.createElement("And");

			for (int i = 0; i < listaCategorias.length; i++) {
				Element category = document.createElement("Category");

				category.appendChild(document
						.createTextNode(listaCategorias[i]));
				and.appendChild(category);
			}

			include.appendChild(and);

			return include;
		}

	}

	public static void main(String[] args) {
		AtalhosGnomeCriarWizardAction crgw = new AtalhosGnomeCriarWizardAction();
		crgw.setNomeSPEDContabil("abcd");
		crgw.execute(null);
	}

	public String getNomePastaSPED() {
		return nomePastaSPED;
	}

	public void setNomePastaSPED(String nomePastaSPED) {
		this.nomePastaSPED = nomePastaSPED;
	}
}
