/*
 * Immutable row of the product instance count listing; name, vendor and version match the three
 * product columns its filters can sort and filter on.
 */
package com.ibm.license.mgmt.service.beans;

/**
 * A product with the number of its instances on the agents of a customer.
 */
public class SoftwareInventoryProductBean {
	private long productId;
	private String name;
	private String vendor;
	private String version;
	/**
	 * This is the stored instance total, returned as given and never recomputed here.
	 */
	private int instances;

	public SoftwareInventoryProductBean(long productId, String name, String vendor, String version, int instances) {
		this.productId = productId;
		this.name = name;
		this.vendor = vendor;
		this.version = version;
		this.instances = instances;
	}

	public long getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getVendor() {
		return vendor;
	}

	public String getVersion() {
		return version;
	}

	public int getInstances() {
		return instances;
	}
}
