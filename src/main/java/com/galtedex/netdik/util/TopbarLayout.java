/*
 * Inflates the top bar's layout into itself when built from XML, and lets callers change the
 * background and the title text.
 */
package com.galtedex.netdik.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

/**
 * The net disk's top bar: back, title, the upload button and one more item.
 */
public class TopbarLayout extends RelativeLayout {
	public TopbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot true, the inflated views are added under this bar, which is where
		// setTitle looks up title_text.
		LayoutInflater.from(context).inflate(R.layout.netdisk_topbar, this, true);
	}

	public void setbackgroud(int resId) {
		setBackgroundResource(resId);
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}
}
