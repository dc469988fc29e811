/*
 * The catalogs come from the serializable argument. The grid shows their aliases in the same
 * order, so a tapped position indexes straight into the catalog list. A tap builds the player
 * group's intent from that catalog.
 */
package com.galtedex.dvbott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.galtedex.enums.ObjType;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.Catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * A special (专题) catalog's children (argument catalogList); tapping one opens the VOD player
 * group in catalog mode.
 */
public class SpecialCatalogFragment extends Fragment implements AdapterView.OnItemClickListener {
	private List<Catalog> catalogs;

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read on each view creation; the argument must hold a List of Catalog, or the cast fails.
		catalogs = (List<Catalog>) getArguments().getSerializable("catalogList");
		List<String> names = new ArrayList<String>();
		for (Catalog catalog : catalogs) {
			names.add(catalog.getAlias());
		}
		GridView grid = (GridView) inflater.inflate(R.layout.asset_grid, container, false);
		// One plain text row per catalog, using the platform's simple list item layout.
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		grid.setOnItemClickListener(this);
		return grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Catalog catalog = catalogs.get(position);
		// The target activity is named by an action string held in resources.
		Intent intent = new Intent(getString(R.string.activity_vodplayergroup));
		intent.putExtra("catalog", catalog);
		intent.putExtra("ObjType", ObjType.VOD.getValue());
		// The catalog's column id is sent as the resource code, and its alias as the title under
		// the key assertTitle.
		intent.putExtra("resourceCode", catalog.getColumnID());
		intent.putExtra("assertTitle", catalog.getAlias());
		intent.putExtra("playType", PlayType.VOD.getValue());
		startActivity(intent);
	}
}
