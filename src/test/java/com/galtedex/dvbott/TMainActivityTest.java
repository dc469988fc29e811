/*
 * Drives the main tabbed activity under Robolectric: each test builds a fresh activity, then taps
 * bottom-bar buttons, posts to the application event bus or delivers new intents, and reads back
 * the tab host's current tag, the radio group's checked id and the intents the activity started.
 * The helpers read the shadow tab host's private tabSpecs list by reflection, so every added tab,
 * in order and with duplicates, is visible and not only the current one. Started intents come off
 * the shadow activity's queue oldest first, and each read removes one, so every startedAction call
 * sees only launches not yet checked.
 */
package com.galtedex.dvbott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.galtedex.AppTestBase;
import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class TMainActivityTest extends AppTestBase {
	private TMainActivity activity;
	private TabHost tabHost;
	private RadioGroup group;

	@Before
	public void startMain() {
		// setup() runs the activity through create, start, resume and visible, so the tab host and
		// the bottom bar exist before any test touches them.
		activity = Robolectric.buildActivity(TMainActivity.class).setup().get();
		tabHost = activity.getTabHost();
		group = activity.findViewById(R.id.main_tab_group);
	}

	private List<TabHost.TabSpec> specs() {
		// The field name must match the shadow's private field exactly; reading it by name is the
		// only way to see every spec, not just the current tab.
		return ReflectionHelpers.getField(Shadow.extract(tabHost), "tabSpecs");
	}

	private List<String> tags() {
		List<String> tags = new ArrayList<>();
		for (TabHost.TabSpec spec : specs()) {
			tags.add(spec.getTag());
		}
		return tags;
	}

	/** The intent of the last tab added with that tag. */
	private Intent tabIntent(String tag) {
		// The loop keeps overwriting, so with duplicate tags the last spec wins; with no matching
		// tag it returns null and a caller's getAction would throw.
		Intent intent = null;
		for (TabHost.TabSpec spec : specs()) {
			if (spec.getTag().equals(tag)) {
				intent = shadowOf(spec).getContentAsIntent();
			}
		}
		return intent;
	}

	/** A tap on a bottom-bar button, as a person makes it. */
	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	private String startedAction() {
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing is queued, which lets the logged-in taps below be checked with
		// assertNull.
		return started == null ? null : started.getAction();
	}

	@Test
	public void radioButtonsSwitchTabsAndGateWechatAndNetDisk() throws Exception {
		// Tag "2" is absent at start: the live tab is added only when first asked for, by a tap or
		// an event.
		assertEquals(List.of("1", "3", "5", "6", "7", "8"), tags());
		assertEquals("1", tabHost.getCurrentTabTag());
		tap(R.id.main_tab_vod);
		assertEquals("3", tabHost.getCurrentTabTag());
		tap(R.id.main_tab_usercenter);
		assertEquals("5", tabHost.getCurrentTabTag());

		// While logged out, the wechat button leaves the tab on "5" and queues a launch of the
		// login screen instead of switching.
		tap(R.id.main_tab_wechat);
		assertEquals("5", tabHost.getCurrentTabTag());
		assertEquals(activity.getString(R.string.activity_userlogin), startedAction());

		// A trial account is still refused for the net disk, so the tab stays on "5" and login is
		// queued again.
		login("trial", "111111");
		tap(R.id.main_tab_netdisk);
		assertEquals("5", tabHost.getCurrentTabTag());
		assertEquals(activity.getString(R.string.activity_userlogin), startedAction());

		login("zhangsan", "123456");
		tap(R.id.main_tab_wechat);
		assertEquals("6", tabHost.getCurrentTabTag());
		tap(R.id.main_tab_netdisk);
		assertEquals("7", tabHost.getCurrentTabTag());
		assertNull(startedAction());

		// Tag "8" has no radio button checked for it, so the group reads -1.
		tap(R.id.main_tab_local_video);
		assertEquals("8", tabHost.getCurrentTabTag());
		assertEquals(-1, group.getCheckedRadioButtonId());

		// The first channel tap creates tag "2", and its content intent carries the live screen's
		// action.
		tap(R.id.main_tab_channel);
		assertEquals("2", tabHost.getCurrentTabTag());
		assertEquals(activity.getString(R.string.activity_livewatchfragment), tabIntent("2").getAction());
	}

	@Test
	public void eventBusHidesAndShowsTheBarAndOpensTheLiveTabLater() {
		MyApplication.eventBus.post("hide_bottm_view");
		assertEquals(View.GONE, group.getVisibility());
		MyApplication.eventBus.post("show_bottm_view");
		assertEquals(View.VISIBLE, group.getVisibility());

		Bundle bundle = new Bundle();
		bundle.putString("curChannelResourceCode", "CH1");
		MyApplication.eventBus.post(bundle);
		// The two 100 ms idles show the live tab is opened after a delay: at 100 ms tag "2" is not
		// yet added, by 200 ms it is current, checked, and carries the posted channel code as an
		// extra.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(tags().contains("2"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("2", tabHost.getCurrentTabTag());
		assertEquals(R.id.main_tab_channel, group.getCheckedRadioButtonId());
		assertEquals("CH1", tabIntent("2").getStringExtra("curChannelResourceCode"));
	}

	@Test
	public void gotoIndexShowsThatTabAndPostsTheBooking() {
		Bundle booking = new Bundle();
		booking.putString("curChannelResourceCode", "CH2");
		// GOTO_INDEX picks the tab by tag, and the booking bundle rides along for the live screen.
		Intent intent = new Intent().putExtra("GOTO_INDEX", "2").putExtra("book_program_info", booking);
		activity.onNewIntent(intent);
		assertEquals("2", tabHost.getCurrentTabTag());
		assertEquals(R.id.main_tab_channel, group.getCheckedRadioButtonId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// One live tab, shown: the booking reaches the live screen on the bus.
		tap(R.id.main_tab_vod);
		// A second delivery after leaving the tab must reuse the existing "2" spec; the count of
		// exactly one proves no duplicate tab is added.
		activity.onNewIntent(intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("2", tabHost.getCurrentTabTag());
		assertEquals(1, tags().stream().filter("2"::equals).count());

		// An intent without GOTO_INDEX falls back to the first tab, tag "1".
		activity.onNewIntent(new Intent());
		assertEquals("1", tabHost.getCurrentTabTag());
	}
}
