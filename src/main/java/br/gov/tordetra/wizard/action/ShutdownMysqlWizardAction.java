package br.gov.tordetra.wizard.action;

import br.gov.tordetra.UtilitarioInstalador;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;

/**
 * Uma ação para desligar o servidor MySQL
 */
public class ShutdownMysqlWizardAction extends WizardAction {

	/**
	 * Passed as --port; port, user and password are also bean properties through the accessors.
	 */
	public String porta;

	public String usuario;

	public String senha;

	public String getPorta() {
		return porta;
	}

	public void setPorta(String porta) {
		this.porta = porta;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public void execute(WizardBeanEvent event) {
		try {
			String caminhoInstalacao = UtilitarioInstalador.getCaminhoInstalacao(getWizard());

			if (!caminhoInstalacao.endsWith("\\") && !caminhoInstalacao.endsWith("/")) {
				caminhoInstalacao += File.separator;
			}
			FileService fs = (FileService) getWizard().getServices().getService("fileService");
			// Example: "/opt/app/" gives "/opt/app/mysql/", and shutdownMySql runs
			// "/opt/app/mysql/bin/mysqladmin".
			caminhoInstalacao = fs.normalizeFileName(caminhoInstalacao);

			String caminhoMysql = caminhoInstalacao + "mysql" + File.separator;
			shutdownMySql(caminhoMysql);

		} catch (ServiceException se) {
			// A ServiceException while reading the install location or the file service lands
			// here, and no shutdown is attempted.
			logEvent(this, "err", "Can not use RegistryService: " + se.toString());
			se.printStackTrace();
		}
	}

	public void build(WizardBuilderSupport support) {
		support.putRequiredService("productService");
		support.putRequiredService("fileService");
		try {
			support.putClass(UtilitarioInstalador.class.getCanonicalName());
		} catch (IOException e) {
			UtilitarioInstalador.logarErro(e, this, e.getMessage());
		}
	}

	private void shutdownMySql(String caminhoMysql) {
		try {
			String pastaMysqlAdmin = caminhoMysql + "bin" + File.separator;
			Process processoMySql;
			int codigoTerminoMySql = 0;
			String[] comando;
			String executavel;
			int tentativas = 0;

			System.out.println(pastaMysqlAdmin);
			if (System.getProperty("os.name").contains("Windows")) {
				executavel = "mysqladmin.exe";
			} else {
				executavel = "mysqladmin";
				// waitFor makes sure chmod has finished before the binary is executed.
				Runtime.getRuntime().exec(new String[] { "chmod", "+x", pastaMysqlAdmin + executavel }).waitFor();
			}

			comando = new String[] { pastaMysqlAdmin + executavel, "--host=127.0.0.1", "--port=" + porta, "-u", usuario, "--password=" + senha, "shutdown" };
			processoMySql = Runtime.getRuntime().exec(comando);
			// This blocks until mysqladmin exits. The exit code is only printed and does not
			// change the flow.
			codigoTerminoMySql = processoMySql.waitFor();

			// A fixed 10 × 200 ms = 2000 ms pause that runs whatever the exit code was.
			while (tentativas < 10) {
				Thread.sleep(200);
				tentativas++;
			}

			System.out.println("Código Término MySql: " + codigoTerminoMySql);

		} catch (IOException e) {
			// Errors are printed only, so the wizard continues.
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		ShutdownMysqlWizardAction s = new ShutdownMysqlWizardAction();
		// execute never reads the event, so null is passed.
		s.setBeanId("produtoSPEDContabil");
		s.execute(null);
	}
}
