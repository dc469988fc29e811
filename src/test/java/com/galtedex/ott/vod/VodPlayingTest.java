/*
 * Opens the player group screen for an asset, a series or a catalog, and checks its three panes.
 * The panes are found by fragment tag: activityTop holds the player, activityRight the episodes,
 * comments, related assets or a catalog's assets, and activityBottom the introduction, favourite
 * and share. open stores the activity in group and waits until the right and bottom panes have
 * views. pane, intro and favouriteImage read from group, so they work only after open, or after
 * group is assigned as the history test does itself. assetIntent builds the intent through
 * PlayerUtils, from an asset made in place.
 */
package com.galtedex.ott.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galtedex.AppTestBase;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.ott.vod.activity.TVodPlayerGroupActivity;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Catalog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VodPlayingTest extends AppTestBase {
	private TVodPlayerGroupActivity group;

	private static Intent assetIntent(String code, int type) {
		// Gson reads this leniently, so unquoted names and single quotes parse. The id is the code
		// minus its first character (A1003 gives 1003) and the name is 名 plus the code, which
		// later checks look for. type 1 makes the asset a series. The code must not be empty.
		AssetListInfo asset = new Gson().fromJson("{resourceCode:'" + code + "',assetID:'" + code.substring(1)
				+ "',assetName:'名" + code + "',type:" + type + ",videoType:1}", AssetListInfo.class);
		return PlayerUtils.vodPlayerIntent(RuntimeEnvironment.getApplication(), asset);
	}

	private TVodPlayerGroupActivity open(Intent intent) throws Exception {
		group = start(intent);
		// Both panes fill in views built after the screen starts, so the wait is on their views;
		// the top pane is not part of this wait.
		idleUntil(() -> pane("activityRight") != null && pane("activityRight").getView() != null
				&& pane("activityBottom").getView() != null);
		return group;
	}

	private Fragment pane(String tag) {
		// Null until the screen has added a fragment under that tag.
		return group.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void playing(String part) throws Exception {
		playing(pane("activityTop"), part);
	}

	private String intro(int id) {
		return ((TextView) pane("activityBottom").getView().findViewById(id)).getText().toString();
	}

	private int favouriteImage() {
		// Robolectric's shadow records the resource id the drawable was created from, so the
		// favourite state reads as one of two drawable ids.
		return shadowOf(((ImageView) pane("activityBottom").getView().findViewById(R.id.vod_favourite_btn))
				.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playsTheAssetAndGoesFullScreenAndBack() throws Exception {
		open(assetIntent("A1003", 0));
		playing("/vod/A1003");
		assertEquals("名A1003", ((TextView) group.findViewById(R.id.title_text)).getText());
		// Full screen hides the right container and the top bar. changViewPortrait, called on the
		// top pane, brings the bottom container back, and back then finishes the screen.
		pane("activityTop").getView().findViewById(R.id.player_full).performClick();
		assertEquals(View.GONE, group.findViewById(R.id.container_right).getVisibility());
		assertEquals(View.GONE, group.findViewById(R.id.top_bar).getVisibility());
		((VodActivity) pane("activityTop")).changViewPortrait();
		assertEquals(View.VISIBLE, group.findViewById(R.id.container_bottom).getVisibility());
		click(group, R.id.back_btn);
		assertTrue(group.isFinishing());
	}

	@Test
	public void introductionShowsTheDetailOrTheCatalog() throws Exception {
		open(assetIntent("A1003", 0));
		// The introduction fills from the detail reply, so the wait is on the director line. Its
		// lines carry label prefixes such as 主演： and 类型：.
		idleUntil(() -> intro(R.id.pro_direct).contains("郭帆"));
		assertEquals("主演：吴京", intro(R.id.pro_major));
		assertEquals("类型：电影", intro(R.id.pro_type));
		assertEquals("太阳将死，人类推着地球去流浪。", intro(R.id.pro_intro));
		assertEquals("流浪地球", ((TextView) pane("activityTop").getView().findViewById(R.id.player_title)).getText());

		// A catalog intent built by hand: the catalog object, ObjType 0 and the catalog id as
		// resourceCode. The introduction then shows 专题： with the alias and the catalog's
		// description, and the right pane is a list of the catalog's two assets.
		Intent catalog = new Intent(group.getString(R.string.activity_vodplayergroup));
		Catalog special = new Gson().fromJson(
				"{columnID:'131',parentID:'13',alias:'科幻专题',describe:'仰望星空的电影'}", Catalog.class);
		catalog.putExtra("catalog", special).putExtra("ObjType", 0).putExtra("resourceCode", "131").putExtra("assertTitle", "科幻专题");
		// open replaces group, so the panes read below are the new screen's.
		open(catalog);
		assertEquals("专题：科幻专题", intro(R.id.pro_type));
		assertEquals("仰望星空的电影", intro(R.id.pro_intro));
		AdapterView<?> assets = (AdapterView<?>) pane("activityRight").getView();
		idleUntil(() -> assets.getAdapter().getCount() == 2);
	}

	@Test
	public void favouriteTogglesForFullUsersOnly() throws Exception {
		open(assetIntent("A1003", 0));
		pane("activityBottom").getView().findViewById(R.id.vod_favourite_btn).performClick();
		// Without a login, the favourite button starts the login screen.
		assertEquals(group.getString(R.string.activity_userlogin), shadowOf(group).getNextStartedActivity().getAction());

		login("zhangsan", "123456");
		open(assetIntent("A1003", 0));
		// The focus drawable marks A1003 as a favourite already. The first tap removes it and
		// leaves U1001 with one favourite; the second tap adds it back at the head of the list.
		idleUntil(() -> favouriteImage() == R.drawable.favorite_but_focus_bg);
		pane("activityBottom").getView().findViewById(R.id.vod_favourite_btn).performClick();
		idleUntil(() -> favouriteImage() == R.drawable.favourt_btn_normal_bg);
		assertEquals(1, server.favourites("U1001").size());
		pane("activityBottom").getView().findViewById(R.id.vod_favourite_btn).performClick();
		idleUntil(() -> favouriteImage() == R.drawable.favorite_but_focus_bg);
		assertEquals("A1003", server.favourites("U1001").get(0));
		// The top pane's favourite button follows the same state, in its pressed look.
		assertEquals(R.drawable.player_selecter_favourt_press, shadowOf(((ImageView) pane("activityTop").getView()
				.findViewById(R.id.player_favourite)).getDrawable()).getCreatedFromResId());

		// The removal's reply comes after the pane has been taken away.
		ShadowToast.reset();
		pane("activityBottom").getView().findViewById(R.id.vod_favourite_btn).performClick();
		// commitNow removes the bottom pane at once, before the reply is handled. The toast still
		// appears and the removal still lands, so handling the reply must not need the pane.
		group.getSupportFragmentManager().beginTransaction().remove(pane("activityBottom")).commitNow();
		idleUntil(() -> group.getString(R.string.delbookmark_sucess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.favourites("U1001").size());
	}

	@Test
	public void shareHandsNameAndCodeToTheChooser() throws Exception {
		open(assetIntent("A1003", 0));
		pane("activityBottom").getView().findViewById(R.id.vod_share_btn).performClick();
		// The share button opens a popup window; the application shadow hands back the latest one,
		// whose share_button starts the chooser.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.share_button).performClick();
		Intent chooser = shadowOf(group).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT, and the text must hold
		// both the name 名A1003 and the code.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("名A1003") && send.getStringExtra(Intent.EXTRA_TEXT).contains("A1003"));
	}

	@Test
	public void episodesPlayAndTurnToTheNext() throws Exception {
		open(assetIntent("A1002", 1));
		// type 1 makes A1002 a series, so the right pane shows its episode label.
		assertEquals(View.VISIBLE, pane("activityRight").getView().findViewById(R.id.ecisode_text).getVisibility());
		AdapterView<?> episodes = page(pane("activityRight"), 0, -1);
		assertEquals(5, episodes.getAdapter().getCount());
		// Position 1 is episode 2, A1002-2. Completing playback moves on to A1002-3, titled with
		// the series name followed by 第3集.
		episodes.performItemClick(null, 1, 1);
		playing("/vod/A1002-2");
		// The completion listener is called directly, with a null player, as when the video
		// reaches its end.
		video(pane("activityTop")).getOnCompletionListener().onCompletion(null);
		playing("/vod/A1002-3");
		assertEquals("大江大河 第3集", ((TextView) pane("activityTop").getView().findViewById(R.id.player_title)).getText());
	}

	@Test
	public void commentsListAndPostAndRelatedAssetsReloadThePanes() throws Exception {
		login("lisi", "654321");
		open(assetIntent("A1003", 0));
		// A1003 is no series, so the episode label is hidden and the right pane's page 0 lists
		// comments.
		assertEquals(View.GONE, pane("activityRight").getView().findViewById(R.id.ecisode_text).getVisibility());
		AdapterView<?> comments = page(pane("activityRight"), 0, -1);
		assertEquals(2, comments.getAdapter().getCount());
		type(group, R.id.comment_input, "看了三遍");
		click(group, R.id.comment_send);
		idleUntil(() -> comments.getAdapter().getCount() == 3);
		// The new comment comes back at position 0, newest first, as the user name, a full-width
		// colon and the text.
		assertTrue(comments.getAdapter().getItem(0).toString().startsWith("lisi：看了三遍"));

		// The recommend label turns the right pane to page 1, the related assets. Tapping one
		// plays it and reloads the title and the bottom pane for that asset.
		pane("activityRight").getView().findViewById(R.id.recommend_text).performClick();
		AdapterView<?> related = page(pane("activityRight"), 1, -1);
		assertEquals("火星救援", ((AssetListInfo) related.getAdapter().getItem(0)).getAssetName());
		related.performItemClick(null, 0, 0);
		playing("/vod/A1008");
		idleUntil(() -> pane("activityBottom").getView() != null && intro(R.id.pro_direct).contains("雷德利·斯科特"));
		assertEquals("火星救援", ((TextView) group.findViewById(R.id.title_text)).getText());
	}

	@Test
	public void continuesFromThePlayHistoryAndRecordsWherePlayingStopped() throws Exception {
		login("zhangsan", "123456");
		// Built through Robolectric directly rather than start, so the test keeps the controller
		// and can pause the screen.
		ActivityController<TVodPlayerGroupActivity> controller = Robolectric.buildActivity(TVodPlayerGroupActivity.class,
				assetIntent("A1002", 1)).setup();
		group = controller.get();
		View dialog = group.findViewById(R.id.abs_player_vod_playcontinue_dialog);
		idleUntil(() -> dialog.getVisibility() == View.VISIBLE);
		// The history holds 600 seconds, shown as 10分00秒. Accepting seeks the video to 600000 ms,
		// and pausing records the position back as 600 seconds.
		assertEquals("上次播放到 10分00秒", ((TextView) group.findViewById(R.id.play_continue_text)).getText());
		click(group, R.id.play_continue_yes);
		idleUntil(() -> ((VideoView) pane("activityTop").getView().findViewById(R.id.player_video)).getCurrentPosition() == 600000);
		controller.pause();
		idleUntil(() -> server.historyPosition("U1001", "A1002") == 600);
	}
}
