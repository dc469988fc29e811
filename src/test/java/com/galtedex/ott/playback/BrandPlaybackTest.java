/*
 * Robolectric tests for the brand playback group, which plays a brand's airings in a top player
 * pane with a right-hand pane of tabs and a bottom introduction pane. `openBrand` runs before each
 * test: it fixes the clock at 12:30 and opens yesterday's 19:00 to 19:30 airing of brand B01.
 * Tests that need another airing or clock start their own group and overwrite `group`. The panes
 * are found by fragment tag, so every helper follows the group opened last. Playback URLs are
 * checked through their `begin=` epoch seconds, which `at` computes.
 */
package com.galtedex.ott.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galtedex.AppTestBase;
import com.galtedex.dvbott.live.activity.LiveActivity;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.ott.playback.activity.TPlayBackPlayerGroupActivity;
import com.galtedex.transport.dto.live.ProgramInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

public class BrandPlaybackTest extends AppTestBase {
	private TPlayBackPlayerGroupActivity group;
	/**
	 * An ISO date prefix matched against programme begin times.
	 */
	private final String yesterday = LocalDate.now().minusDays(1).toString();

	@Before
	public void openBrand() throws Exception {
		setClock("12:30:00");
		Intent brand = action(R.string.activity_playbackplayergroup).putExtra("brandID", "B01")
				.putExtra("resourceCode", "C001").putExtra("beginTime", yesterday + " 19:00:00")
				.putExtra("endTime", yesterday + " 19:30:00").putExtra("assertTitle", "晚间新闻")
				.putExtra("playType", PlayType.PLAYBACK.getValue());
		group = start(brand);
		// Waits until the right and bottom panes are attached, so each test can reach into their
		// views at once.
		idleUntil(() -> pane("activityRight") != null && pane("activityRight").getView() != null
				&& pane("activityBottom").getView() != null);
	}

