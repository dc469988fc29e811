/*
 * Lists the current user's net-disk files of the type in the "type" extra (IMAGE by default),
 * loading them from IDFNetDiskAgent on each resume while the net disk is logged in and again on
 * application event-bus events. Rows hold Content items; tapping an image row opens the viewer
 * over every loaded item by its URL, and each row's download button hands its Content to
 * DownloadHelper and toasts the result. The ...ForHD hooks are empty here, so subclasses can drive
 * an HD layout. Registering in onCreate and unregistering in onDestroy limit when onEvent is
 * called.
 */
package com.galtedex.netdik.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.FileType;
import com.galtedex.netdik.util.DownloadHelper;
import com.galtedex.netdik.util.TopbarLayout;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.dto.ContentListJson;
import com.galtedex.transport.netdisk.requestparameters.NetDiskFileListParameters;
import com.galtedex.transport.util.IDFToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's net-disk files of one type (extra "type", a FileType value). Tapping an image shows
 * it in the viewer; a row's button downloads its file; finished uploads appear.
 */
public class NetworkDiskFileBrowserActivity extends ActivityGroup
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	protected TopbarLayout topBar;
	/**
	 * The same object as this; the adapter and callbacks use it as their context.
	 */
	protected Activity mContext;
	private FileAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.netdisk_file_browser);
		topBar = (TopbarLayout) findViewById(R.id.topbar);
		// The type value (1 to 4) indexes the netdisk_types array from 0, so VIDEO (2) takes
		// element 1.
		topBar.setTitle(getResources().getStringArray(R.array.netdisk_types)[fileType() - 1]);
		topBar.findViewById(R.id.back_btn).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.netdisk_file_list);
		adapter = new FileAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		MyApplication.eventBus.register(this);
	}

	private int fileType() {
		return getIntent().getIntExtra("type", FileType.IMAGE.getValue());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// VISIBLE when logged in, otherwise GONE, is passed to both hooks, so they follow the
		// login every time the screen returns.
		int loggedIn = Session.getInstance().isNetDiskLogined() ? View.VISIBLE : View.GONE;
		showOrHideUploadBtnForHD(loggedIn);
		updateUsageLayoutForHD(loggedIn);
		load();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events from reaching the destroyed screen.
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}

	private void load() {
		// Without a login no request is made and the rows already shown stay.
		if (!Session.getInstance().isNetDiskLogined()) {
			return;
		}
		NetDiskFileListParameters parameters = new NetDiskFileListParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setFileType(fileType());
		IDFNetDiskAgent.getInstance().getFileList(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (BaseJsonBean.checkResult(mContext, jsonBean)) {
					// Clearing before adding replaces the rows, so repeated loads never duplicate
					// them.
					adapter.removeAllDatas();
					adapter.addNewDatas(((ContentListJson) jsonBean).getContentList());
				}
			}
		});
	}

	/** The title reloads the list; back closes. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_text) {
			load();
		} else if (v.getId() == R.id.back_btn) {
			finish();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only an IMAGE listing reacts to row taps; other types ignore them.
		if (fileType() == FileType.IMAGE.getValue()) {
			// Copies the adapter's items into a new ArrayList, which the viewer intent can carry
			// as Serializable; uris is built in the same order, so position indexes both.
			List<Content> files = new ArrayList<Content>(adapter.getDatas());
			ArrayList<String> uris = new ArrayList<String>();
			for (Content file : files) {
				uris.add(file.getUrl());
			}
			showImage(position, uris, files);
		}
	}

	/** Shows the images, from the position, in the viewer. */
	protected void showImage(int palyPosition, ArrayList<String> uriList, List<Content> filelist) {
		startActivity(NetDiskImageShowActivity.intent(this, palyPosition, uriList, filelist));
	}

	/** The HD layout's upload entry follows the net-disk login; this layout has none. */
	protected void showOrHideUploadBtnForHD(int visibleID) {
	}

	protected void updateBackBtnForHD(boolean isShow) {
		// INVISIBLE keeps the button's space in the top bar, whereas GONE would give it up.
		topBar.findViewById(R.id.back_btn).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/** The HD layout's usage bar follows the net-disk login; this layout has none. */
	protected void updateUsageLayoutForHD(int useageVisibility) {
	}

	/** A net-disk login, or the end of the uploads, loads the files again. */
	public void onEvent(Object action) {
		// A String event equal to this text shows the HD entries and loads the list.
		if ("NETDISK_LOGIN_SECCUSS".equals(action)) {
			showOrHideUploadBtnForHD(View.VISIBLE);
			updateUsageLayoutForHD(View.VISIBLE);
			load();
		} else if (action instanceof EventAction && ((EventAction) action).getAction() == DownloadHelper.UPLOADS_DONE) {
			load();
		}
	}

	private class FileAdapter extends CommonAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when none is offered, and every field and
			// listener is set again below, so a reused row shows its new item.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.netdisk_file_item, parent, false);
			}
			final Content file = (Content) getItem(position);
			((TextView) convertView.findViewById(R.id.file_name)).setText(file.getContentName());
			((TextView) convertView.findViewById(R.id.file_size)).setText(getString(R.string.netdisk_file_size, file.getSize()));
			// The listener is replaced on each bind and captures the Content for this position.
			convertView.findViewById(R.id.file_download).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// DownloadHelper calls back from onPostExecute, on the main thread, so the
					// toast can be shown directly.
					MyApplication.downloadHelper.download(mContext, file, Session.getInstance().getUserCode(), new DownloadHelper.OnDownloaded() {
						@Override
						public void onDownloaded(boolean ok) {
							IDFToast.makeTextShort(mContext, getString(ok ? R.string.netdisk_downloaded_file
									: R.string.netdisk_download_failed, file.getContentName()));
						}
					});
				}
			});
			return convertView;
		}
	}
}
