/*
 * Declares notification lookups and changes, keyed by notification id or by customer id, each
 * failing with ServiceException.
 */
package com.ibm.license.mgmt.service;

import com.ibm.license.mgmt.service.beans.NotificationBean;

/**
 * The e-mail notifications of a customer.
 */
public interface INotificationService {
	public NotificationBean findNotificationById(long notificationId) throws ServiceException;

	/**
	 * Subscriptions are passed as a single int, as in removeSubscriptions and getAllNotifications.
	 */
	public void addNotification(long customerId, String email, String name, int subscriptions) throws ServiceException;

	public boolean removeSubscriptions(long notificationId, int subscriptions) throws ServiceException;

	public void deleteNotification(long notificationId) throws ServiceException;

	public void deleteAllNotifications(long notificationId, String name) throws ServiceException;

	/**
	 * Unlike the overload by notification id, which returns nothing, this one returns a boolean.
	 */
	public boolean deleteNotification(long customerId, String email, int subscriptions) throws ServiceException;

	public void updateNotification(long notificationId, String email, String name, int subscriptions) throws ServiceException;

	public NotificationBean getNotificationByEMail(long customerId, String name) throws ServiceException;

	public NotificationBean[] getAllNotifications(long customerId, int subscriptions) throws ServiceException;
}
