/*
 * Walks the whole external storage tree once in onCreate, keeps the files whose extension maps to
 * a video, audio or image MIME type, and lists their names; the files list and the list rows share
 * indexes. A tap wraps the file in a FileProvider content URI, grants read access and starts
 * ACTION_VIEW with the file's MIME type. The static mediaType and collect are also used by
 * NetDiskLocalPickerActivity with its own filter.
 */
package com.galtedex.multiscreen.multiscreen.localmedia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtedex.ott.phone.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's own media: the video, music and picture files on its storage; a chosen one opens
 * in Android's viewer for its type.
 */
public class LocalMediaActivity extends Activity implements AdapterView.OnItemClickListener {
	private final List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_media);
		// The walk runs only here, so files added later appear only when the activity is created
		// again.
		collect(Environment.getExternalStorageDirectory(), new FileFilter() {
			@Override
			public boolean accept(File file) {
				return mediaType(file) != null;
			}
		}, files);
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		ListView list = (ListView) findViewById(R.id.local_media_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	/** The file's type when it is a video, music or picture, otherwise null. */
	public static String mediaType(File file) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
		// Returns the full type, such as "video/mp4", so callers can filter by its prefix and also
		// pass it as an intent type.
		return type != null && (type.startsWith("video/") || type.startsWith("audio/")
				|| type.startsWith("image/")) ? type : null;
	}

	/** Adds the files below the folder that the filter accepts. */
	public static void collect(File dir, FileFilter accept, List<File> into) {
		// listFiles gives null when dir is not a readable directory; then nothing is added.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Folders are always descended into and never passed to the filter, so the filter only
			// ever sees plain files.
			if (child.isDirectory()) {
				collect(child, accept, into);
			} else if (accept.accept(child)) {
				into.add(child);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = files.get(position);
		// The authority is the package name plus ".files", and it must match the FileProvider's
		// declared authority, or getUriForFile fails.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, mediaType(file));
		// The grant lets the viewer app read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
}
