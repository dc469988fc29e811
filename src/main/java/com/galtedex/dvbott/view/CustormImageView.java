/*
 * ImageView with two loaders. Local URIs go through setImageURI, which decodes on the calling
 * thread, and HTTP URLs go through Universal Image Loader's shared ImageLoader.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's image view for posters, icons and user pictures, loading from a URL.
 */
public class CustormImageView extends ImageView {
	public CustormImageView(Context context) {
		super(context);
	}

	public CustormImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the image at the URI (a file or a URL). */
	public void setImageLocalUrl(String uri) {
		// Uri.parse does not accept null, so a string is required here.
		setImageURI(Uri.parse(uri));
	}

	/** Shows the image at the URL; null shows nothing. */
	public void setImageHttpUrl(String url) {
		if (url == null) {
			// Clearing the drawable on null stops a reused view from showing its previous image.
			setImageDrawable(null);
		} else {
			ImageLoader.getInstance().displayImage(url, this);
		}
	}
}
