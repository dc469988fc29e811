package com.galtedex.ott.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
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

import java.time.LocalDate;
import java.time.ZoneId;

public class BrandPlaybackTest extends AppTestBase {
	private TPlayBackPlayerGroupActivity group;
	private final String yesterday = LocalDate.now().minusDays(1).toString();

	@Before
	public void openBrand() throws Exception {
		setClock("12:30:00");
		Intent brand = action(R.string.activity_playbackplayergroup).putExtra("brandID", "B01")
				.putExtra("resourceCode", "C001").putExtra("beginTime", yesterday + " 19:00:00")
				.putExtra("endTime", yesterday + " 19:30:00").putExtra("assertTitle", "晚间新闻")
				.putExtra("playType", PlayType.PLAYBACK.getValue());
		group = start(brand);
		idleUntil(() -> pane("activityRight") != null && pane("activityRight").getView() != null
				&& pane("activityBottom").getView() != null);
	}

	private Fragment pane(String tag) {
		return group.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void playing(String part) throws Exception {
		playing(pane("activityTop"), part);
	}

	/** The epoch second of 19:00 the given days ago. */
	private static long sevenPm(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).atTime(19, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private String intro(int id) {
		return ((TextView) pane("activityBottom").getView().findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheBrandsTimeRangeBackAndGoesFullScreen() throws Exception {
		playing("/playback/C001?begin=");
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
	public void introductionShowsTheBrandAndShares() throws Exception {
		idleUntil(() -> intro(R.id.pro_type).equals("栏目：晚间新闻"));
		assertEquals("频道：综合频道", intro(R.id.pro_direct));
		assertEquals("每晚七点的新闻", intro(R.id.pro_intro));
		assertEquals(View.INVISIBLE, pane("activityBottom").getView().findViewById(R.id.vod_favourite_btn).getVisibility());
		pane("activityBottom").getView().findViewById(R.id.vod_share_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.share_button).performClick();
		Intent send = shadowOf(group).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("晚间新闻") && send.getStringExtra(Intent.EXTRA_TEXT).contains("B01"));
	}

	@Test
	public void tabsListPastProgrammesTheGuideAndComments() throws Exception {
		AdapterView<?> past = page(pane("activityRight"), 0, 6);
		assertTrue(((ProgramInfo) past.getAdapter().getItem(5)).getBeginTime().startsWith(yesterday));
		past.performItemClick(null, 4, 4);
		playing("begin=" + sevenPm(2) + "&");
		video(pane("activityTop")).getOnCompletionListener().onCompletion(null);
		playing("begin=" + sevenPm(1) + "&");
		idleUntil(() -> past.getAdapter().getView(5, null, past).findViewById(R.id.live_epg_play_btn).getVisibility() == View.VISIBLE);

		assertEquals(9, page(pane("activityRight"), 1, 9).getAdapter().getCount());
		login("lisi", "654321");
		AdapterView<?> comments = page(pane("activityRight"), 2, 0);
		type(group, R.id.comment_input, "每天都看");
		click(group, R.id.comment_send);
		idleUntil(() -> comments.getAdapter().getCount() == 1);
		TextView commentTab = pane("activityRight").getView().findViewById(R.id.comment_text);
		assertEquals(group.getResources().getColor(R.color.catalog_seleced), commentTab.getCurrentTextColor());
	}
}
