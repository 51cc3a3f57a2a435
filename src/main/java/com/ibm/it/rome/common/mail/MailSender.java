/*
 * Package-private contract for a mail backend: setMessage fills in one message, which sendEngine
 * then sends.
 */
package com.ibm.it.rome.common.mail;

public abstract class MailSender {
    abstract void setMessage(EmailAddress senderAddress,
			EmailAddress[] to,
			EmailAddress[] cc,
			EmailAddress[] bcc,
			String subject,
			String message) throws Exception;
    abstract void sendEngine() throws MailSenderSendFailedException,Exception;
    abstract void setPositiveFilter(EmailAddress[] filter);
}
