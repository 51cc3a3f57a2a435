// Stand-in for the installer framework's boot class Bootstrap: the contract of the start class named in run.inf.
package com.installshield.boot;

public interface Bootstrap {
	void startup(BootstrapInfo info) throws Exception;
}
