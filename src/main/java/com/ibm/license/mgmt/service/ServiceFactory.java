/*
 * Static entry point for services: the private constructor blocks instances, and each call builds
 * a new processor service, so nothing is shared between callers.
 */
package com.ibm.license.mgmt.service;

import com.ibm.license.mgmt.service.impl.ProcessorService;

/**
 * Hands out the services.
 */
public class ServiceFactory {
	private ServiceFactory() {}

	public static IProcessorService getProcessorService() {
		return new ProcessorService();
	}
}
