/*
 * Checks the customer id, then inserts one NOTIFICATION row with an id drawn from newOid for that
 * table, storing email, name and subscriptions as given.
 */
package com.ibm.tlcm.actions.notification;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

/**
 * Adds a notification to a customer.
 */
public class AddNotificationAction extends AbstractAction {
	private long customerId;
	private String email;
	private String name;
	private int subscriptions;

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubscriptions(int subscriptions) {
		this.subscriptions = subscriptions;
	}

	protected void doAction() throws SlmException {
		// Runs before newOid, so when checkCustomer throws, no id is drawn and no row is inserted.
		checkCustomer(customerId);
		update("INSERT INTO NOTIFICATION (ID, CUSTOMER_ID, EMAIL, NAME, SUBSCRIPTIONS) VALUES (?, ?, ?, ?, ?)",
				params(new Object[] {new Long(newOid("NOTIFICATION")), new Long(customerId), email, name,
						new Integer(subscriptions)}));
	}
}