	private Fragment pane(String tag) {
		return group.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void playing(String part) throws Exception {
		playing(pane("activityTop"), part);
	}

	/** The epoch second of the hour the given days ago. */
	private static long at(int daysAgo, int hour) {
		// Uses the system zone so it matches how the player turns a local begin time into epoch
		// seconds. For example, `at(2, 19)` is 19:00 two days ago.
		return LocalDate.now().minusDays(daysAgo).atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private String intro(int id) {
		return ((TextView) pane("activityBottom").getView().findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheBrandsTimeRangeBackAndGoesFullScreen() throws Exception {
		playing("/playback/C001?begin=");
		// A brand airing plays over a bounded range, so the URL also carries an end.
		assertTrue(video(pane("activityTop")).getVideoURIString().contains("&end="));
		assertEquals("晚间新闻", ((TextView) group.findViewById(R.id.title_text)).getText());
		pane("activityTop").getView().findViewById(R.id.player_full).performClick();
		assertEquals(View.GONE, group.findViewById(R.id.container_right).getVisibility());
		((LiveActivity) pane("activityTop")).changViewPortrait();
		assertEquals(View.VISIBLE, group.findViewById(R.id.container_bottom).getVisibility());
		click(group, R.id.back_btn);
		assertTrue(group.isFinishing());
	}

	@Test
	public void theGuideOpensWhileTomorrowsAiringIsOpen() throws Exception {
		String tomorrow = LocalDate.now().plusDays(1).toString();
		group = start(action(R.string.activity_playbackplayergroup).putExtra("brandID", "B01")
				.putExtra("resourceCode", "C001").putExtra("beginTime", tomorrow + " 19:00:00")
				.putExtra("endTime", tomorrow + " 19:30:00").putExtra("assertTitle", "晚间新闻")
				.putExtra("playType", PlayType.PLAYBACK.getValue()));
		// The guide button is tapped only after the player has created its guide window, found by
		// reflection.
		idleUntil(() -> pane("activityTop").getView() != null
				&& ReflectionHelpers.getField(pane("activityTop"), "epgWindow") != null);
		pane("activityTop").getView().findViewById(R.id.player_epg).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void introductionShowsTheBrandAndShares() throws Exception {
		idleUntil(() -> intro(R.id.pro_type).equals("栏目：晚间新闻"));
		assertEquals("频道：综合频道", intro(R.id.pro_direct));
		assertEquals("每晚七点的新闻", intro(R.id.pro_intro));
		// The favourite button is hidden for brand airings.
		assertEquals(View.INVISIBLE, pane("activityBottom").getView().findViewById(R.id.vod_favourite_btn).getVisibility());
		pane("activityBottom").getView().findViewById(R.id.vod_share_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.share_button).performClick();
		// Sharing starts a chooser whose wrapped intent carries text naming the brand and its id.
		Intent send = shadowOf(group).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("晚间新闻") && send.getStringExtra(Intent.EXTRA_TEXT).contains("B01"));
	}

	@Test
	public void tabsListPastProgrammesTheGuideAndComments() throws Exception {
		AdapterView<?> past = page(pane("activityRight"), 0, 6);
		// The past-airings tab ends with yesterday's airing. Tapping row 4 plays the airing two
		// days ago, and its completion moves on to the following day's airing.
		assertTrue(((ProgramInfo) past.getAdapter().getItem(5)).getBeginTime().startsWith(yesterday));
		past.performItemClick(null, 4, 4);
		playing("begin=" + at(2, 19) + "&");
		video(pane("activityTop")).getOnCompletionListener().onCompletion(null);
		playing("begin=" + at(1, 19) + "&");
		// Row 5's play button becomes visible once its airing is the one playing.
		idleUntil(() -> past.getAdapter().getView(5, null, past).findViewById(R.id.live_epg_play_btn).getVisibility() == View.VISIBLE);

		assertEquals(9, page(pane("activityRight"), 1, 9).getAdapter().getCount());
		login("lisi", "654321");
		AdapterView<?> comments = page(pane("activityRight"), 2, 0);
		type(group, R.id.comment_input, "每天都看");
		click(group, R.id.comment_send);
		idleUntil(() -> comments.getAdapter().getCount() == 1);
		TextView commentTab = pane("activityRight").getView().findViewById(R.id.comment_text);
		// Sending a comment adds it to the comments list and keeps the comment tab in its selected
		// colour.
		assertEquals(group.getResources().getColor(R.color.catalog_seleced), commentTab.getCurrentTextColor());
	}

	@Test
	public void aGuidePickIsFollowedByTheGuidesNextProgramme() throws Exception {
		page(pane("activityRight"), 0, 6).performItemClick(null, 4, 4);
		playing("begin=" + at(2, 19) + "&");
		// After a pick from the guide tab, completion follows the guide rather than the brand.
		// Today's 08:00 programme is followed by the one on air at 12:30, so the channel goes
		// live.
		page(pane("activityRight"), 1, 9).performItemClick(null, 2, 2);
		playing("begin=" + at(0, 8) + "&");
		video(pane("activityTop")).getOnCompletionListener().onCompletion(null);
		playing("/live/C001");
	}

	@Test
	public void anOnAirBrandPlaysOnPastItsProgrammesEnd() throws Exception {
		// Ten seconds before the airing ends, it has already begun and not finished, so it plays
		// live. Fifteen idle seconds carry it past 22:00, and the player title then switches to
		// the next programme.
		setClock("21:59:50");
		String today = LocalDate.now().toString();
		group = start(action(R.string.activity_playbackplayergroup).putExtra("brandID", "B02")
				.putExtra("resourceCode", "C002").putExtra("beginTime", today + " 19:30:00")
				.putExtra("endTime", today + " 22:00:00").putExtra("assertTitle", "黄金剧场")
				.putExtra("playType", PlayType.PLAYBACK.getValue()));
		idleUntil(() -> pane("activityTop").getView() != null && page(pane("activityRight"), 0, 7) != null);
		playing("/live/C002");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals("体育新闻", ((TextView) pane("activityTop").getView().findViewById(R.id.player_title)).getText());
	}

	/** Taps 晚间新闻 in 综合频道's brand grid of the live screen and opens the group it starts. */
	private void tapBrandInGrid() throws Exception {
		FragmentActivity live = start(action(R.string.activity_livewatchfragment));
		GridView brands = live.findViewById(R.id.live_detail_brandChannelList_gridview);
		idleUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2);
		brands.getAdapter().getView(0, null, brands).performClick();
		// Opens the group from the intent the grid tap started, exactly as the live screen built
		// it.
		group = start(shadowOf(live).getNextStartedActivity());
		idleUntil(() -> pane("activityTop").getView() != null);
	}

	@Test
	public void aBrandTappedInTheGridAtMiddayPlaysBackAnAiringThatHasBegun() throws Exception {
		tapBrandInGrid();
		// At 12:30 today's 19:00 airing has not begun, so the tap plays yesterday's.
		playing("/playback/C001?begin=" + at(1, 19) + "&");
	}

	@Test
	public void theLatestAiringPlayedToItsEndIsFollowedByNothingOutsideTheBrand() throws Exception {
		setClock("20:00:00");
		tapBrandInGrid();
		AdapterView<?> past = page(pane("activityRight"), 0, 7);
		// At 20:00 today's airing has begun and is the latest. When it ends, the URL must stay the
		// same after 500 ms, and no past row may show the play button.
		String airing = playing(pane("activityTop"), "/playback/C001?begin=" + at(0, 19) + "&");
		video(pane("activityTop")).getOnCompletionListener().onCompletion(null);
		long replies = System.currentTimeMillis() + 500;
		idleUntil(() -> System.currentTimeMillis() > replies);
		assertEquals(airing, video(pane("activityTop")).getVideoURIString());
		for (int row = 0; row < 6; row++) {
			assertEquals(View.INVISIBLE, past.getAdapter().getView(row, null, past).findViewById(R.id.live_epg_play_btn).getVisibility());
		}
	}
}
