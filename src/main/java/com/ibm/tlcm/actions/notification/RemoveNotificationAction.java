/*
 * Clears the given bits from a notification's subscriptions and deletes the row when no bit is
 * left; isDeleted reports which path ran.
 */
package com.ibm.tlcm.actions.notification;

import com.ibm.license.mgmt.system.SlmException;

/**
 * Takes subscription bits off a notification; the notification is deleted when none remain.
 */
public class RemoveNotificationAction extends FindNotificationByIdAction {
	private int subscriptions;
	private boolean deleted;

	public void setSubscriptions(int subscriptions) {
		this.subscriptions = subscriptions;
	}

	public boolean isDeleted() {
		return deleted;
	}

	protected void doAction() throws SlmException {
		// The inherited lookup runs first, so an unknown id fails with NOT_FOUND before any write.
		super.doAction();
		// Example: with 7 held, removing 2 leaves 5 and the row is updated; removing 7 leaves 0
		// and the row is deleted.
		int left = getNotificationBean().getSubscriptions() & ~subscriptions;
		deleted = left == 0;
		if (deleted)
			update("DELETE FROM NOTIFICATION WHERE ID = ?", params(new Object[] {new Long(notificationId)}));
		else
			update("UPDATE NOTIFICATION SET SUBSCRIPTIONS = ? WHERE ID = ?",
					params(new Object[] {new Integer(left), new Long(notificationId)}));
	}
}
