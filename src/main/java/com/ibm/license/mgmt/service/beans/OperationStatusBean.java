package com.ibm.license.mgmt.service.beans;

/**
 * What a data import did with one entity of the archive: rows inserted, rows updated and rows
 * skipped (a mapped product that does not exist).
 */
public class OperationStatusBean {
	private String entity;
	private int inserted;
	private int updated;
	private int skipped;

	public OperationStatusBean(String entity, int inserted, int updated, int skipped) {
		this.entity = entity;
		this.inserted = inserted;
		this.updated = updated;
		this.skipped = skipped;
	}

	public String getEntity() {
		return entity;
	}

	public int getInserted() {
		return inserted;
	}

	public int getUpdated() {
		return updated;
	}

	public int getSkipped() {
		return skipped;
	}
}
