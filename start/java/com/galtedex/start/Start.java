/*
 * Runs as one Robolectric test whose result is the printed lines, waiting on the main looper
 * itself at each step. The request address is set before the login, so the login and every screen
 * after it use the new server, which is stopped at the end.
 */
package com.galtedex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.galtedex.dvbott.TMainActivity;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.stub.OperatorServer;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The start: runs the app in Robolectric as a person would. It starts the server stand-in,
 * points the app at it, logs in a seed user, launches TMainActivity through MyApplication, starts
 * the current tab's screen from that tab's intent (what a device's TabHost does) and prints what
 * the screens show: the main screen's tabs, and the recommend page's assets. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		OperatorServer server = new OperatorServer();
		// serverUrl is a static field, so it must be set before the first request, and it stays
		// set for the rest of the run.
		IDFAsyncTask.serverUrl = server.url();
		System.out.println("server stand-in: " + server.url());

		// Holds the outcome text; either callback fills it, which ends the wait below.
		final String[] login = new String[1];
		Session.getInstance().login("zhangsan", "123456", new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				login[0] = "ret " + jsonBean.getRet();
			}

			@Override
			public void onError(IDFError error) {
				login[0] = "error " + error.getRetInfo();
			}
		});
		while (login[0] == null) {
			// Idling the main looper runs whatever has been posted to it. This loop has no turn
			// limit and ends only once a callback has run.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		System.out.println("login zhangsan: " + login[0] + ", logged in: " + Session.getInstance().isLogined()
				+ ", user type: " + Session.getInstance().getUserInfo().getUserType());

		TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
		TabHost tabHost = main.getTabHost();
		// Robolectric's TabHost shadow keeps the specs in its private field tabSpecs, read here by
		// reflection.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(Shadow.extract(tabHost), "tabSpecs");
		System.out.println("main screen tabs:");
		Intent current = null;
		for (TabHost.TabSpec spec : specs) {
			Intent intent = shadowOf(spec).getContentAsIntent();
			System.out.println("  tab " + spec.getTag() + " -> " + intent.getAction());
			if (spec.getTag().equals(tabHost.getCurrentTabTag())) {
				current = intent;
			}
		}
		System.out.println("current tab: " + tabHost.getCurrentTabTag() + " -> " + current.getAction());
		// The package manager maps the tab's intent to the activity declared for it. That class is
		// loaded by name and started with the same intent.
		ResolveInfo screen = main.getPackageManager().resolveActivity(current, 0);
		Activity tab = Robolectric.buildActivity(Class.forName(screen.activityInfo.name).asSubclass(Activity.class),
				current).setup().get();
		System.out.println("started the current tab's screen: " + screen.activityInfo.name);
		AdapterView<?> grid = tab.findViewById(R.id.recommend_grid);
		// Up to 1000 turns of idling and a 10 ms sleep, for the recommend grid to get a non-empty
		// adapter; after the last turn the printing below runs on whatever the grid holds.
		for (int turn = 0; turn < 1000 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); turn++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		System.out.println("it shows the recommended assets:");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("  " + ((AssetListInfo) grid.getAdapter().getItem(i)).getAssetName());
		}
		server.stop();
	}
}
