/*
 * Serializable, so a Poster can go into an Intent extra or a Bundle; unlike most reply beans, its
 * one field can also be set.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * A poster image: localPath is its URL.
 */
public class Poster implements Serializable {
	private String localPath;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
