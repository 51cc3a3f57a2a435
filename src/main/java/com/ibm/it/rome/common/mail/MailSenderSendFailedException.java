/*
 * Checked exception holding the recipient addresses that were valid but left unsent, read back
 * unchanged through getValidUnsentAddresses.
 */
package com.ibm.it.rome.common.mail;

public class MailSenderSendFailedException extends Exception {
	private EmailAddress[] validUnsentAddresses;
	
	public MailSenderSendFailedException(EmailAddress[] validUnsentAddresses) {
		super();
		this.validUnsentAddresses = validUnsentAddresses;
	}
	
	public EmailAddress[] getValidUnsentAddresses() {
		return this.validUnsentAddresses;
	}
	
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MailSenderSendFailedException. Valid Unsent Addresses:" );
        // A null or empty array prints as None; otherwise the addresses are joined by a comma and
        // a space, so two addresses give "a, b".
        if (validUnsentAddresses != null && validUnsentAddresses.length > 0) {
            for (int i=0; i<validUnsentAddresses.length; i++) {
                if (i != 0) {
                	sb.append(", ");
                }
                sb.append(validUnsentAddresses[i].toString());
            }
        } else {
        	sb.append("None");
        }
        return sb.toString();        
    }
}
