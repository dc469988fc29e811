/*
 * Shows one image at a time from two parallel lists passed in the intent: show_uriList says where
 * each image is, and show_contentList gives its name at the same index. intent() writes the extras
 * and onCreate reads them back; the prev and next buttons move current within bounds and redraw
 * through show.
 */
package com.galtedex.netdik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.netdisk.dto.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The image viewer: the images (extras show_uriList, URLs or local paths, and show_contentList)
 * from show_current on, one at a time with its name.
 */
public class NetDiskImageShowActivity extends Activity implements View.OnClickListener {
	private ArrayList<String> uris;
	private List<Content> contents;
	private int current;

	/** The viewer's intent for the images, from the position. */
	public static Intent intent(Context context, int position, ArrayList<String> uris, List<Content> contents) {
		// The intent targets the viewer by the action string held in this resource.
		Intent intent = new Intent(context.getString(R.string.activity_netdisk_local_pic_show));
		intent.putExtra("show_current", position);
		intent.putStringArrayListExtra("show_uriList", uris);
		// The cast requires contents to be Serializable at runtime, such as an ArrayList.
		intent.putExtra("show_contentList", (Serializable) contents);
		return intent;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_image_show);
		uris = getIntent().getStringArrayListExtra("show_uriList");
		contents = (List<Content>) getIntent().getSerializableExtra("show_contentList");
		// Defaults to the first image when the extra is absent.
		current = getIntent().getIntExtra("show_current", 0);
		findViewById(R.id.show_prev).setOnClickListener(this);
		findViewById(R.id.show_next).setOnClickListener(this);
		show();
	}

	private void show() {
		((TextView) findViewById(R.id.show_name)).setText(contents.get(current).getContentName());
		String uri = uris.get(current);
		((CustormImageView) findViewById(R.id.show_image)).setImageHttpUrl(uri.startsWith("/") ? "file://" + uri : uri);
	}

	@Override
	public void onClick(View v) {
		// Any view other than show_next counts as previous.
		int next = current + (v.getId() == R.id.show_next ? 1 : -1);
		// At either end a tap does nothing; with 3 images at index 2, next asks for 3 and is
		// ignored.
		if (next >= 0 && next < uris.size()) {
			current = next;
			show();
		}
	}
}
