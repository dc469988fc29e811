/*
 * Reply class of getCatalog; a tree is built by grouping entries whose parentID matches another
 * entry's columnID.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * All catalogs of a kind, every level in one list.
 */
public class CatalogJson extends BaseJsonBean {
	private List<Catalog> catalog;

	public List<Catalog> getCatalog() {
		return catalog;
	}
}
