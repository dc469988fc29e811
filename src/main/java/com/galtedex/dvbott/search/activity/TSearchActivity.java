/*
 * Extends the search screen: after the base onCreate, it binds the hot-search grid and title views
 * and sets the search title's text.
 */
package com.galtedex.dvbott.search.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtedex.dvbott.view.NonScrollGridView;
import com.galtedex.ott.phone.R;

public class TSearchActivity extends SearchActivity
{
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initTopwayView();
	}

	protected void initTopwayView()
	{
		hotGridView = (NonScrollGridView) findViewById(R.id.hot_search_gridview);
		hotTitle = (TextView) findViewById(R.id.hot_search_title);
		searchTitleTextView.setText(R.string.button_back);
		// The grid, title and text are assigned before the base initTopwayView call, so they are
		// already in place when it runs.
		super.initTopwayView();
	}
}
