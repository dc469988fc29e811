/*
 * Hosts the live player fragment in a bare FragmentActivity and checks which stream URLs it plays
 * from the base class's stub server, how its guide popup and title follow the programme list, when
 * catch-up chooses live over playback, and how bitrate, stop, resume and trial gating behave. Each
 * test calls host first, which sets the argument bundle before commitNow attaches the fragment, so
 * the view is built with the channel already known. The playing helper returns a played URL string
 * that the tests match by a path fragment. MyApplication.deltatime is a static clock offset that
 * the catch-up test sets and then resets to 0.
 */
package com.galtedex.dvbott.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.AppTestBase;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.live.activity.LiveActivity;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlayerTest extends AppTestBase {
	private FragmentActivity host;

	private <T extends Fragment> T host(T player, Bundle args) {
		// Arguments must be set before the fragment is added; commitNow runs the transaction
		// synchronously, so the view exists when this returns.
		player.setArguments(args);
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
		return player;
	}

	private static Bundle channel(String code) {
		Bundle args = new Bundle();
		args.putInt("sourceType", 6);
		args.putString("curChannelResourceCode", code);
		args.putInt("videoType", 1);
		args.putInt("playType", PlayType.VOB.getValue());
		return args;
	}

	private static String title(Fragment player) {
		return ((TextView) player.getView().findViewById(R.id.player_title)).getText().toString();
	}

	private static ProgramInfo programme(String id, long beginSeconds, long endSeconds) {
		// Date takes milliseconds, hence the times 1000; the pattern and Locale.US give the text
		// form ProgramInfo stores, in the JVM's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		return new ProgramInfo(id, "1", "", format.format(new Date(beginSeconds * 1000)),
				format.format(new Date(endSeconds * 1000)), "节目" + id, "", "", 0, 0, 0, "", null, 0, 1, "", "C001",
				"综合频道", 1);
	}

	@Test
	public void liveChannelPlaysAndItsGuidePlaysAProgrammeBack() throws Exception {
		LiveActivity live = host(new LiveActivity(), channel("C001"));
		String url = playing(live, "/live/C001");
		// A fresh channel plays live with the default bitrate 800 as a query parameter.
		assertEquals(server.url() + "/live/C001?bitrate=800", url);

		// The click is repeated inside the poll because the guide may not be loaded at the first
		// click; the loop ends once a popup window exists.
		idleUntil(() -> {
			live.getView().findViewById(R.id.player_epg).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The stub guide yields 9 rows, and exactly one of them must carry the on-air marker text.
		assertEquals(9, rows.getAdapter().getCount());
		int marked = 0;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			marked += rows.getAdapter().getItem(i).toString().contains("正在播放") ? 1 : 0;
		}
		assertEquals(1, marked);

		// Tapping row 0 switches to a playback URL that keeps bitrate 800 and retitles the player
		// with that programme's name.
		rows.performItemClick(null, 0, 0);
		assertTrue(playing(live, "/playback/C001?begin=").contains("bitrate=800"));
		assertEquals("午夜剧场", title(live));
	}

	@Test
	public void changeEpgDatasTitlesTheProgrammeOnAir() throws Exception {
		LiveActivity live = host(new LiveActivity(), channel("C002"));
		playing(live, "/live/C002");
		// Programme a ended an hour ago and b spans the present, so the title must become b's
		// name.
		long now = System.currentTimeMillis() / 1000;
		List<ProgramInfo> guide = new ArrayList<>();
		guide.add(programme("a", now - 7200, now - 3600));
		guide.add(programme("b", now - 3600, now + 3600));
		live.changeEpgDatas(guide);
		assertEquals("节目b", title(live));
	}

	@Test
	public void catchUpIsLiveInsideTheProgrammeAndPlaybackAtItsEnd() throws Exception {
		LiveActivity live = host(new LiveActivity(), channel("C003"));
		playing(live, "/live/C003");
		long begin = System.currentTimeMillis() / 1000 - 7200;
		ProgramInfo programme = programme("p", begin, begin + 3600);

		// With deltatime = begin - now the player's clock sits at the programme start, inside it,
		// so catch-up plays live; for now = 10000, begin = 2800 and deltatime = -7200, while the
		// second setting gives 6400 - 10000 = -3600, the programme end, so playback with begin and
		// end seconds is chosen.
		MyApplication.deltatime = begin - System.currentTimeMillis() / 1000;
		live.playPlayBackSerial(true, 0, programme, 0);
		// The URL names C001, the programme's channel code, not the hosted C003.
		assertEquals(server.url() + "/live/C001?bitrate=800", playing(live, "/live/C001"));

		MyApplication.deltatime = begin + 3600 - System.currentTimeMillis() / 1000;
		live.playPlayBackSerial(true, 0, programme, 0);
		assertTrue(playing(live, "/playback/C001?begin=" + begin + "&end=" + (begin + 3600)).endsWith("bitrate=800"));

		// Reset to 0 so the search-result call and later tests see the real clock.
		MyApplication.deltatime = 0;
		// A search result plays back the channel passed in, not the programme's, and shows the
		// given title.
		live.playPlaybackBySearchResult(true, "C003", programme.getBeginTime(), programme.getEndTime(), "搜索节目");
		playing(live, "/playback/C003?begin=" + begin);
		assertEquals("搜索节目", title(live));
	}

	@Test
	public void trialAccountsPlayOnlyOnTheFirstTab() throws Exception {
		login("trial", "111111");
		LiveActivity live = host(new LiveActivity(), channel("C001"));
		playing(live, "/live/C001");
		// Stopping first makes the STOP check below reflect the refusal, not the earlier live
		// play.
		live.playerStop();
		live.setCurrentFragmentIndex(1);
		// For a trial login, index 1 queues the login screen and leaves the video stopped, while
		// index 0 starts playback with no launch.
		live.startPlay();
		assertEquals(live.getString(R.string.activity_userlogin), shadowOf(host).getNextStartedActivity().getAction());
		assertEquals(ShadowVideoView.STOP, video(live).getCurrentVideoState());
		live.setCurrentFragmentIndex(0);
		live.startPlay();
		assertNull(shadowOf(host).getNextStartedActivity());
		idleUntil(() -> video(live).getCurrentVideoState() == ShadowVideoView.START);
	}

	@Test
	public void controlsChangeBitRateStopAndFollowTheGuide() throws Exception {
		LiveActivity live = host(new LiveActivity(), channel("C001"));
		playing(live, "/live/C001");
		LinearLayout rates = live.getView().findViewById(R.id.player_bitrates);
		// Two bitrate buttons; picking the second selects it, replays at 2000 and hides the wait
		// indicator.
		assertEquals(2, rates.getChildCount());
		rates.getChildAt(1).performClick();
		assertTrue(rates.getChildAt(1).isSelected());
		assertEquals(server.url() + "/live/C001?bitrate=2000", playing(live, "bitrate=2000"));
		assertEquals(View.GONE, live.getView().findViewById(R.id.player_wait).getVisibility());

		live.playerStop();
		assertEquals(ShadowVideoView.STOP, video(live).getCurrentVideoState());
		live.playerResume();
		idleUntil(() -> video(live).getCurrentVideoState() == ShadowVideoView.START);

		final List<Integer> turned = new ArrayList<>();
		// The listener records the index for live switches and -1 otherwise, so a playback switch
		// would show up as -1.
		live.setOnchangeEsicodeListener((index, isLive) -> turned.add(isLive ? index : -1));
		long now = System.currentTimeMillis() / 1000;
		List<ProgramInfo> guide = new ArrayList<>();
		// Programme a ends 60 s from now; idling 61 s lets the player move on, recording exactly
		// one live switch to index 1 and retitling to b.
		guide.add(programme("a", now - 60, now + 60));
		guide.add(programme("b", now + 60, now + 3600));
		live.changeEpgDatas(guide);
		live.playPlayBackSerial(true, 0, guide.get(0), 0);
		idleUntil(() -> live.getView().findViewById(R.id.player_wait).getVisibility() == View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(List.of(1), turned);
		assertEquals("节目b", title(live));
	}
}
