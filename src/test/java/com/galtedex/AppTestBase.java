/*
 * Shared setup and helpers for the app's Robolectric tests. Before each test a new OperatorServer
 * starts, IDFAsyncTask.serverUrl points at it, the Session singleton is cleared and the clock
 * offset is reset. After each test the server stops. Requests run on a background thread and
 * report on the main looper, so every helper that waits goes through idleUntil, which turns the
 * looper until a condition holds. start, click and type drive screens, while page, playing and
 * login wait for the list, the player or the reply that a step produces.
 */
package com.galtedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.stub.OperatorServer;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: a fresh stand-in server per test, the app pointed at it, nobody
 * logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * A new server for every test, set in startServer and stopped in stopServer.
	 */
	protected OperatorServer server;

	@Before
	public void startServer() throws Exception {
		server = new OperatorServer();
		// This must be set before any screen starts, because each task reads this static field
		// when it builds its URL.
		IDFAsyncTask.serverUrl = server.url();
		// Session outlives a single test, so its login state is cleared here. The fields are set
		// through reflection because there is no setter that clears them.
		ReflectionHelpers.setField(Session.getInstance(), "userInfo", null);
		ReflectionHelpers.setField(Session.getInstance(), "userCode", null);
		Session.getInstance().setNetDiskLogined(false);
		// Reset to 0 so that an offset set by an earlier test's setClock does not carry over.
		MyApplication.deltatime = 0;
	}

	/** Sets the server's clock, and the app's offset to it, to today at the time ("HH:mm:ss"). */
	protected void setClock(String time) {
		// The offset is in seconds from now to today at the given time. At 10:00:00 now,
		// "12:30:00" gives 9000, and "08:00:00" gives -7200, because that target is earlier.
		long offset = java.time.Duration.between(java.time.LocalDateTime.now(),
				java.time.LocalDate.now().atTime(java.time.LocalTime.parse(time))).getSeconds();
		// The server and the app get the same offset, so both read the same shifted time.
		server.setClockOffset(offset);
		MyApplication.deltatime = offset;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper, its clock moving on 10 ms a turn, until the condition holds, for at
	 * most ten seconds.
	 */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// The ten-second limit is measured in wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Moving the looper clock on 10 ms runs posted callbacks, including AsyncTask's
			// onPostExecute, and any delayed ones that are now due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// The short real sleep lets the background request thread make progress, since idling
			// the main looper does not run it.
			Thread.sleep(5);
		}
	}

	/** Starts the screen that the app's intent resolves to, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		// The intent is resolved through the package manager, so the activity must be declared
		// with a matching intent filter. An unresolved intent makes resolveActivity return null,
		// and this line throws NullPointerException.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo;
		// A copy of the intent is passed, so the caller's intent is left as it was. setup takes
		// the activity through create to resume and makes it visible.
		return (T) Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), new Intent(intent))
				.setup().get();
	}

	public static Intent action(int actionId) {
		// actionId is a string resource id, and its text becomes the intent's action.
		return new Intent(RuntimeEnvironment.getApplication().getString(actionId));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * performClick runs the view's click listener at once; any request it starts still needs
	 * idleUntil to finish.
	 */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The VideoView of a player fragment, as Robolectric keeps it. */
	public static ShadowVideoView video(Fragment player) {
		// The fragment's view must already exist, or getView returns null and this line throws.
		return shadowOf((VideoView) player.getView().findViewById(R.id.player_video));
	}

	/** Waits until the player plays a URL holding the text, and returns the URL. */
	public static String playing(Fragment player, String part) throws Exception {
		// The null check comes first because the video has no URI until the player sets one.
		idleUntil(() -> video(player).getVideoURIString() != null && video(player).getVideoURIString().contains(part));
		return video(player).getVideoURIString();
	}

	/** Shows the page of the pane's pager and waits until its list holds count rows (any, when -1). */
	public static AdapterView<?> page(Fragment pane, int index, int count) throws Exception {
		ViewPager pager = pane.getView().findViewById(R.id.viewpage);
		// The adapter's item at index is cast to Fragment, so this works only with a pager whose
		// pages are fragments.
		pager.setCurrentItem(index);
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
		// A one-element array lets the lambda hand back the list it found, because a lambda cannot
		// assign a local variable.
		AdapterView<?>[] list = new AdapterView<?>[1];
		idleUntil(() -> {
			// A page whose root view is itself an AdapterView is used directly; otherwise its
			// comment_list view is looked up. A page with no view yet counts as not ready.
			list[0] = page.getView() == null ? null : page.getView() instanceof AdapterView
					? (AdapterView<?>) page.getView() : page.getView().findViewById(R.id.comment_list);
			// With count 3 the wait ends at exactly 3 rows, and with -1 at the first row. A count
			// of 0 waits for an adapter that is set but empty.
			return list[0] != null && list[0].getAdapter() != null
					&& (count < 0 ? list[0].getAdapter().getCount() > 0 : list[0].getAdapter().getCount() == count);
		});
		return list[0];
	}

	/** Logs in through the app's login call and waits for the reply. */
	public static BaseJsonBean login(String userName, String password) throws Exception {
		// Arrays let the anonymous listener report back. done, not the reply, ends the wait,
		// because the reply bean can be null.
		final BaseJsonBean[] reply = new BaseJsonBean[1];
		final boolean[] done = new boolean[1];
		// A failed login reaches only the empty onError, so done stays false and the wait ends
		// with "timed out".
		Session.getInstance().login(userName, password, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				reply[0] = jsonBean;
				done[0] = true;
			}
		});
		idleUntil(() -> done[0]);
		// Returns the raw reply bean; checking its fields is left to the test.
		return reply[0];
	}
}
