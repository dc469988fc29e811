/*
 * Keeps one transfer's resource code, file name, type and local path in final fields read through
 * getters, so nothing changes them after construction.
 */
package com.galtedex.netdik.util;

/**
 * One net-disk transfer as DownloadHelper keeps it.
 */
public class DownloadInfo {
	private final String resourceCode;
	private final String fileName;
	private final int fileType;
	private final String localPath;

	/**
	 * Package-private, so only classes in this package can create one.
	 */
	DownloadInfo(String resourceCode, String fileName, int fileType, String localPath) {
		this.resourceCode = resourceCode;
		this.fileName = fileName;
		this.fileType = fileType;
		this.localPath = localPath;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileType() {
		return fileType;
	}

	public String getLocalPath() {
		return localPath;
	}
}
