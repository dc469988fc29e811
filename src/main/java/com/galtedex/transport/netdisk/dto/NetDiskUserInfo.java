/*
 * Only totalCapacity is numeric. The used and remaining amounts stay as the server's text and must
 * be parsed before any arithmetic.
 */
package com.galtedex.transport.netdisk.dto;

/**
 * The net-disk account: capacities in GB.
 */
public class NetDiskUserInfo {
	private float totalCapacity;
	private String useCapacity;
	private String remainCapacity;

	public float getTotalCapacity() {
		return totalCapacity;
	}

	public String getUseCapacity() {
		return useCapacity;
	}

	public String getRemainCapacity() {
		return remainCapacity;
	}
}
