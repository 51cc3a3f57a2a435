/*
 * Loads one notification row by notificationId and maps it to a NotificationBean. The SELECT text
 * and the beans mapper are package-visible, so the list action builds its beans the same way, and
 * the delete, update and remove actions inherit the id field.
 */
package com.ibm.tlcm.actions.notification;

import com.ibm.license.mgmt.service.beans.NotificationBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.ArrayList;
import java.util.List;

/**
 * One notification by id; an unknown id fails with NOT_FOUND.
 */
public class FindNotificationByIdAction extends AbstractAction {
	/**
	 * The column order here fixes the indices that beans reads: 0 id, 1 customer, 2 e-mail, 3
	 * name, 4 subscriptions.
	 */
	static final String SELECT = "SELECT ID, CUSTOMER_ID, EMAIL, NAME, SUBSCRIPTIONS FROM NOTIFICATION";

	protected long notificationId;
	private NotificationBean notificationBean;

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public NotificationBean getNotificationBean() {
		return notificationBean;
	}

	protected void doAction() throws SlmException {
		List rows = query(SELECT + " WHERE ID = ?", params(new Object[] {new Long(notificationId)}));
		if (rows.isEmpty())
			throw new SlmException(NOT_FOUND, new Object[] {new Long(notificationId)});
		notificationBean = (NotificationBean) beans(rows).get(0);
	}

	static List beans(List rows) {
		List result = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			result.add(new NotificationBean(number(r[0]), number(r[1]), (String) r[2], (String) r[3], (int) number(r[4])));
		}
		return result;
	}
}
