/*
 * The whole file travels as one Base64 string inside the JSON body. Its size therefore grows by
 * about a third, 3 bytes becoming 4 characters, and the whole file is held in memory as a string.
 */
package com.galtedex.transport.netdisk.requestparameters;

/**
 * A file to keep in the user's net disk; content is the file's bytes in Base64.
 */
public class UploadFileParameters {
	private String userCode;
	private String fileName;
	private int fileType;
	private String content;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
