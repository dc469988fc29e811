/*
 * Catalog node in the flat CatalogJson list; a node's parentID equals its parent's columnID, and
 * only columnID and alias have setters.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * A VOD catalog (column): its parent's column ID places it in the tree.
 */
public class Catalog implements Serializable {
	private String columnID;
	private String parentID;
	private String alias;
	private String describe;

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getParentID() {
		return parentID;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDescribe() {
		return describe;
	}
}
