/*
 * Lists a customer's notifications after checkCustomer, optionally narrowed by a subscription
 * mask. It reuses the notification SELECT and bean mapping, so rows come back as the same beans
 * ordered by id.
 */
package com.ibm.tlcm.actions.notification;

import com.ibm.license.mgmt.service.beans.NotificationBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.List;

/**
 * The notifications of a customer that hold any of the given subscription bits (all of them
 * when the mask is 0), by id.
 */
public class GetAllNotificationsAction extends AbstractAction {
	private long customerId;
	private int subscriptions;
	private NotificationBean[] notificationList;

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setSubscriptions(int subscriptions) {
		this.subscriptions = subscriptions;
	}

	public NotificationBean[] getNotificationList() {
		return notificationList;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		List p = params(new Object[] {new Long(customerId)});
		String bits = "";
		// Example of the bit test: mask 6 keeps a row with SUBSCRIPTIONS 4 (4 AND 6 = 4) and drops
		// one with 1 (1 AND 6 = 0); the mask is appended after the customer id to match
		// placeholder order.
		if (subscriptions != 0) {
			bits = " AND BITAND(SUBSCRIPTIONS, CAST(? AS INTEGER)) <> 0";
			p.add(new Integer(subscriptions));
		}
		List rows = query(FindNotificationByIdAction.SELECT + " WHERE CUSTOMER_ID = ?" + bits + " ORDER BY ID", p);
		notificationList = (NotificationBean[]) FindNotificationByIdAction.beans(rows).toArray(new NotificationBean[0]);
	}
}
