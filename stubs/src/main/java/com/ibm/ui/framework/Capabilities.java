// Stand-in for the console UI toolkit: capabilities of a data bean (opaque here).
package com.ibm.ui.framework;

public class Capabilities {
}
