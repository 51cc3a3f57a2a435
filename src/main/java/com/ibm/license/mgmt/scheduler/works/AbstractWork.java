package com.ibm.license.mgmt.scheduler.works;

import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.scheduler.WorkScheduler.WorkStatus;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * A work that the WorkScheduler runs: progress from 0 to 100, then SUCCESSFUL, or FAILED with
 * the message code and parameters of its failure, or CANCELED when it was asked to stop before
 * its data were committed (nothing is then kept).
 */
public abstract class AbstractWork {
	protected TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(this);

	private int progress = 0;
	private String statusMessageCode;
	private Object[] statusMessageParams;
	private WorkStatus status = WorkStatus.IN_PROGRESS;
	private boolean cancelRequested = false;

	/** Does the work for the customer; throws to fail. */
	protected abstract void doWork(long customerOid) throws SlmException;

	/** Runs the work (on the scheduler's thread) and settles its status. */
	public void run(long customerOid) {
		try {
			doWork(customerOid);
			checkCanceled();
			end(WorkStatus.SUCCESSFUL, 100, null, null);
		} catch (SlmException e) {
			trace.error(e);
			if (isCancelRequested())
				end(WorkStatus.CANCELED, getProgress(), null, null);
			else
				end(WorkStatus.FAILED, getProgress(), e.getErrorCode(), e.getTextParameters());
		} catch (RuntimeException e) {
			trace.error(e);
			end(WorkStatus.FAILED, getProgress(), "CODIF8038E", new Object[] {String.valueOf(e)});
		}
	}

	private synchronized void end(WorkStatus status, int progress, String code, Object[] params) {
		this.status = status;
		this.progress = progress;
		this.statusMessageCode = code;
		this.statusMessageParams = params;
	}

	/** Asks the work to stop; false when it is no longer in progress. */
	public synchronized boolean cancel() {
		if (status != WorkStatus.IN_PROGRESS)
			return false;
		cancelRequested = true;
		return true;
	}

	protected synchronized boolean isCancelRequested() {
		return cancelRequested;
	}

	/** Stops the work here (an SlmException) when it was asked to. */
	protected void checkCanceled() throws SlmException {
		if (isCancelRequested())
			throw new SlmException("CODIF8038E", new Object[] {"canceled"});
	}

	protected synchronized void setProgress(int progress) {
		this.progress = progress;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized String getStatusMessageCode() {
		return statusMessageCode;
	}

	public synchronized Object[] getStatusMessageParams() {
		return statusMessageParams;
	}

	public synchronized WorkStatus getStatus() {
		return status;
	}

	/** All the bytes of the stream. */
	protected static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				bytes.write(buffer, 0, n);
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The root element of an XML document, plain or gzip-compressed; unreadable data fail with the code. */
	protected Element xml(byte[] data, String failCode) throws SlmException {
		try {
			if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b)
				data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data))
					.getDocumentElement();
		} catch (Exception e) {
			trace.error(e);
			throw new SlmException(failCode, new Object[] {String.valueOf(e.getMessage())});
		}
	}

	/** Writes the work's data in one transaction; its checks for cancel come before the commit. */
	protected abstract class Store extends AbstractAction {
		protected void setControlValue(String name, String value) throws SlmException {
			if (update("UPDATE CONTROL_VALUE SET TEXT_VALUE = ? WHERE NAME = ?", params(new Object[] {value, name})) == 0)
				update("INSERT INTO CONTROL_VALUE (NAME, TEXT_VALUE) VALUES (?, ?)", params(new Object[] {name, value}));
		}

		/** The version date of a file (yyyy-MM-dd); another form fails with CODIF8038E. */
		protected String version(Element root) throws SlmException {
			String version = root.getAttribute("version");
			if (!version.matches("\\d{4}-\\d{2}-\\d{2}"))
				throw new SlmException("CODIF8038E", new Object[] {"version=" + version});
			return version;
		}
	}
}
