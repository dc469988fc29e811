/*
 * Direction of a net-disk transfer; DownloadHelper stores name() in its loadType column.
 */
package com.galtedex.enums;

/**
 * Direction of a net-disk transfer.
 */
public enum LoadType {
	DOWNLOAD, UPLOAD
}
