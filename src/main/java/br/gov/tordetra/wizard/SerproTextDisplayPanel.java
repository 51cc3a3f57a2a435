/*
 * An installer panel that, on entry, checks for an earlier install and a running application. It
 * compares the version number stored under "Versao" in a Java Preferences node with the configured
 * current version. If the stored one is newer it exits the wizard; if older it asks the user and
 * then runs the old uninstaller silently. Separately, a timestamp in a temp file marks the
 * application as running when under five seconds old: entry then shows a warning text, and leaving
 * is refused with a message. The node name must be set before entry, because the preferences node
 * is resolved once and then reused.
 */
package br.gov.tordetra.wizard;

import com.installshield.util.UserInputRequest;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class SerproTextDisplayPanel extends TextDisplayPanel {
	private boolean verificarExecucaoReceitanet = false;

	private boolean verificarVersaoReceitanet = false;

	private String textoExecucaoReceitanet;

	private String textoVersaoReceitanet;

	private String versaoReceitanet;
	
	private String node;
	
	/**
	 * Resolved lazily by inicializaPreferencias and reused on later entries, so changing node
	 * afterwards has no effect.
	 */
	private Preferences _pref;

	public void setVerificarExecucaoReceitanet(boolean verificarExecucaoReceitanet) {
		this.verificarExecucaoReceitanet = verificarExecucaoReceitanet;
	}

	public boolean getVerificarExecucaoReceitanet() {
		return this.verificarExecucaoReceitanet;
	}

	public void setVerificarVersaoReceitanet(boolean verificarVersaoReceitanet) {
		this.verificarVersaoReceitanet = verificarVersaoReceitanet;
	}

	public boolean getVerificarVersaoReceitanet() {
		return this.verificarVersaoReceitanet;
	}

	public void setTextoExecucaoReceitanet(String textoExecucaoReceitanet) {
		this.textoExecucaoReceitanet = textoExecucaoReceitanet;
	}

	public String getTextoExecucaoReceitanet() {
		return this.textoExecucaoReceitanet;
	}

	public void setTextoVersaoReceitanet(String textoVersaoReceitanet) {
		this.textoVersaoReceitanet = textoVersaoReceitanet;
	}

	public String getTextoVersaoReceitanet() {
		return this.textoVersaoReceitanet;
	}

	public void setVersaoReceitanet(String versaoReceitanet) {
		this.versaoReceitanet = versaoReceitanet;
	}

	public String getVersaoReceitanet() {
		return this.versaoReceitanet;
	}
	
	public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public boolean queryEnter(WizardBeanEvent event) {
		/*
		 * Ao iniciar o wizard verifica se já existe alguma versão do Receitanet já instalado. 
		 * Se existir e for mais antiga prosseguir com a "desinstalação" 
		 * cancelar instalação se versão mais nova jah estiver instalada
		 */
		
		if (verificarVersaoReceitanet) {
		    inicializaPreferencias();
			String versaoGravada = _pref.get("Versao", null); 
			// A missing "Versao" key counts as 0, meaning nothing installed; a non-numeric stored
			// value throws NumberFormatException out of queryEnter.
			int versaoInstalada = versaoGravada == null ? 0 : Integer.parseInt(versaoGravada);
			// The configured version may contain wizard variables, resolved before parsing; for
			// example stored "110" and current "120" take the uninstall branch, while equal values
			// skip both branches.
			int versaoAtual = Integer.parseInt(resolveString(this.getVersaoReceitanet()));
			
			if (versaoInstalada != 0) { //Se versaoInstalada diferente de zero quer dizer que a versão anterior do receitanet está instalada.
				if (versaoInstalada > versaoAtual) { 
					// Se a versão anterior for maior que a atual,  cancelar instalação e sair do wizard
					getWizard().getUI().displayUserMessage(resolveString(getWizard().getTitle()), this.getTextoVersaoReceitanet(), 4);
					getWizard().exit(0);
				}	else if (versaoInstalada < versaoAtual) {
					try{
						UserInputRequest pergunta = new UserInputRequest(resolveString(getWizard().getTitle()),
								"Existe uma versão mais antiga do Receitanet instalada. "
								+ "\nPara prosseguir com a instalação, esta versão deve ser removida. "
								+ "\nDeseja remover a versão mais antiga e continuar a instalação?", 2, new String[] { "Sim",
										"Não" }, "Não");

						// Only the exact answer "Não" exits; any other response proceeds to
						// uninstall.
						if (getWizard().getServices().userInputRequested(pergunta).getResponse().toString().equals("Não"))
							getWizard().exit(0);
						else {
							String caminhoAnterior = _pref.get("Path", null);
							// Without a stored "Path" nothing is run and installation simply
							// continues.
							if (caminhoAnterior != null) {
								String[] cmd = null;
								// The uninstaller runs on the same Java runtime as the wizard,
								// and installation goes on once it has finished.
								cmd = new String[] { System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
										"-jar", caminhoAnterior + File.separator + "desinstalar" + File.separator + "desinstalar.jar", "-silent" };
								// waitFor blocks until the uninstaller process ends; its exit code
								// is ignored, and any failure is only printed before installation
								// goes on.
								Runtime.getRuntime().exec(cmd).waitFor();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// For example, a timestamp written 1000 ms ago gives 1000 < 5000, so the warning is shown;
		// a missing file yields 0, making the difference huge. This is the only case where
		// queryEnter returns true.
		if (this.verificarExecucaoReceitanet && System.currentTimeMillis() - getRecnetTimeStamp() < 5000) {
			this.setText("<h1>Aviso</h1>" + "<p><h3>" + getTextoExecucaoReceitanet() + "</h3>");
			return true;
		}
		return false;
	}

	public boolean queryExit(WizardBeanEvent event) {
		// Same five-second test as on entry, here blocking the user from leaving the panel.
		if (this.verificarExecucaoReceitanet && System.currentTimeMillis() - getRecnetTimeStamp() < 5000) {
			getWizard().getUI().displayUserMessage(
					resolveString(getWizard().getTitle()), getTextoExecucaoReceitanet(), 4);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reads the first line of receitanet.tmp in the temp directory as epoch milliseconds. A
	 * missing or unreadable file gives 0, and so does an empty file, since readLine returns null
	 * and parsing it throws NumberFormatException.
	 */
	private long getRecnetTimeStamp() {	//Para verificar se a aplicação está rodando
		BufferedReader r = null;
		try {
			r = new BufferedReader(
					new FileReader(
							System.getProperty("java.io.tmpdir") 
							+ File.separator 
							+ "receitanet.tmp"));
			
			return Long.parseLong(r.readLine());
		} catch (IOException e) {
			return 0;
		} catch (NumberFormatException e) {
			return 0;
		} finally {
			try { if (null != r) r.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
    private void inicializaPreferencias() {
        if (null == _pref) {
            _pref = Preferences.systemRoot().node(this.node);
            try {
                // The system node is preferred; the user node is used only when the system node
                // has no keys and the user node has some, matching where SerproWizardAction writes
                // when the system root is not writable.
                if ((_pref.keys().length == 0) && (Preferences.userRoot().node(this.node).keys().length != 0)) {
                    _pref = Preferences.userRoot().node(this.node);
                }
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
        }
    }
}
