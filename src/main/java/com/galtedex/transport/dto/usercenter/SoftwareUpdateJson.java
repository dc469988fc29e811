/*
 * Reply class of getSoftwareUpdate; needUpdate is a boolean that stays false unless the reply sets
 * it, and version and description come as strings.
 */
package com.galtedex.transport.dto.usercenter;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * The server's latest version, and whether it is newer than the asking app's.
 */
public class SoftwareUpdateJson extends BaseJsonBean {
	private String version;
	private String description;
	private boolean needUpdate;

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}
}
