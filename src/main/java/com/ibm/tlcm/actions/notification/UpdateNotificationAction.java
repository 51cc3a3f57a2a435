/*
 * Overwrites the e-mail, name and subscriptions of the notification with notificationId in one
 * UPDATE, taking all three from the setters as given.
 */
package com.ibm.tlcm.actions.notification;

import com.ibm.license.mgmt.system.SlmException;

/**
 * Replaces the e-mail, name and subscriptions of a notification.
 */
public class UpdateNotificationAction extends FindNotificationByIdAction {
	private String email;
	private String name;
	private int subscriptions;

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
		// There is no prior lookup: an update count of 0 means the id is unknown, and it fails
		// with NOT_FOUND.
		if (update("UPDATE NOTIFICATION SET EMAIL = ?, NAME = ?, SUBSCRIPTIONS = ? WHERE ID = ?",
				params(new Object[] {email, name, new Integer(subscriptions), new Long(notificationId)})) == 0)
			throw new SlmException(NOT_FOUND, new Object[] {new Long(notificationId)});
	}
}
