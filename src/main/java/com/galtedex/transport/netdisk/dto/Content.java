/*
 * A Serializable net-disk file record, so it can go into an Intent or a Bundle. Gson fills all
 * five fields from a reply, while the three-argument constructor leaves size at 0 and url null.
 */
package com.galtedex.transport.netdisk.dto;

import java.io.Serializable;

/**
 * A file in the net disk: name, type (FileType value), size in bytes and the URL it downloads from.
 */
public class Content implements Serializable {
	private String contentID;
	private String contentName;
	private int fileType;
	private long size;
	private String url;

	/**
	 * It is declared because the other constructor removes the implicit default one, and Gson uses
	 * it when it builds instances.
	 */
	public Content() {
	}

	/** A file as a local copy of it is named. */
	public Content(String contentID, String contentName, int fileType) {
		this.contentID = contentID;
		this.contentName = contentName;
		this.fileType = fileType;
	}

	public String getContentID() {
		return contentID;
	}

	public String getContentName() {
		return contentName;
	}

	public int getFileType() {
		return fileType;
	}

	public long getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}
}
