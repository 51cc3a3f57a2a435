/*
 * Gives callers a service interface for notification records by wrapping actions: each method
 * creates a new action object, sets its inputs, runs execute and then reads its result from the
 * action. No state is kept between calls apart from one static trace feeder shared by all
 * instances. Any SlmException from an action is traced and rethrown as a ServiceException via
 * ServiceUtility.convertSlmException, so callers never see the lower-level exception type. Some
 * interface methods only forward to another method here, so the same action runs under two names.
 */
package com.ibm.license.mgmt.service.impl;

import com.ibm.it.rome.itam.copyright.Copyright;
import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.service.INotificationService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.beans.NotificationBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.notification.AddNotificationAction;
import com.ibm.tlcm.actions.notification.DeleteNotificationAction;
import com.ibm.tlcm.actions.notification.FindNotificationByIdAction;
import com.ibm.tlcm.actions.notification.GetAllNotificationsAction;
import com.ibm.tlcm.actions.notification.RemoveNotificationAction;
import com.ibm.tlcm.actions.notification.UpdateNotificationAction;

/**
 * NotificationService is actions entry point for managing notifications
 * <p>
 * Every method builds a fresh action, runs it, traces any SlmException and rethrows it as a
 * ServiceException through ServiceUtility.convertSlmException.
 */
public class NotificationService implements INotificationService {

	public static final String COPYRIGHT = Copyright.COPYRIGHT_2007;
	
	/**
	 * Trace feeder
	 */
	private static TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(NotificationService.class);

	/**
	 * Gets full list of notifications
	 * @return array of notifications
	 * @throws ServiceException 
	 */	
	public NotificationBean[] findAllNotifications(long customerId, int subscriptions) throws ServiceException {
		trace.entry("findAllNotifications");
		
		// Both customerId and subscriptions are passed to the action, which uses them to choose
		// which notifications to return.
		GetAllNotificationsAction getAllNotificationsAction = new GetAllNotificationsAction();
		getAllNotificationsAction.setCustomerId(customerId);
		getAllNotificationsAction.setSubscriptions(subscriptions);
		NotificationBean[] notificationsList = null;
		try {
			getAllNotificationsAction.execute();
			// The list is taken from the action only after execute returns normally; if execute
			// throws, the exception propagates and nothing is returned.
			notificationsList = getAllNotificationsAction.getNotificationList();
		} catch (SlmException e) {
			trace.error(e);
			throw ServiceUtility.convertSlmException(e);
		}
		
		trace.exit("findAllNotifications");
		return notificationsList;
	}
	
