package com.ibm.it.rome.common.mail;

import com.ibm.license.mgmt.common.trace.TraceHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A class for sending mail using the Java Mail Packages
 */

public class MailSenderExternalImpl extends MailSender {

/**
 * Trace output is written through this feeder.
 */
private TraceHandler.TraceFeeder feeder;

//Mail variables
private Properties mailProperties = new Properties();
private static final String ENC = "UTF-8";
private EmailAddress[] positiveFilter = null;
private Session mailSession;
/**
 * One message object is reused for every setMessage call. Each call overwrites the sender,
 * recipients, subject, date and body.
 */
private MimeMessage mailMessage;

/**
 * The given server name is stored as mail.smtp.host.
 */
public MailSenderExternalImpl(String mailServer) {
    feeder = new TraceHandler.TraceFeeder(this);
    feeder.trace("Using JavaMail implementation");
    mailProperties.put("mail.smtp.host", mailServer);
    // A session of its own, so each sender keeps its own host.
    mailSession = Session.getInstance(mailProperties, null);
    mailMessage = new MimeMessage(mailSession);
}

void setMessage (EmailAddress senderAddress,
					EmailAddress[] to,
					EmailAddress[] cc,
					EmailAddress[] bcc,
					String subject,
					String message) throws Exception {

	//check sender address
	if (senderAddress == null) {
		// The check comes first, so the message is not changed when it fails.
		throw new Exception ("MAIL ENGINE: address of sender is null");
	}
	
	// The personal name is encoded as UTF-8, and an encoding failure propagates to the caller.
	mailMessage.setFrom(new InternetAddress(senderAddress.getAddress(), senderAddress.getPersonal(),ENC));
	
	// recipients
	mailMessage.setRecipients(MimeMessage.RecipientType.TO, translateAndFilterAddress(to,this.positiveFilter));
	// Each list is filtered on its own. A null result removes that header, so recipients left from
	// an earlier call on the shared message do not carry over.
	mailMessage.setRecipients(MimeMessage.RecipientType.CC, translateAndFilterAddress(cc,this.positiveFilter));
	mailMessage.setRecipients(MimeMessage.RecipientType.BCC, translateAndFilterAddress(bcc,this.positiveFilter));
	
	// subject
	mailMessage.setSubject(subject,ENC);
	
	// datecreation, etc
	mailMessage.setSentDate(com.ibm.it.rome.itam.utils.date.TimeManager.getDate());
	
    // actual body of the message.
    mailMessage.setText(message,ENC);
}


/**
 * This method send the message stored in the InternetMessage
 * @throws MailSenderSendFailedException if the sending has failed during the message routing
 * @throws Exception is something went wrong during sending procedure
 */
void sendEngine() throws MailSenderSendFailedException,Exception {
	feeder.entry("sendEngine()");
    try {
		boolean validReceiver = false;

		//check destination address
		feeder.debug("Setting the destination addresses <TO>");
		// Checks TO, then CC, then BCC, and one non-null list is enough. translateAndFilterAddress
		// never returns an empty array, so non-null means at least one address.
		if (mailMessage.getRecipients(MimeMessage.RecipientType.TO) != null) {
			validReceiver = true;
		} else {

			feeder.debug("Setting the destination addresses <CC>");
			if (mailMessage.getRecipients(MimeMessage.RecipientType.CC) != null) {
				validReceiver = true;
			} else {

				feeder.debug("Setting the destination addresses <BCC>");
				if (mailMessage.getRecipients(MimeMessage.RecipientType.BCC) != null) {
					validReceiver = true;
				}
			}
		}

		// A plain Exception here is not a MailSenderSendFailedException, so Sender does not retry
		// it.
		if (!validReceiver) {
			throw new Exception("Not valid receiver!");
		}

		// Send mail
		Transport.send(mailMessage);
	} catch (SendFailedException sfe) {
		StringBuffer sb = new StringBuffer();
		traceNestedSendFailedException(sfe,sb);
		feeder.jlog("sendEngine()",sb.toString());
		// If some valid addresses are still unsent, they are carried in a
		// MailSenderSendFailedException. Otherwise the original exception is rethrown.
		Address [] validUnsent = sfe.getValidUnsentAddresses();
		if (validUnsent != null && validUnsent.length > 0 ) {
			//In this case we rethrow a particular exception because we want to give a chance to resend to remained address
			EmailAddress[] unsentaddr = convertInternetAddress(sfe.getValidUnsentAddresses());
			throw new MailSenderSendFailedException(unsentaddr);
		} else {
			throw sfe;
		}
    }

	feeder.exit("sendEngine()");
}


/**
 * Translates the given addresses into InternetAddress objects. If a filter
 * is given, any address not contained in it is removed.
 * @param addresses is an array containing only all the mail addresses
 * @param filter the allowed addresses, or null for no filtering
 * @return the InternetAddress array containing all the mail addresses
 */
private InternetAddress[] translateAndFilterAddress(EmailAddress[] addresses,EmailAddress[] filter) {
    // Returns null for null input, when no address survives, or on an encoding error. It never
    // returns an empty array.
    InternetAddress[] address = null;
	if (addresses != null) {
		try {
		    List addrList = new ArrayList(addresses.length);
			for (int n = 0; n < addresses.length; n ++) {
				// An address without '@' is dropped and traced, not treated as an error.
				if (addresses[n].getAddress().indexOf('@') >= 0) {
					// A null filter means no filtering.
					if (filter != null) {
						//CheckForFilter if present apply it
						if (isAddressAllowed(addresses[n],filter)) {
							addrList.add(new InternetAddress(addresses[n].getAddress(),addresses[n].getPersonal(),ENC));
						} else {
							feeder.jdata("translateAndFilterAddress()","Email address ({0}) filterd out",addresses[n]);
						}
					} else {
						addrList.add(new InternetAddress(addresses[n].getAddress(),addresses[n].getPersonal(),ENC));
					}
				} else {
					feeder.data("Invalid email address :{0}",addresses[n]);
				}
			}
			if (addrList.size() > 0) {
				address = (InternetAddress[])addrList.toArray(new InternetAddress[addrList.size()]);
			}
		} catch (UnsupportedEncodingException uee) {
			feeder.error(uee);
			feeder.log("Error translating email address");
			// An encoding error discards the whole list, including addresses already translated.
			address = null;
		}
	}
    return address;
}

/**
 * Null or empty input gives null. Every entry is cast to InternetAddress, and a null personal name
 * becomes "".
 */
private static EmailAddress[] convertInternetAddress(Address[] internetAddresses) {
	EmailAddress[] retValues = null;
	if ( internetAddresses != null && internetAddresses.length > 0 ) {
		retValues = new EmailAddress[internetAddresses.length];
		InternetAddress internetAddress = null;
		for (int i=0; i<internetAddresses.length;i++) {
			internetAddress = (InternetAddress)internetAddresses[i];
			retValues[i] = new EmailAddress(internetAddress.getAddress(),(internetAddress.getPersonal() != null ? internetAddress.getPersonal() : ""));
		}
	}
	return retValues;
}



/**
 * Appends a report of the exception and all its nested exceptions to the buffer.
 */
private static void traceNestedSendFailedException(SendFailedException sfe,StringBuffer sb) {
	String lineSeparator = System.getProperty("line.separator", "\r\n");
	if (lineSeparator == null) lineSeparator = "\n";

	sb.append(
		"Tracing send failed exception and all the nested exceptions..." + lineSeparator
		);
	// The walk starts at sfe and goes on only while the next exception is a MessagingException, so
	// the cast in the loop test cannot fail. A nested exception of another type ends the walk
	// without being reported.
	Exception ex = sfe;
	// For example, sfe with one nested MessagingException produces "Exception number 1" and
	// "Exception number 2".
	int nestedExceptionNumber = 1;
	do {
		sb.append(
			"Exception number " + nestedExceptionNumber + ":["
			);
		if ( ex instanceof SendFailedException ) {
			sb.append(
				"Message=" + ex.getMessage() + ","
				);
			SendFailedException sendFailed = (SendFailedException)ex;
			sb.append("SendFailed report={");
			Address[] invalidAddress = sendFailed.getInvalidAddresses();
			// A null array and an empty array are both reported as "No ...".
			if (invalidAddress == null || invalidAddress.length <= 0) {
				sb.append("No Invalid Addresses,");
			} else {
				sb.append("Invalid Addresses=(");
				for (int i=0;i<invalidAddress.length;i++) {
					if (i != 0) {
						sb.append(",");
					}
					sb.append(invalidAddress[i]);
				}
				sb.append("),");
			}
			Address[] validUnsentAddresses = sendFailed.getValidUnsentAddresses();
			if (validUnsentAddresses == null || validUnsentAddresses.length <= 0) {
				sb.append("No Valid Unsent,");
			} else {
				sb.append("Valid Unsent Addresses=(");
				for (int i=0;i<validUnsentAddresses.length;i++) {
					if (i != 0) {
						sb.append(",");
					}
					sb.append(validUnsentAddresses[i]);
				}
				sb.append("),");
			}
			Address[] validSentAddresses = sendFailed.getValidSentAddresses();
			if (validSentAddresses == null || validSentAddresses.length <= 0) {
				sb.append("No Valid Sent");
			} else {
				sb.append("Valid Sent Addresses=(");
				for (int i=0;i<validSentAddresses.length;i++) {
					if (i != 0) {
						sb.append(",");
					}
					sb.append(validSentAddresses[i]);
				}
				sb.append(")");
			}
			sb.append("}");
		} else {
			sb.append(
				"It is not a SendFailedExcpetion"
				);
		}
		sb.append("]" + lineSeparator);
		nestedExceptionNumber++;
	} while ((ex = ((MessagingException)ex).getNextException()) != null && ex instanceof MessagingException);
}

/**
 * The filter stays in force for every later setMessage call until it is replaced. Null turns
 * filtering off.
 */
void setPositiveFilter(EmailAddress[] filter) {
	this.positiveFilter = filter;
}

/**
 * An empty filter rejects every address, whereas translateAndFilterAddress treats a null filter as
 * no filtering. Matching uses EmailAddress.equals.
 */
private static boolean isAddressAllowed(EmailAddress addr,EmailAddress[] filter) {
	boolean retValue = false;
	if (filter == null || filter.length == 0) {
		return false;
	}
	if (addr == null) {
		return false;
	}
	for (int i=0;i<filter.length;i++) {
		if (addr.equals(filter[i])) {
			retValue = true;
			break;
		}
	}
	return retValue;
}

}
