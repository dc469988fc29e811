/*
 * Robolectric tests that drive the live-TV screen through its category tabs, paged channel list,
 * programme guide, bookings, favourites, brand grids and player. Each test opens the screen with
 * `open` or a Robolectric controller, then waits with `idleUntil` on what the views show, because
 * the data arrives asynchronously. The helpers re-read views from the `live` field on every call,
 * so they follow whichever screen was opened last. Tests that depend on which programme is live
 * fix the clock first with `setClock`. Tests that depend on a user log in first with `login`;
 * several then check server-side state through `server`.
 */
package com.galtedex.ott.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.AppTestBase;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.ott.live.activity.TLiveWatchFragment;
import com.galtedex.ott.live.adapter.BrandChannelAdapter;
import com.galtedex.ott.live.adapter.ChannelInfoAdapter;
import com.galtedex.ott.live.adapter.LiveBrandChannelAdapter;
import com.galtedex.ott.live.fragment.TLiveChannelFragment;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.vod.LiveProgramInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTvTest extends AppTestBase {
	private FragmentActivity live;

	/**
	 * Starts the screen and waits until both the tab row and the channel list have content. The
	 * result is then cast to `TLiveWatchFragment`, so the started component must be that activity.
	 */
	private TLiveWatchFragment open(Intent intent) throws Exception {
		live = start(intent);
		idleUntil(() -> tabs().size() > 0 && channels().getAdapter().getCount() > 0);
		return (TLiveWatchFragment) live;
	}

	/**
	 * Reads the label of every child of the given row, trimmed. Every child must be a `TextView`,
	 * or the cast throws.
	 */
	private List<String> texts(int id) {
		List<String> names = new ArrayList<>();
		LinearLayout row = live.findViewById(id);
		for (int i = 0; i < row.getChildCount(); i++) {
			names.add(((TextView) row.getChildAt(i)).getText().toString().trim());
		}
		return names;
	}

	private List<String> tabs() {
		return texts(R.id.live_channel_classify_linearlayout);
	}

	private void tab(int index) {
		((LinearLayout) live.findViewById(R.id.live_channel_classify_linearlayout)).getChildAt(index).performClick();
	}

	private ListView channels() {
		return live.findViewById(R.id.channel_stations_list_view);
	}

	private List<String> channelNames() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < channels().getAdapter().getCount(); i++) {
			names.add(((ChannelInfo) channels().getAdapter().getItem(i)).getChannelName());
		}
		return names;
	}

	/**
	 * Binds a fresh row with no recycled view, so the result shows what the adapter produces for
	 * that position right now rather than what is on screen.
	 */
	private View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private ListView guide() {
		return live.findViewById(R.id.live_epg_listview);
	}

	/** The guide's row of the programme beginning at the time. */
	private int guideRow(String time) {
		for (int i = 0; i < guide().getAdapter().getCount(); i++) {
			if (((ProgramInfo) guide().getAdapter().getItem(i)).getBeginTime().endsWith(time)) {
				return i;
			}
		}
		throw new AssertionError(time);
	}

	private String guideState(String time) {
		return ((TextView) row(guide(), guideRow(time)).findViewById(R.id.epg_item_state)).getText().toString();
	}

	private void tapGuide(String time) {
		guide().performItemClick(null, guideRow(time), 0);
	}

	/** Waits until the player in container_top, whichever it is now, plays a URL holding the text. */
	private void playing(String part) throws Exception {
		// The player is looked up again on each poll, because switching between live and catch-up
		// can replace the fragment in `container_top`. Its view is checked first, so
		// `video(player)` only runs once the player is attached.
		idleUntil(() -> {
			Fragment player = live.getSupportFragmentManager().findFragmentById(R.id.container_top);
			return player != null && player.getView() != null && video(player).getVideoURIString() != null
					&& video(player).getVideoURIString().contains(part);
		});
	}

	private static String day(int plus) {
		// Gives an ISO `yyyy-MM-dd` date offset from today by `plus` days. Tests compare it with
		// `startsWith` against guide begin times.
		return LocalDate.now().plusDays(plus).toString();
	}

	@Test
	public void categoriesBecomeTabsAndAPageOfChannelsPlaysTheFirst() throws Exception {
		open(action(R.string.activity_livewatchfragment));
		// The tab labels come from the server's categories in this order; the first tab holds
		// favourites.
		assertEquals(List.of("喜爱", "央视", "卫视", "本地"), tabs());
		idleUntil(() -> channels().getAdapter().getCount() == 10);
		assertEquals("综合频道", channelNames().get(0));
		playing("/live/C001");
		assertNull(ShadowToast.getTextOfLatestToast());
		idleUntil(() -> !((TextView) row(channels(), 0).findViewById(R.id.current_program_name)).getText().toString()
				.equals("暂无节目单"));
		// Reports a scroll where all 10 loaded rows are visible (first 0, visible 10, total 10).
		// That puts the list's end on screen, and the count growing from 10 to 11 shows a second
		// page was loaded and appended.
		shadowOf((AbsListView) channels()).getOnScrollListener().onScroll(channels(), 0, 10, 10);
		idleUntil(() -> channels().getAdapter().getCount() == 11);
		tab(2);
		idleUntil(() -> channelNames().equals(List.of("湖南卫视", "浙江卫视")));
		playing("/live/C013");
	}

	@Test
	public void guidePlaysBackPlaysLiveAndBooksTheFuture() throws Exception {
		// With the clock at 12:30, the 12:00 programme is on air, 08:00 is in the past and 19:30
		// is in the future. The three taps below depend on this.
		setClock("12:30:00");
		login("lisi", "654321");
		open(action(R.string.activity_livewatchfragment));
		assertEquals(7, ((LinearLayout) live.findViewById(R.id.liveWeekContainer)).getChildCount());
		idleUntil(() -> guide().getAdapter() != null && guide().getAdapter().getCount() == 9);
		assertEquals(View.VISIBLE, row(guide(), guideRow("12:00:00")).findViewById(R.id.live_epg_play_btn).getVisibility());
		assertEquals("直播中", guideState("12:00:00"));
		assertEquals("回看", guideState("08:00:00"));

		// Tapping a future programme toggles its booking: the first tap adds it on the server and
		// the second removes it.
		tapGuide("19:30:00");
		idleUntil(() -> guideState("19:30:00").equals("已预约"));
		assertTrue(server.bookings("U1002").get(0).endsWith("_7"));
		tapGuide("19:30:00");
		idleUntil(() -> guideState("19:30:00").equals("预约"));
		assertTrue(server.bookings("U1002").isEmpty());

		// A past programme plays through the playback URL; tapping the on-air one returns to the
		// live URL.
		tapGuide("08:00:00");
		playing("/playback/C001?begin=");
		tapGuide("12:00:00");
		playing("/live/C001");

		((LinearLayout) live.findViewById(R.id.liveWeekContainer)).getChildAt(5).findViewById(R.id.epgNavigation).performClick();
		idleUntil(() -> guide().getAdapter().getCount() == 9
				&& ((ProgramInfo) guide().getAdapter().getItem(0)).getBeginTime().startsWith(day(-1)));
		assertEquals("回看", guideState("22:00:00"));
	}

	@Test
	public void aChannelSwitchAfterACatchUpPlaysLive() throws Exception {
		setClock("12:30:00");
		open(action(R.string.activity_livewatchfragment));
		idleUntil(() -> guide().getAdapter() != null && guide().getAdapter().getCount() == 9);
		tapGuide("08:00:00");
		playing("/playback/C001?begin=");
		// The tap switches to the second channel while the catch-up is still playing. The next
		// call then reports the end of that programme with the guide already emptied by the
		// switch.
		channels().performItemClick(null, 1, 1);
		// The old programme ends while the switch has emptied the guide.
		((TLiveWatchFragment) live).turnToNext(0, true);
		// The ending must go to the new channel's live stream, titled with that channel's current
		// programme, and not to the next programme of the old channel.
		playing("/live/C002");
		Fragment player = live.getSupportFragmentManager().findFragmentById(R.id.container_top);
		assertEquals("午间新闻", ((TextView) player.getView().findViewById(R.id.player_title)).getText().toString());
	}

	@Test
	public void thePlayersGuideKeepsItsRowsAfterAPauseAndResume() throws Exception {
		setClock("12:30:00");
		ActivityController<TLiveWatchFragment> controller = Robolectric.buildActivity(TLiveWatchFragment.class,
				action(R.string.activity_livewatchfragment)).setup();
		live = controller.get();
		playing("/live/C001");
		// The guide behind the player's `player_epg` button must still hold all 9 rows after a
		// pause and resume.
		controller.pause().resume();
		playing("/live/C001");
		Fragment player = live.getSupportFragmentManager().findFragmentById(R.id.container_top);
		player.getView().findViewById(R.id.player_epg).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(9, ((ListView) popup.getContentView()).getAdapter().getCount());
	}

	@Test
	public void aRowBoundBeforeTheNextProgrammeShowsItsNameWhenItComes() throws Exception {
		open(action(R.string.activity_livewatchfragment));
		ChannelInfoAdapter adapter = (ChannelInfoAdapter) channels().getAdapter();
		idleUntil(() -> !((TextView) row(channels(), 0).findViewById(R.id.current_program_name)).getText().toString()
				.equals("暂无节目单"));
		// The adapter's programme map is read by reflection and swapped for an empty one, so row 0
		// is first bound with no programmes at all.
		Map<String, List<LiveProgramInfo>> programmes = ReflectionHelpers.getField(adapter, "EPGListMap");
		adapter.setEPGListMap(new HashMap<>());
		View row = adapter.getView(0, null, channels());
		adapter.setEPGListMap(programmes);
		// Rebinds the same row view once the programmes are back. The next-programme name must
		// become visible again, which shows binding does not leave it hidden once it has been
		// hidden.
		adapter.getView(0, row, channels());
		assertEquals(View.VISIBLE, row.findViewById(R.id.next_program_name).getVisibility());
	}

	@Test
	public void aRecycledBrandCellShowsNothingOfItsEarlierBrand() throws Exception {
		open(action(R.string.activity_livewatchfragment));
		// The first brand carries every field plus a poster that points at a drawable resource
		// through its id. The second has only a name.
		Channelbrand shown = new Gson().fromJson("{brandName:'晚间新闻',channelName:'综合频道',beginTime:'19:00',palyDay:'1',"
				+ "poster:[{localPath:'drawable://" + R.drawable.mine_update + "'}]}", Channelbrand.class);
		Channelbrand bare = new Gson().fromJson("{brandName:'少儿天地'}", Channelbrand.class);
		// Both brand adapters get the same check: the cell is bound first to the full brand, and
		// then that same cell is reused for the bare one.
		for (CommonAdapter adapter : List.of(new BrandChannelAdapter(live), new LiveBrandChannelAdapter(live))) {
			adapter.addNewDatas(List.of(shown, bare));
			View cell = adapter.getView(0, null, channels());
			ImageView image = cell.findViewById(R.id.live_channel_brand_img);
			idleUntil(() -> image.getDrawable() != null);
			adapter.getView(1, cell, channels());
			// After the cell is rebound to the bare brand, its poster must be cleared and its name
			// replaced, with nothing left from the first brand.
			assertNull(image.getDrawable());
			assertEquals("少儿天地", ((TextView) cell.findViewById(R.id.live_channel_brand_name)).getText().toString());
		}
	}

	@Test
	public void anOpenBookingsListFollowsBookingsMadeInTheLiveScreen() throws Exception {
		setClock("12:30:00");
		login("lisi", "654321");
		// The bookings list is opened first and stays alive while the live screen is on top. Its
		// count must follow each booking toggle made there without being reopened.
		ListView books = start(action(R.string.activity_searchbooklist)).findViewById(R.id.book_list_view);
		open(action(R.string.activity_livewatchfragment));
		idleUntil(() -> guide().getAdapter() != null && guide().getAdapter().getCount() == 9);
		tapGuide("19:30:00");
		idleUntil(() -> books.getAdapter().getCount() == 1);
		tapGuide("19:30:00");
		idleUntil(() -> books.getAdapter().getCount() == 0);
	}

	@Test
	public void favouriteChannelsAreAddedListedAndRemoved() throws Exception {
		open(action(R.string.activity_livewatchfragment));
		// Without a login, the favourite button opens the login screen instead of adding the
		// channel.
		row(channels(), 1).findViewById(R.id.add_favourite_channel_btn).performClick();
		assertEquals(live.getString(R.string.activity_userlogin), shadowOf(live).getNextStartedActivity().getAction());

		login("zhangsan", "123456");
		open(action(R.string.activity_livewatchfragment));
		tab(0);
		idleUntil(() -> channelNames().equals(List.of("影视频道")));
		tab(1);
		idleUntil(() -> channelNames().size() == 10);
		// Row 1 in the second tab is already a favourite of this account, so its add button is
		// hidden.
		assertEquals(View.INVISIBLE, row(channels(), 1).findViewById(R.id.add_favourite_channel_btn).getVisibility());
		row(channels(), 0).findViewById(R.id.add_favourite_channel_btn).performClick();
		idleUntil(() -> MyApplication.getInstance().getMyFavouriteChannels().containsKey("C001"));
		// The server keeps favourites in the order they were added, so the new channel comes after
		// the existing one.
		assertEquals(List.of("C002", "C001"), server.liveFavourites("U1001"));
		assertEquals(View.INVISIBLE, row(channels(), 0).findViewById(R.id.add_favourite_channel_btn).getVisibility());

		tab(0);
		idleUntil(() -> channelNames().equals(List.of("综合频道", "影视频道")));
		// In the favourites tab, the same button removes the channel, both from the list and from
		// the server.
		row(channels(), 1).findViewById(R.id.add_favourite_channel_btn).performClick();
		idleUntil(() -> channelNames().equals(List.of("综合频道")));
		assertEquals(List.of("C001"), server.liveFavourites("U1001"));
	}

	@Test
	public void aPendingRequestPlaysItsProgramme() throws Exception {
		String yesterday = day(-1) + " 19:30:00";
		ActivityController<TLiveWatchFragment> controller = Robolectric.buildActivity(TLiveWatchFragment.class,
				action(R.string.activity_livewatchfragment)).setup();
		live = controller.get();
		idleUntil(() -> guide().getAdapter() != null && guide().getAdapter().getCount() == 9);
		playing("/live/C001");
		// The request is posted on the event bus while the screen is paused. It must still be
		// acted on after resume, playing the requested channel from the given begin time.
		controller.pause();
		Bundle booking = new Bundle();
		booking.putString("curChannelResourceCode", "C002");
		booking.putString("beginTime", yesterday);
		MyApplication.eventBus.post(booking);
		controller.resume();
		playing("/playback/C002?begin=");

		// A launch intent with a channel and a past begin time is a second way to make such a
		// request.
		Intent launch = action(R.string.activity_livewatchfragment).putExtra("curChannelResourceCode", "C013")
				.putExtra("beginTime", day(-2) + " 19:00:00");
		open(launch);
		playing("/playback/C013?begin=");

		// A channel tapped while the request waits to play is what plays.
		open(launch);
		// Waits until the screen's handler has message 2 queued and then taps a channel. The
		// tapped channel's live stream must be what plays.
		Handler handler = ReflectionHelpers.getField(live, "mHandler");
		idleUntil(() -> handler.hasMessages(2));
		channels().performItemClick(null, 1, 1);
		playing("/live/" + ((ChannelInfo) channels().getAdapter().getItem(1)).getResourceCode());
		// Keeps the looper running for another 600 ms of wall-clock time after the tapped channel
		// has started.
		long late = System.currentTimeMillis() + 600;
		idleUntil(() -> System.currentTimeMillis() > late);
	}

	/** The hot grid's brands, once it has held at least four for a while. */
	private static List<String> hotBrands(GridView hot) throws Exception {
		// `seen[0]` holds the count from the last poll and `seen[1]` how many polls in a row have
		// found that same count. For example, a grid that reaches 4 brands and stays there returns
		// after 31 further polls; any change in between resets the run to 0.
		int[] seen = { -1, 0 };
		idleUntil(() -> {
			seen[1] = seen[0] == hot.getAdapter().getCount() ? seen[1] + 1 : 0;
			seen[0] = hot.getAdapter().getCount();
			return seen[0] >= 4 && seen[1] > 30;
		});
		List<String> names = new ArrayList<>();
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			names.add(((Channelbrand) hot.getAdapter().getItem(i)).getBrandName());
		}
		return names;
	}

	@Test
	public void lanmuModeShowsHotBrandsAndTheServersTypes() throws Exception {
		open(action(R.string.activity_livewatchfragment));
		click(live, R.id.lanmu_btn);
		// Column mode replaces the category tabs with a hot tab followed by the server's brand
		// types.
		idleUntil(() -> tabs().equals(List.of("热门", "体育", "新闻", "少儿", "娱乐资讯")));
		GridView hot = live.findViewById(R.id.hot_channel_stations_gridView);
		// Today's hot brands, then tomorrow's, once each on every entry.
		List<String> todayThenTomorrow = List.of("晚间新闻", "黄金剧场", "晚间新闻", "黄金剧场");
		// Leaving column mode and entering it again must yield the same four brands, not a doubled
		// list.
		assertEquals(todayThenTomorrow, hotBrands(hot));
		click(live, R.id.live_btn);
		idleUntil(() -> tabs().get(0).equals("喜爱"));
		click(live, R.id.lanmu_btn);
		assertEquals(todayThenTomorrow, hotBrands(hot));
		tab(3);
		idleUntil(() -> hot.getAdapter().getCount() == 1
				&& ((Channelbrand) hot.getAdapter().getItem(0)).getBrandName().equals("少儿天地"));
		// Tapping a brand cell starts the playback group for that brand, with the brand's channel
		// code passed along.
		row(hot, 0).performClick();
		Intent brand = shadowOf(live).getNextStartedActivity();
		assertEquals(live.getString(R.string.activity_playbackplayergroup), brand.getAction());
		assertEquals("B03", brand.getStringExtra("brandID"));
		assertEquals("C003", brand.getStringExtra("resourceCode"));
	}

	@Test
	public void channelBrandsBookListSearchAndFullScreen() throws Exception {
		open(action(R.string.activity_livewatchfragment));
		GridView brands = live.findViewById(R.id.live_detail_brandChannelList_gridview);
		idleUntil(() -> brands.getAdapter().getCount() == 2);
		assertEquals("晚间新闻", ((Channelbrand) brands.getAdapter().getItem(0)).getBrandName());
		// The live screen is a tab of the main screen, which toasts for it.
		shadowOf(live).setParent(Robolectric.buildActivity(FragmentActivity.class).setup().get());
		// Booking without a login goes to the login screen.
		click(live, R.id.book);
		assertEquals(live.getString(R.string.activity_userlogin), shadowOf(live).getNextStartedActivity().getAction());
		click(live, R.id.search);
		assertEquals(live.getString(R.string.activity_search), shadowOf(live).getNextStartedActivity().getAction());

		playing("/live/C001");
		// Full screen hides the title bar and the right-hand pane; the back key brings the pane
		// back.
		live.getSupportFragmentManager().findFragmentById(R.id.container_top).getView().findViewById(R.id.player_full).performClick();
		assertEquals(View.GONE, live.findViewById(R.id.title_head).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.container_right).getVisibility());
		live.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.VISIBLE, live.findViewById(R.id.container_right).getVisibility());
	}

	@Test
	public void channelFragmentPlaysATappedChannelWithItsGuideAndBrands() throws Exception {
		setClock("12:30:00");
		// Runs the channel fragment alone in a plain host activity, with its category passed as
		// arguments.
		TLiveChannelFragment fragment = new TLiveChannelFragment();
		Bundle args = new Bundle();
		args.putString("pramkey", "1");
		args.putString("pramvalue", "央视");
		fragment.setArguments(args);
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		live = host.get();
		live.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ListView list = fragment.getView().findViewById(R.id.channel_stations_list_view);
		// The first page comes while the screen is in the background.
		host.pause().saveInstanceState(new Bundle()).stop();
		// The first page of 10 channels must load while the host is stopped. Once the host
		// resumes, the first channel still plays.
		idleUntil(() -> list.getAdapter().getCount() == 10);
		host.start().resume();
		playing("/live/C001");
		list.performItemClick(null, 1, 1);
		playing("/live/C002");
		// The guide and brand panes are found through their containers, and each pane's root view
		// is the list or grid itself.
		ListView epg = (ListView) live.getSupportFragmentManager().findFragmentById(R.id.container_bottom).getView();
		idleUntil(() -> epg.getAdapter().getCount() == 9);
		GridView brands = (GridView) live.getSupportFragmentManager().findFragmentById(R.id.container_right).getView();
		idleUntil(() -> brands.getAdapter().getCount() == 1);
		assertEquals("黄金剧场", ((Channelbrand) brands.getAdapter().getItem(0)).getBrandName());
		// Row 0 of the new channel's guide is in the past at 12:30, so tapping it plays it back.
		epg.performItemClick(null, 0, 0);
		playing("/playback/C002?begin=");
	}

	@Test
	public void trialAccountsWatchTrialChannelsOnly() throws Exception {
		setClock("12:30:00");
		login("trial", "111111");
		open(action(R.string.activity_livewatchfragment));
		// A trial account sees a trial tab first, holding only two channels.
		assertEquals("试看", tabs().get(0));
		idleUntil(() -> channelNames().equals(List.of("综合频道", "湖南卫视")));
		idleUntil(() -> guide().getAdapter() != null && guide().getAdapter().getCount() == 9);
		// Past programmes show no catch-up state for a trial account, and tapping a future one
		// sends the user to log in.
		assertEquals(View.INVISIBLE, row(guide(), guideRow("08:00:00")).findViewById(R.id.epg_item_state).getVisibility());
		tapGuide("19:30:00");
		assertEquals(live.getString(R.string.activity_userlogin), shadowOf(live).getNextStartedActivity().getAction());
		// Switching tabs starts some activity. After half a second of replies, the player must not
		// be in the started state.
		tab(1);
		idleUntil(() -> shadowOf(live).getNextStartedActivity() != null);
		long replies = System.currentTimeMillis() + 500;
		idleUntil(() -> System.currentTimeMillis() > replies);
		Fragment player = live.getSupportFragmentManager().findFragmentById(R.id.container_top);
		assertNotEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
		idleUntil(() -> channelNames().size() == 10);
		// A channel outside the trial set also sends the user to log in.
		channels().performItemClick(null, 1, 1);
		assertEquals(live.getString(R.string.activity_userlogin), shadowOf(live).getNextStartedActivity().getAction());
	}
}
