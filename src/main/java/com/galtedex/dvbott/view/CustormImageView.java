package com.galtedex.dvbott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's image view for posters, icons and user pictures.
 */
public class CustormImageView extends ImageView {
	public CustormImageView(Context context) {
		super(context);
	}

	public CustormImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
