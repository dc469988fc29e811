/*
 * Builds one list of rows from the DownloadHelper records of the current user's uploads, pending
 * ones first and then finished ones, each group in id order. Each row is the uploading or uploaded
 * string formatted with the file name. The list is built once in onCreate and does not follow
 * later changes.
 */
package com.galtedex.netdik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.LoadType;
import com.galtedex.netdik.util.DownloadHelper;
import com.galtedex.netdik.util.DownloadInfo;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's uploads: those still going, then those done.
 */
public class NetDiskUploadListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_list);
		List<String> rows = new ArrayList<String>();
		// The order of this array decides which group comes first.
		for (int state : new int[] { DownloadHelper.STATE_PENDING, DownloadHelper.STATE_DONE }) {
			// The null code and name match every record of that state and direction.
			for (DownloadInfo upload : MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, state,
					LoadType.UPLOAD, Session.getInstance().getUserCode())) {
				rows.add(getString(state == DownloadHelper.STATE_DONE ? R.string.netdisk_uploaded : R.string.netdisk_uploading,
						upload.getFileName()));
			}
		}
		((ListView) findViewById(R.id.netdisk_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
