package com.ibm.it.rome.common.mail;

/**
 * A mail address with its display name. Two addresses are equal when their address parts match,
 * ignoring case, as javax.mail compares them; the display name plays no part.
 */
public class EmailAddress {
	private final String address;
	private final String personal;

	public EmailAddress(String address, String personal) {
		this.address = address;
		this.personal = personal;
	}

	public String getAddress() {
		return address;
	}

	public String getPersonal() {
		return personal;
	}

	public boolean equals(Object o) {
		return o instanceof EmailAddress && address != null
				&& address.equalsIgnoreCase(((EmailAddress) o).address);
	}

	public int hashCode() {
		return address == null ? 0 : address.toLowerCase().hashCode();
	}

	public String toString() {
		return personal == null || personal.length() == 0 ? address : personal + " <" + address + ">";
	}
}
