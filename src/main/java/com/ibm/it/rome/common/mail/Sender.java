package com.ibm.it.rome.common.mail;

import com.ibm.it.rome.itam.copyright.Copyright;
import com.ibm.license.mgmt.common.CmnException;
import com.ibm.license.mgmt.common.trace.TraceHandler;

/**
 * Sends a mail through a MailSender, allowing one retry limited to the valid addresses left
 * unsent.
 */
public class Sender {

static final String COPYRIGHT = Copyright.COPYRIGHT_2001;

private MailSender mailSender;
private TraceHandler.TraceFeeder feeder = new TraceHandler.TraceFeeder(this);


public Sender(MailSender ms) {
	this.mailSender = ms;
}

/**
 * Every failure reaches the caller only as CMnException CODIF5070E. The details go only to the
 * trace.
 */
public void engine(
			EmailAddress sender, 
			EmailAddress[] to,
			EmailAddress[] cc,
			EmailAddress[] bcc,
			String subject,
			String text) throws CmnException {

	try {
		this.mailSender.setMessage(sender,to,cc,bcc,subject,text);
		this.mailSender.sendEngine();
		feeder.jtrace("engine", "Mail message successfully sent");
	} catch (MailSenderSendFailedException esend) {
		//We will retry to send the mail
		feeder.jlog("engine", "Some problem during sending of mail, trying to send only to unsent valid addresses");
		try {
			// The retry rebuilds the message with a positive filter, so only the unsent valid
			// addresses receive it. The filter is cleared again before this method returns.
			this.mailSender.setPositiveFilter(esend.getValidUnsentAddresses());
			this.mailSender.setMessage(sender,to,cc,bcc,subject,text);
			this.mailSender.sendEngine();
			feeder.jtrace("engine", "Mail message successfully sent");
		} catch (Exception e) {
			feeder.error(e);
			// A second failure of any kind, including another partial send, is not retried.
			throw new CmnException("CODIF5070E");
		} finally {
			this.mailSender.setPositiveFilter(null);
		}
	} catch (Exception e) {
		feeder.error(e);
		throw new CmnException("CODIF5070E");
	}
}


}
