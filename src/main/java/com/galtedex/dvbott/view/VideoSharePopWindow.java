/*
 * A popup built from the caller's layout, which must contain share_button. It takes focus and
 * closes on an outside touch. Pressing share dismisses it and opens a chooser for a plain-text
 * ACTION_SEND.
 */
package com.galtedex.dvbott.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.galtedex.ott.phone.R;

/**
 * The share popup under the detail pane: sharing hands the asset's or brand's name and code to
 * Android's share chooser.
 */
public class VideoSharePopWindow extends PopupWindow {
	public VideoSharePopWindow(View layout, int height, int width, final int objType, final String assetName,
			final String resourceCode, final Activity context) {
		// The arguments arrive as height and then width, but PopupWindow takes the width first.
		// The height is halved, so 800 gives 400.
		super(layout, width, height / 2, true);
		setOutsideTouchable(true);
		layout.findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, assetName);
				// The share_text resource is formatted with the name first and the code second.
				send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, assetName, resourceCode));
				context.startActivity(Intent.createChooser(send, context.getString(R.string.share)));
			}
		});
	}

	public void show(View anchor, int gravity) {
		// Placed by gravity in the anchor's window, with no offset.
		showAtLocation(anchor, gravity, 0, 0);
	}
}
