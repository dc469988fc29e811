/*
 * Covers the user centre and the lists reached from it, history, favourites, bookings, orders,
 * feedback and software update, by starting each screen from its action string against the stub
 * server. List helpers wait for an adapter to fill, since rows load asynchronously, then tap rows
 * by position and read the queued intent. Deletions are checked by polling the adapter count, and
 * once by reopening the screen to show the server kept them. A guest pass checks that every
 * protected row sends the user to login first.
 */
package com.galtedex.dvbott.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtedex.AppTestBase;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.ott.phone.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserCentreTest extends AppTestBase {
	private static AdapterView<?> list(Activity activity, int id) throws Exception {
		final AdapterView<?> list = activity.findViewById(id);
		// Rows arrive asynchronously, so the adapter may be null or empty right after start; this
		// waits for both.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static void tapRow(AdapterView<?> list, int position) {
		// A null view is allowed; the position doubles as the row id.
		list.performItemClick(null, position, position);
	}

	private static String startedAction(Activity activity) {
		// Throws if nothing was started, so use it only after a tap known to launch.
		return shadowOf(activity).getNextStartedActivity().getAction();
	}

	@Test
	public void guestsAreSentToLoginAndFullUsersSeeTheirProfile() throws Exception {
		// needUpdate true must show the update dot drawable next to the update row.
		MyApplication.needUpdate = true;
		Activity centre = start(action(R.string.activity_usercenter));
		assertEquals(centre.getString(R.string.click_to_login), ((TextView) centre.findViewById(R.id.login_text)).getText());
		assertEquals(R.drawable.mine_update_dot, shadowOf(((TextView) centre.findViewById(R.id.update_text))
				.getCompoundDrawables()[0]).getCreatedFromResId());
		String login = centre.getString(R.string.activity_userlogin);
		// Each protected item queues one login launch, consumed one per click.
		for (int item : new int[] { R.id.login_image_layout, R.id.history_records_text, R.id.collects_text,
				R.id.order_text, R.id.devices_text }) {
			click(centre, item);
			assertEquals(login, startedAction(centre));
		}

		login("zhangsan", "123456");
		Activity mine = start(action(R.string.activity_usercenter));
		assertEquals("张三", ((TextView) mine.findViewById(R.id.login_text)).getText());
		click(mine, R.id.login_image_layout);
		// Once logged in, the avatar opens the profile for a result with request code 22.
		assertEquals(22, shadowOf(mine).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void historyPlaysARecordAndDeletesTheChosenOnes() throws Exception {
		login("zhangsan", "123456");
		// Flag 1 selects history; flag 2, used below, selects favourites.
		Activity history = start(action(R.string.activity_userhistoryandcollection).putExtra("flag", 1));
		AdapterView<?> grid = list(history, R.id.history_grid);
		assertEquals(2, grid.getAdapter().getCount());
		tapRow(grid, 0);
		Intent play = shadowOf(history).getNextStartedActivity();
		assertEquals(history.getString(R.string.activity_vodplayergroup), play.getAction());
		assertEquals("A1002", play.getStringExtra("resourceCode"));
		assertEquals("大江大河", play.getStringExtra("assertTitle"));

		// In edit mode, delete with nothing chosen toasts select_nothing, and a row tap then
		// selects instead of playing.
		click(history, R.id.topway_pad_topbar_editBtn);
		click(history, R.id.topway_pad_topbar_deleteBtn);
		assertEquals(history.getString(R.string.select_nothing), ShadowToast.getTextOfLatestToast());
		tapRow(grid, 0);
		click(history, R.id.topway_pad_topbar_deleteBtn);
		idleUntil(() -> grid.getAdapter().getCount() == 1);
		// Reopening the screen shows the server kept the deletion, not only the local adapter.
		assertEquals(1, list(start(action(R.string.activity_userhistoryandcollection).putExtra("flag", 1)),
				R.id.history_grid).getAdapter().getCount());
	}

	@Test
	public void favouritesSelectAllDeletesEveryOne() throws Exception {
		login("zhangsan", "123456");
		Activity favourites = start(action(R.string.activity_userhistoryandcollection).putExtra("flag", 2));
		AdapterView<?> grid = list(favourites, R.id.history_grid);
		assertEquals(2, grid.getAdapter().getCount());
		click(favourites, R.id.topway_pad_topbar_editBtn);
		// Select-all followed by delete must empty the list.
		click(favourites, R.id.topway_pad_topbar_selectBtn);
		click(favourites, R.id.topway_pad_topbar_deleteBtn);
		idleUntil(() -> grid.getAdapter().getCount() == 0);
	}

	@Test
	public void bookingsOpenTheLiveTabAndDeleteTheChosenOnes() throws Exception {
		login("zhangsan", "123456");
		Activity books = start(action(R.string.activity_searchbooklist).putExtra("flag", "usercenter"));
		AdapterView<?> rows = list(books, R.id.book_list_view);
		assertEquals(2, rows.getAdapter().getCount());
		tapRow(rows, 0);
		Intent live = shadowOf(books).getNextStartedActivity();
		// A booking opens the main screen on tab "2" with the booking bundle, the same extras the
		// main activity's tests deliver.
		assertEquals("2", live.getStringExtra("GOTO_INDEX"));
		Bundle booking = live.getBundleExtra("book_program_info");
		assertEquals("C001", booking.getString("curChannelResourceCode"));
		assertTrue(booking.getString("beginTime").endsWith("19:30:00"));

		click(books, R.id.topway_pad_topbar_editBtn);
		tapRow(rows, 0);
		click(books, R.id.topway_pad_topbar_deleteBtn);
		idleUntil(() -> rows.getAdapter().getCount() == 1);
	}

	@Test
	public void feedbackReachesTheServerAndClearsTheForm() throws Exception {
		login("zhangsan", "123456");
		Activity feedback = start(action(R.string.activity_userfeedback));
		assertEquals("13800000001", ((TextView) feedback.findViewById(R.id.feedback_phone)).getText().toString());
		// Choosing the content type is expected to send feedbackType "2".
		click(feedback, R.id.feedback_type_content);
		type(feedback, R.id.feedback_content, "直播卡顿");
		type(feedback, R.id.feedback_email, "z@example.com");
		click(feedback, R.id.submit_button);
		idleUntil(() -> feedback.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
		JsonObject sent = server.feedbacks().get(0);
		assertEquals("直播卡顿", sent.get("feedback").getAsString());
		assertEquals("2", sent.get("feedbackType").getAsString());
		assertEquals("U1001", sent.get("userCode").getAsString());
		// After success the content is cleared while the prefilled phone is kept.
		assertEquals("", ((TextView) feedback.findViewById(R.id.feedback_content)).getText().toString());
		assertEquals("13800000001", ((TextView) feedback.findViewById(R.id.feedback_phone)).getText().toString());
	}

	@Test
	public void softwareUpdateShowsTheNewerVersion() throws Exception {
		// Starting from false lets the final check prove the screen itself set needUpdate after
		// finding a newer version.
		MyApplication.needUpdate = false;
		Activity update = start(action(R.string.activity_softwareupdate));
		TextView status = update.findViewById(R.id.update_status);
		idleUntil(() -> status.getText().length() > 0);
		assertTrue(status.getText().toString().contains("1.2"));
		assertTrue(MyApplication.needUpdate);
	}

	@Test
	public void packagesListAndOpenTheirDetail() throws Exception {
		login("zhangsan", "123456");
		Activity orders = start(action(R.string.activity_userauthororder));
		AdapterView<?> rows = list(orders, R.id.author_order_list);
		assertEquals(2, rows.getAdapter().getCount());
		tapRow(rows, 1);
		Activity detail = start(shadowOf(orders).getNextStartedActivity());
		String text = ((TextView) detail.findViewById(R.id.order_detail)).getText().toString();
		// The second package's detail shows its name and monthly price.
		assertTrue(text.contains("高清点播包") && text.contains("30元/月"));
	}
}
