package com.ibm.it.rome.itam.utils.integration.dao;

/**
 * One UUID row for IUuidDAO.create: the UUID given to the object named key, of the given type.
 */
public class UuidEntry {
	private final short type;
	private final String key;
	private final String uuid;

	public UuidEntry(short type, String key, String uuid) {
		this.type = type;
		this.key = key;
		this.uuid = uuid;
	}

	public short getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getUuid() {
		return uuid;
	}
}
