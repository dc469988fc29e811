/*
 * The intent's action selects kind, an index shared by ACTIONS, TYPES and FileType's declaration
 * order (0 pictures, 1 videos, 2 music, 3 other). The storage tree is walked with a filter for
 * that kind and the matching files are listed by name. A tap uploads the file at the same index
 * through the application's DownloadHelper under the current user and closes the picker, or shows
 * a toast if an IOException is thrown.
 */
package com.galtedex.netdik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.FileType;
import com.galtedex.multiscreen.multiscreen.localmedia.LocalMediaActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a local file of one kind (by the action: pictures, videos, music or other files) on the
 * device's storage; the chosen one is uploaded to the net disk.
 */
public class NetDiskLocalPickerActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * This order must match TYPES and FileType.
	 */
	private static final int[] ACTIONS = { R.string.activity_netdisk_local_pic, R.string.activity_netdisk_local_video,
			R.string.activity_netdisk_local_music, R.string.activity_netdisk_local_other };
	/**
	 * Holds prefixes only for kinds 0 to 2; kind 3 has no entry and is handled in the filter.
	 */
	private static final String[] TYPES = { "image/", "video/", "audio/" };
	private final List<File> files = new ArrayList<File>();
	private int kind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_list);
		// kind ends as the action's index in ACTIONS; the music action stops the loop at 2.
		while (!getString(ACTIONS[kind]).equals(getIntent().getAction())) {
			kind++;
		}
		LocalMediaActivity.collect(Environment.getExternalStorageDirectory(), new FileFilter() {
			@Override
			public boolean accept(File file) {
				String type = LocalMediaActivity.mediaType(file);
				// Kinds 0 to 2 accept files whose type starts with their prefix, such as
				// "audio/mpeg" for music; kind 3 accepts only files with no video, audio or image
				// type.
				return kind < TYPES.length ? type != null && type.startsWith(TYPES[kind]) : type == null;
			}
		}, files);
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		ListView list = (ListView) findViewById(R.id.netdisk_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// FileType.values()[kind] gives the value kind + 1; kind 1 gives VIDEO, value 2.
			// upload reads the whole file before adding any record, so a read failure lands in the
			// catch below with nothing recorded.
			MyApplication.downloadHelper.upload(files.get(position), FileType.values()[kind].getValue(),
					Session.getInstance().getUserCode());
			// Closing does not wait for the transfer; DownloadHelper records its end later.
			finish();
		} catch (IOException e) {
			IDFToast.makeTextShort(this, R.string.netdisk_upload_failed);
		}
	}
}
