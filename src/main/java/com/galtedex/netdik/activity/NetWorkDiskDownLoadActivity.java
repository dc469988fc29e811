/*
 * Lists the current user's finished downloads, reloaded from DownloadHelper on every onResume so
 * new ones appear. Image rows open NetDiskImageShowActivity with a one-image list built from the
 * record's local path, and other rows do nothing. onResume replaces downloads, and the click
 * handler indexes it by list position.
 */
package com.galtedex.netdik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadType;
import com.galtedex.netdik.util.DownloadHelper;
import com.galtedex.netdik.util.DownloadInfo;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.netdisk.dto.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * The files the user downloaded from the net disk; an image shows, the first one as the screen
 * first shows.
 */
public class NetWorkDiskDownLoadActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Null until the first onResume; that null marks the first showing.
	 */
	private List<DownloadInfo> downloads;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_download);
		((ListView) findViewById(R.id.download_list)).setOnItemClickListener(this);
	}

	/**
	 * Lists the finished downloads each time the screen shows, as a tab host resumes it; the first
	 * time, the first downloaded image shows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Must be read before the next line replaces downloads.
		boolean first = downloads == null;
		downloads = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, DownloadHelper.STATE_DONE,
				LoadType.DOWNLOAD, Session.getInstance().getUserCode());
		List<String> names = new ArrayList<String>();
		for (DownloadInfo download : downloads) {
			names.add(download.getFileName());
		}
		((ListView) findViewById(R.id.download_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// Because first is part of the loop condition, later resumes skip the loop; if rows 0 and
		// 1 are videos and row 2 an image, the first showing calls show(2).
		for (int i = 0; first && i < downloads.size(); i++) {
			if (downloads.get(i).getFileType() == FileType.IMAGE.getValue()) {
				show(i);
				break;
			}
		}
	}

	private void show(int position) {
		DownloadInfo download = downloads.get(position);
		ArrayList<String> uris = new ArrayList<String>();
		uris.add(download.getLocalPath());
		List<Content> files = new ArrayList<Content>();
		// The viewer reads only the content name from this entry.
		files.add(new Content(download.getResourceCode(), download.getFileName(), download.getFileType()));
		// Position 0, since the lists hold only this image.
		showImage(0, uris, files);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (downloads.get(position).getFileType() == FileType.IMAGE.getValue()) {
			show(position);
		}
	}

	/** Shows the images, from the position, in the viewer. */
	public void showImage(int palyPosition, ArrayList<String> uriList, List<Content> filelist) {
		startActivity(NetDiskImageShowActivity.intent(this, palyPosition, uriList, filelist));
	}
}
