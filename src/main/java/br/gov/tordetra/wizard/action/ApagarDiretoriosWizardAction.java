/*
 * Deletes each configured directory in turn. Each entry is expanded through resolveString,
 * normalized by the file service, emptied depth-first and then removed. If the final delete fails,
 * the user is asked to remove the directory by hand.
 */
package br.gov.tordetra.wizard.action;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

/**
 * Executa uma ação para apagar diretórios recursivamente, verificando se ele existe.
 */
public class ApagarDiretoriosWizardAction extends WizardAction {

	private String[] diretoriosApagar = { "" };

	public String[] getDiretoriosApagar() {
		return diretoriosApagar;
	}

	public void setDiretoriosApagar(String[] listaDiretoriosApagar) {
		this.diretoriosApagar = listaDiretoriosApagar;
	}

	public void execute(WizardBeanEvent event) {

		try {

			for (int i = 0; i < diretoriosApagar.length; i++) {
				String strDiretorio = resolveString(diretoriosApagar[i]);
				FileService fs = (FileService) getWizard().getServices().getService("fileService");
				strDiretorio = fs.normalizeFileName(strDiretorio);
				File diretorio = new File(strDiretorio);
				if (diretorio != null && diretorio.exists()) {
					esvaziarDiretorio(diretorio);
					// This fails if anything inside could not be removed, because
					// esvaziarDiretorio ignores individual delete failures.
					if (!diretorio.delete()) {
						getWizard().getUI().displayUserMessage(resolveString(getWizard().getTitle()), "Não foi possível apagar o diretório " + strDiretorio + ".\n" + "Apague-o manualmente.", 4);
					}
				}
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	public void build(WizardBuilderSupport support) {
		support.putRequiredService("fileService");
	}

	/**
	 * Children are deleted before their parent because File.delete only removes empty directories.
	 * listFiles returns null for a plain file or on an I/O error, and that null ends the
	 * recursion.
	 */
	public void esvaziarDiretorio(File diretorio) {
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

	/**
	 * execute never reads the event, so null is passed.
	 */
	public static void main(String[] args) {
		new ApagarDiretoriosWizardAction().execute(null);
	}
}
