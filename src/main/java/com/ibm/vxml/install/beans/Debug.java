package com.ibm.vxml.install.beans;

/**
 * Debug log of the voice server install beans: messages and exceptions go to standard error.
 */
public class Debug
{
	public static void print(String message)
	{
		System.err.println("[vxml debug] " + message);
	}

	public static void print(Throwable t)
	{
		System.err.print("[vxml debug] ");
		t.printStackTrace();
	}
}
