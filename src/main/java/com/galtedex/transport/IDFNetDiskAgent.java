package com.galtedex.transport;

/**
 * The net disk's calls.
 */
public class IDFNetDiskAgent {
	private static final String PATH = "netdisk/";
	private static final IDFNetDiskAgent INSTANCE = new IDFNetDiskAgent();

	public static IDFNetDiskAgent getInstance() {
		return INSTANCE;
	}
}
