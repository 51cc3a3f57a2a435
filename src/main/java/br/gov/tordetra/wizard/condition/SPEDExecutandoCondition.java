/*
 * Reports whether another SPED program already holds an exclusive lock on a shared file in the
 * user's home folder, so the wizard can branch on it. evaluateTrueCondition delegates to
 * isProgramaExecutandoGlobal, which creates the lock folder, opens TryLock.txt and tries a
 * non-blocking lock; build declares the services the condition needs.
 */
package br.gov.tordetra.wizard.condition;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class SPEDExecutandoCondition extends WizardBeanCondition
{
	public String nomeDiretorioArquivoTryLock;

	public String getNomeDiretorioArquivoTryLock() {return nomeDiretorioArquivoTryLock;}
	public void setNomeDiretorioArquivoTryLock(String nomeDiretorioArquivoTryLock) {this.nomeDiretorioArquivoTryLock = nomeDiretorioArquivoTryLock;}

	public boolean evaluateTrueCondition()
	{
		return isProgramaExecutandoGlobal();
	}

	public String defaultName()
	{
		return ("SPED Executando Condition");
	}

	public String describe()
	{
		String msg = " Deve ";

		// 2 = avaliar como falso
		if (getEvaluate() == 2)
			msg += "n\u00e3o ";

		msg += "estar executando.";

		return (msg);
	}

	public void build(WizardBuilderSupport support) {
		// add service dependencies
		support.putRequiredService("registryService");

		support.putRequiredService("fileService");
	}

	/**
	 * Para que somente um programa SPED seja executado de cada vez.
	 */
	private boolean isProgramaExecutandoGlobal()
	{
		try
		{
			String diretorioHome = System.getProperty("user.home");

	        // With user.home "/home/u" and folder name "sped", the lock file becomes
	        // "/home/u/sped/TryLock.txt".
	        diretorioHome = diretorioHome.concat(File.separator + nomeDiretorioArquivoTryLock + File.separator);

	        File dir = new File(diretorioHome);
			dir.mkdirs();

			RandomAccessFile rndAccFile = new RandomAccessFile(diretorioHome+"TryLock.txt", "rw");

			// tryLock returns null when another process holds the lock; when it succeeds, the file
			// is left open so the lock stays with its channel.
			FileLock fl = rndAccFile.getChannel().tryLock();
			if (fl != null)
			{
				return false;
			}
			else
			{
				rndAccFile.close();
				return true;
			}
		}
		catch (Exception ioe)
		{
			// Any failure counts as not running, so the condition then evaluates false.
			ioe.printStackTrace();
		}

		return false;
	}
}
