package com.ibm.license.mgmt.service.beans;

/**
 * An e-mail notification of a customer; subscriptions is a bitmask of the events it receives.
 */
public class NotificationBean {
	private long id;
	private long customerId;
	private String email;
	private String name;
	private int subscriptions;

	public NotificationBean(long id, long customerId, String email, String name, int subscriptions) {
		this.id = id;
		this.customerId = customerId;
		this.email = email;
		this.name = name;
		this.subscriptions = subscriptions;
	}

	public long getId() {
		return id;
	}

	public long getCustomerId() {
		return customerId;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public int getSubscriptions() {
		return subscriptions;
	}
}
