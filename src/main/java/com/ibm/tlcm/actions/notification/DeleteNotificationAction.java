/*
 * Deletes the notification with notificationId in one statement; when no row is affected, it fails
 * with NOT_FOUND naming the id.
 */
package com.ibm.tlcm.actions.notification;

import com.ibm.license.mgmt.system.SlmException;

/**
 * Deletes a notification.
 */
public class DeleteNotificationAction extends FindNotificationByIdAction {
	protected void doAction() throws SlmException {
		if (update("DELETE FROM NOTIFICATION WHERE ID = ?", params(new Object[] {new Long(notificationId)})) == 0)
			throw new SlmException(NOT_FOUND, new Object[] {new Long(notificationId)});
	}
}
