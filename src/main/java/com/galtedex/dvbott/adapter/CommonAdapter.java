/*
 * Rows live in one untyped list. getItem and getItemData both read it by position, and the item id
 * is the position itself.
 */
package com.galtedex.dvbott.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a growing list of rows; subclasses make the views.
 */
public abstract class CommonAdapter extends BaseAdapter {
	protected List datas = new ArrayList();

	public void addNewData(List newDatas) {
		// Does not notify the list view; the caller must call notifyDataSetChanged afterwards, or
		// use addNewDatas.
		datas.addAll(newDatas);
	}

	/** Adds the rows and shows them. */
	public void addNewDatas(List newDatas) {
		addNewData(newDatas);
		notifyDataSetChanged();
	}

	public void removeAllDatas() {
		// Also does not notify; the view updates on the next notifyDataSetChanged.
		datas.clear();
	}

	public List getDatas() {
		// The held list itself, not a copy.
		return datas;
	}

	public Object getItemData(int position) {
		return datas.get(position);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
