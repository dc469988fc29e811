package com.galtedex.transport;

/**
 * The content calls: channels, programmes, catalogs, assets, brands.
 */
public class IDFMsisAgent {
	private static final String PATH = "msis/";
	private static final IDFMsisAgent INSTANCE = new IDFMsisAgent();

	public static IDFMsisAgent getInstance() {
		return INSTANCE;
	}
}
