/*
 * A request body with userCode and fileType. An unset fileType is sent as 0, because ints have no
 * null.
 */
package com.galtedex.transport.netdisk.requestparameters;

/**
 * The user's files of a type (FileType value).
 */
public class NetDiskFileListParameters {
	private String userCode;
	private int fileType;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
}
