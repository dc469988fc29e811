/*
 * Logs into the net disk before each test, then drives its centre tabs, file browser, image
 * viewer, download and upload screens against the stub server. Screens a tab would embed are
 * started alone with that tab's intent and given the centre as parent. Downloads and uploads run
 * asynchronously, so the tests poll the shared download helper's records, toasts and adapter
 * counts, keyed by state, load type and the user code. One test stops the stub server to force a
 * download failure.
 */
package com.galtedex.netdikHD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.galtedex.AppTestBase;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadType;
import com.galtedex.netdik.util.DownloadHelper;
import com.galtedex.netdik.util.DownloadInfo;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.netdisk.dto.Content;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class NetDiskTest extends AppTestBase {
	/** Records what the event bus carries. */
	public static class Recorder {
		/**
		 * Collects every object delivered to onEvent while registered, in arrival order.
		 */
		public final List<Object> events = new ArrayList<>();

		public void onEvent(Object event) {
			events.add(event);
		}
	}

	private Activity centre;

	@Before
	public void logInToTheNetDisk() throws Exception {
		login("zhangsan", "123456");
		Recorder recorder = new Recorder();
		MyApplication.eventBus.register(recorder);
		centre = start(action(R.string.activity_netdisk_center));
		idleUntil(() -> Session.getInstance().isNetDiskLogined());
		MyApplication.eventBus.unregister(recorder);
		assertTrue(recorder.events.contains("NETDISK_LOGIN_SECCUSS"));
	}

	/** A screen the centre's tab would embed, started with that tab's intent. */
	private Activity tabScreen(Intent intent) throws Exception {
		Activity screen = start(intent);
		// Setting the centre as parent lets the screen act as if embedded in the centre's tab
		// host.
		shadowOf(screen).setParent(centre);
		return screen;
	}

	private Intent browser(FileType type) {
		return action(R.string.activity_netdisk_filebrowser).putExtra("type", type.getValue());
	}

	private static ListView list(Activity screen, int id, int count) throws Exception {
		ListView list = screen.findViewById(id);
		// Waits for an exact row count, not just a non-empty list.
		idleUntil(() -> list.getAdapter().getCount() == count);
		return list;
	}

	private static String name(ListView list, int position) {
		Object item = list.getAdapter().getItem(position);
		// Rows hold Content objects, or something else whose toString is the shown name.
		return item instanceof Content ? ((Content) item).getContentName() : item.toString();
	}

	@Test
	public void centreStoresTheCapacitiesAndSwitchesTabs() throws Exception {
		// The login stored a total capacity of 5.0 and a used capacity string of "0.0000".
		assertEquals(5.0f, Session.getInstance().getTotalCapacity(), 0);
		assertEquals("0.0000", Session.getInstance().getUseCapacity());
		TabHost tabs = ((android.app.TabActivity) centre).getTabHost();
		ShadowTabHost shadow = Shadow.extract(tabs);
		assertEquals("1", tabs.getCurrentTabTag());
		assertEquals(FileType.IMAGE.getValue(), shadowOf(shadow.getCurrentTabSpec()).getContentAsIntent().getIntExtra("type", 0));
		click(centre, R.id.main_tab_video);
		assertEquals("2", tabs.getCurrentTabTag());
		click(centre, R.id.main_tab_recycle);
		assertEquals("6", tabs.getCurrentTabTag());
		// The recycle tab, tag "6", leaves no radio button checked in the group, and switching to
		// downloads unchecks it.
		assertEquals(-1, ((RadioGroup) centre.findViewById(R.id.netdisk_tab_group)).getCheckedRadioButtonId());
		click(centre, R.id.main_tab_downloaded);
		assertEquals("5", tabs.getCurrentTabTag());
		assertEquals(centre.getString(R.string.activity_netdisk_download),
				shadowOf(shadow.getCurrentTabSpec()).getContentAsIntent().getAction());
		assertFalse(((android.widget.RadioButton) centre.findViewById(R.id.main_tab_recycle)).isChecked());
	}

	@Test
	public void browseListsTheFilesOfATypeWithTheUsageAndViewsImages() throws Exception {
		Activity images = tabScreen(browser(FileType.IMAGE));
		ListView files = list(images, R.id.netdisk_file_list, 2);
		assertEquals("日落.png", name(files, 1));
		assertEquals("已用0.0000G/共5.0G", ((TextView) images.findViewById(R.id.netdisk_usage)).getText().toString());
		assertEquals(50000, ((ProgressBar) images.findViewById(R.id.netdisk_useage_progressbar)).getMax());
		// The OTHER type lists only its single file.
		assertEquals(List.of("笔记.txt"), List.of(name(list(tabScreen(browser(FileType.OTHER)), R.id.netdisk_file_list, 1), 0)));

		ArrayList<String> uris = new ArrayList<>();
		List<Content> contents = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Content file = (Content) files.getAdapter().getItem(i);
			uris.add(file.getUrl());
			contents.add(file);
		}
		// The viewer opens at index 1, and prev steps to index 0.
		Intent show = new Intent(images.getString(R.string.activity_netdisk_local_pic_show)).putExtra("Editable", true)
				.putExtra("show_current", 1).putStringArrayListExtra("show_uriList", uris)
				.putExtra("show_contentList", (java.io.Serializable) contents);
		Activity viewer = start(show);
		assertEquals("日落.png", ((TextView) viewer.findViewById(R.id.show_name)).getText());
		click(viewer, R.id.show_prev);
		assertEquals("海边.png", ((TextView) viewer.findViewById(R.id.show_name)).getText());
	}

	@Test
	public void downloadKeepsTheFileLocallyAndTheDownloadTabShowsIt() throws Exception {
		Activity images = tabScreen(browser(FileType.IMAGE));
		ListView files = list(images, R.id.netdisk_file_list, 2);
		Content sea = (Content) files.getAdapter().getItem(0);
		// getView builds a fresh row bound to position 0; clicking its download button starts the
		// download for that file.
		files.getAdapter().getView(0, null, files).findViewById(R.id.file_download).performClick();
		List<DownloadInfo> done = new ArrayList<>();
		// Polls the helper for finished downloads of this user until exactly one record exists.
		idleUntil(() -> {
			done.clear();
			done.addAll(MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, DownloadHelper.STATE_DONE,
					LoadType.DOWNLOAD, "U1001"));
			return done.size() == 1;
		});
		// The saved file must match, byte for byte, what the server serves at the same URL.
		byte[] served = new URL(sea.getUrl()).openStream().readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(new File(done.get(0).getLocalPath()).toPath()));

		Activity downloads = tabScreen(action(R.string.activity_netdisk_download));
		assertEquals("海边.png", name(list(downloads, R.id.download_list, 1), 0));
		assertEquals("海边.png", ((TextView) downloads.findViewById(R.id.topbar_right).findViewById(R.id.title_text)).getText());

		// The second download finishes while the download screen is paused; resuming it must
		// reload the list to two rows.
		new Instrumentation().callActivityOnPause(downloads);
		files.getAdapter().getView(1, null, files).findViewById(R.id.file_download).performClick();
		idleUntil(() -> "日落.png 已下载".equals(ShadowToast.getTextOfLatestToast()));
		new Instrumentation().callActivityOnResume(downloads);
		assertEquals("日落.png", name(list(downloads, R.id.download_list, 2), 1));
	}

	@Test
	public void aDownloadFromAnUnreachableServerToastsFailure() throws Exception {
		ListView files = list(tabScreen(browser(FileType.IMAGE)), R.id.netdisk_file_list, 2);
		// With the server stopped, the download must toast failure and leave no finished record.
		server.stop();
		files.getAdapter().getView(1, null, files).findViewById(R.id.file_download).performClick();
		idleUntil(() -> "日落.png 下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, DownloadHelper.STATE_DONE,
				LoadType.DOWNLOAD, "U1001").isEmpty());
	}

	@Test
	public void uploadAPickedLocalFileWhichTheNetDiskThenLists() throws Exception {
		File home = new File(Environment.getExternalStorageDirectory(), "Pictures/家.png");
		home.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(home)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		Activity images = tabScreen(browser(FileType.IMAGE));
		list(images, R.id.netdisk_file_list, 2);
		click(images, R.id.upload_layout);
		// Choosing the picture type in the dialog starts the local picture picker.
		ShadowDialog.getLatestDialog().findViewById(R.id.selec_netdisk_pic_type).performClick();
		Intent pick = shadowOf(images).getNextStartedActivity();
		assertEquals(images.getString(R.string.activity_netdisk_local_pic), pick.getAction());

		Activity picker = start(pick);
		ListView local = list(picker, R.id.netdisk_list, 1);
		local.performItemClick(null, 0, 0);
		// Picking the file queues one pending upload record for this user.
		assertEquals(1, MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, "家.png",
				DownloadHelper.STATE_PENDING, LoadType.UPLOAD, "U1001").size());
		View uploadButton = images.findViewById(R.id.upload_btn);
		// Running one main-looper task at a time, at most 100, catches the upload button while it
		// is briefly visible, which a full idle could run past; it must then hide when the upload
		// ends.
		for (int task = 0; task < 100 && uploadButton.getVisibility() != View.VISIBLE; task++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(View.VISIBLE, uploadButton.getVisibility());
		idleUntil(() -> uploadButton.getVisibility() == View.GONE);
		ListView files = list(images, R.id.netdisk_file_list, 3);
		assertEquals("家.png", name(files, 2));

		// The upload list shows the finished upload's name with its uploaded label.
		click(images, R.id.upload_btn);
		Activity uploads = start(shadowOf(images).getNextStartedActivity());
		assertEquals("家.png 已上传", name(list(uploads, R.id.netdisk_list, 1), 0));
	}
}
