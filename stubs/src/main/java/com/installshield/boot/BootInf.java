// TEMPORARY placeholder, replaced by the boot helper's BootInf.
package com.installshield.boot;
public class BootInf {}
