/*
 * Lists the user's bookings from the server. The list reloads on create, after a batch of
 * cancellations finishes, and whenever the app broadcasts UPDATE_BOOK_LIST. booksChosed holds the
 * bookings picked in edit mode; the adapter ticks those rows, and deleteAll sends one cancel
 * request per picked booking and reloads once all have answered. Outside edit mode, a tap
 * relaunches the app's main screen with the booking's channel and start time.
 */
package com.galtedex.dvbott.tv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.DelBookParameters;
import com.galtedex.transport.requestparameters.UserCodeParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's booked programmes, listed again whenever the live screen changes a booking. Tapping
 * one opens the live tab on it; in edit mode taps choose bookings and deleteAll cancels the chosen
 * ones at the server.
 */
public class SearchBookListActivity extends Activity implements AdapterView.OnItemClickListener {
	protected Activity mActivity;
	protected String flag;
	protected View topbar;
	protected TextView cancelAll;
	protected boolean editFlag;
	/**
	 * The bookings picked for cancelling; deleteAll empties it as soon as its requests are sent.
	 */
	protected List<ProgramInfo> booksChosed = new ArrayList<ProgramInfo>();
	protected BookListAdapter bookListAdapter;
	/** Sent by the live screen after a booking is added or cancelled there. */
	private static final String UPDATE_BOOK_LIST = "com.galtedex.ott.phone.tv.activity.Reminder.updatebooklist";
	private final BroadcastReceiver bookListUpdate = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.search_book_list);
		initView();
		load();
		// Only the app's own broadcasts reach this receiver, and it stays registered until
		// onDestroy.
		registerReceiver(bookListUpdate, new IntentFilter(UPDATE_BOOK_LIST), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(bookListUpdate);
		super.onDestroy();
	}

	protected void initView() {
		topbar = findViewById(R.id.top_bar);
		((TextView) topbar.findViewById(R.id.title_text)).setText(R.string.tv_orders);
		cancelAll = (TextView) findViewById(R.id.cancel_all);
		cancelAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing before selecting all means every listed booking, and nothing else, is
				// cancelled.
				booksChosed.clear();
				selectAll();
				deleteAll();
			}
		});
		ListView list = (ListView) findViewById(R.id.book_list_view);
		bookListAdapter = new BookListAdapter();
		list.setAdapter(bookListAdapter);
		list.setOnItemClickListener(this);
	}

	private void load() {
		UserCodeParameters parameters = new UserCodeParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		IDFUserCenterAgent.getInstance().queryBook(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// A failed result keeps the list that was shown before.
				if (BaseJsonBean.checkResult(mActivity, jsonBean)) {
					// The reply replaces the list rather than adding to it.
					bookListAdapter.removeAllDatas();
					bookListAdapter.addNewData(((ProgramInfosJson) jsonBean).getProgram());
					bookListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/** Chooses every booking. */
	protected void selectAll() {
		for (Object book : bookListAdapter.getDatas()) {
			// Skips bookings already chosen, so none is sent for cancelling twice.
			if (!booksChosed.contains(book)) {
				booksChosed.add((ProgramInfo) book);
			}
		}
		bookListAdapter.notifyDataSetChanged();
	}

	/** Cancels the chosen bookings at the server, then lists the rest. */
	protected void deleteAll() {
		// A one-element array lets the listeners, which can only see final locals, count down the
		// replies together. Example: three chosen bookings start it at 3, and only the third reply
		// reloads the list; with nothing chosen, no request is sent and no reload happens.
		final int[] pending = { booksChosed.size() };
		for (ProgramInfo book : booksChosed) {
			DelBookParameters parameters = new DelBookParameters();
			parameters.setProgramId(book.getProgramId());
			parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setUserName(Session.getInstance().getUserName());
			IDFUserCenterAgent.getInstance().delBook(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					BaseJsonBean.checkResult(mActivity, jsonBean);
					// Every reply counts, failed or not, so the list reloads even when a
					// cancellation fails.
					if (--pending[0] == 0) {
						load();
					}
				}
			});
		}
		// Emptied right after sending; the listeners do not read the list, so clearing it here
		// does not affect them.
		booksChosed.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo book = (ProgramInfo) bookListAdapter.getItem(position);
		if (editFlag) {
			// remove returns false when the booking was not chosen, so each tap toggles it.
			if (!booksChosed.remove(book)) {
				booksChosed.add(book);
			}
			bookListAdapter.notifyDataSetChanged();
			return;
		}
		Bundle bookProgramInfo = new Bundle();
		bookProgramInfo.putString("curChannelResourceCode", book.getChannelResourceCode());
		bookProgramInfo.putString("beginTime", book.getBeginTime());
		// Opens the app's launch screen with GOTO_INDEX set to 2, and the booking's channel and
		// start time in a bundle extra.
		Intent main = getPackageManager().getLaunchIntentForPackage(getPackageName());
		main.putExtra("GOTO_INDEX", "2");
		main.putExtra("book_program_info", bookProgramInfo);
		startActivity(main);
	}

	protected class BookListAdapter extends CommonAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: only a new row is inflated, and every field, the tick included,
			// is set again each time.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.book_item, parent, false);
			}
			// Each row shows the name, then the channel with the first ten characters of the begin
			// time and the time Utility.getTimeFromDateStr gives from it; the begin time needs at
			// least ten characters.
			ProgramInfo book = (ProgramInfo) getItem(position);
			((TextView) convertView.findViewById(R.id.book_name)).setText(book.getEventName());
			((TextView) convertView.findViewById(R.id.book_channel)).setText(book.getChannelName() + "  "
					+ book.getBeginTime().substring(0, 10) + " " + Utility.getTimeFromDateStr(book.getBeginTime()));
			// A row is ticked only in edit mode, and only when its booking is chosen.
			convertView.findViewById(R.id.book_check).setVisibility(
					editFlag && booksChosed.contains(book) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