	/**
	 * @see com.ibm.license.mgmt.service.INotificationService#findNotificationById(long)
	 */
	public NotificationBean findNotificationById(long notificationId) throws ServiceException {
		trace.entry("findNotificationById");
		
		// A fresh action is built per call, so concurrent callers never share action state.
		FindNotificationByIdAction findNotificationByIdAction = new FindNotificationByIdAction();
		findNotificationByIdAction.setNotificationId(notificationId);
		try {
			findNotificationByIdAction.execute();
		} catch (SlmException e) {
			trace.error(e);
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("findNotificationById");
		// The bean is read after the try block, a point reached only when execute succeeded.
		return findNotificationByIdAction.getNotificationBean();
	}

	/**
	 * @see com.ibm.license.mgmt.service.INotificationService#addNotification(long, java.lang.String, java.lang.String, int)
	 */
	public void addNotification(long customerId, String email, String name, int subscriptions)
	throws ServiceException {
		trace.entry("addNotification");
		
		// All four inputs are set before execute because the action reads them when it runs.
		AddNotificationAction addNotificationAction = new AddNotificationAction();
		addNotificationAction.setCustomerId(customerId);
		addNotificationAction.setEmail(email);
		addNotificationAction.setName(name);
		addNotificationAction.setSubscriptions(subscriptions);
		try {
			addNotificationAction.execute();
		} catch (SlmException e) {
			trace.error(e);
			throw ServiceUtility.convertSlmException(e);
		}		
		
		trace.exit("addNotification");
	}
	
	/**
	 * Updates the notification with the given id
	 */
	public void updateNotification2(long notificationId, String email, String name, int subscriptions)
	throws ServiceException {
		trace.entry("updateNotification");
		
		// The id selects which notification the new email, name and subscriptions are written to;
		// every field is set before execute.
		UpdateNotificationAction updateNotificationAction = new UpdateNotificationAction();
		updateNotificationAction.setEmail(email);
		updateNotificationAction.setName(name);
		updateNotificationAction.setSubscriptions(subscriptions);
		updateNotificationAction.setNotificationId(notificationId);
		try {
			updateNotificationAction.execute();
		} catch (SlmException e) {
			trace.error(e);
			throw ServiceUtility.convertSlmException(e);
		}
		
		trace.exit("updateNotification");
		
	}
	
	/**
	 * @see com.ibm.license.mgmt.service.INotificationService#removeSubscriptions(long, int)
	 */
	public boolean removeSubscriptions(long notificationId, int subscriptions) throws ServiceException {
		trace.entry("deleteNotification");
		
		// The subscriptions value is passed together with the id, and the action decides what to
		// remove from them.
		RemoveNotificationAction removeNotificationAction = new RemoveNotificationAction();
		removeNotificationAction.setNotificationId(notificationId);
		removeNotificationAction.setSubscriptions(subscriptions);
		
		try {
			removeNotificationAction.execute();
		} catch (SlmException e) {
			trace.error(e);
			throw ServiceUtility.convertSlmException(e);
		}

		trace.exit("deleteNotification");
		// The returned flag is the action's isDeleted value, read after a successful execute.
		return removeNotificationAction.isDeleted();
	}
	
	/**
	 * @see com.ibm.license.mgmt.service.INotificationService#deleteNotification(long)
	 */
	public void deleteNotification(long notificationId) throws ServiceException {
		trace.entry("deleteAllNotifications");
		
		// Only the id is needed; the action is told nothing else before it runs.
		DeleteNotificationAction deleteNotificationAction = new DeleteNotificationAction();
		deleteNotificationAction.setNotificationId(notificationId);
		
		try {
			deleteNotificationAction.execute();
		} catch (SlmException e) {
			trace.error(e);
			throw ServiceUtility.convertSlmException(e);
		}
		
		trace.exit("deleteAllNotifications");
	}

	/**
	 * @see com.ibm.license.mgmt.service.INotificationService#deleteAllNotifications(long, java.lang.String)
	 */
	public void deleteAllNotifications(long notificationId, String name)
			throws ServiceException {
	}
	/**
	 * @see com.ibm.license.mgmt.service.INotificationService#deleteNotification(long, java.lang.String, int)
	 */
	public boolean deleteNotification(long customerId, String email, int subscriptions) throws ServiceException {
		return false;
	}
	/**
	 * @see com.ibm.license.mgmt.service.INotificationService#updateNotification(long, java.lang.String, java.lang.String, int)
	 */
	public void updateNotification(long notificationId, String email, String name, int subscriptions)
			throws ServiceException {
		// The interface update method forwards unchanged to updateNotification2, so both names run
		// the same action and trace path.
		updateNotification2(notificationId, email, name, subscriptions);
	}

	/* (non-Javadoc)
	 * @see com.ibm.license.mgmt.service.INotificationService#getNotificationByEMail(long, java.lang.String)
	 */
	public NotificationBean getNotificationByEMail(long customerId, String name)
			throws ServiceException
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.license.mgmt.service.INotificationService#getAllNotifications(long, int)
	 */
	public NotificationBean[] getAllNotifications(long customerId, int subscriptions)
			throws ServiceException
	{
		// Forwards with the same arguments, so this method and findAllNotifications always return
		// the same result.
		return findAllNotifications(customerId, subscriptions);
	}
}
