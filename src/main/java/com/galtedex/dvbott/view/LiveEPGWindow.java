/*
 * A popup whose content is a plain ListView of one-line strings. The rows are rebuilt from
 * programs whenever the data or the current programme id changes. initDatas has to run before the
 * list can be clicked, since onItemClick calls the listener it sets. A click dismisses the popup
 * first and then passes the programme and its row index.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's guide popup: a channel's programmes, the current one marked; picking one tells
 * the listener.
 */
public class LiveEPGWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	public interface OnClickItemListener {
		void onItemClick(ProgramInfo epg, int index);
	}

	private final Context context;
	private final ListView list;
	private List<ProgramInfo> programs = new ArrayList<ProgramInfo>();
	private OnClickItemListener listener;
	private String curProgramId;

	public LiveEPGWindow(Context context) {
		super(context);
		this.context = context;
		list = new ListView(context);
		list.setOnItemClickListener(this);
		list.setBackgroundColor(0xEE263238);
		setContentView(list);
		// Width comes from the epg_window_width dimension, and the height wraps the rows.
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.epg_window_width));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable gives the popup touches and the back key, and a touch outside dismisses
		// it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void initDatas(List<ProgramInfo> programs, OnClickItemListener listener) {
		// A copy: the live screen clears its own list in place before it loads another guide.
		this.programs = new ArrayList<ProgramInfo>(programs);
		this.listener = listener;
		refresh();
	}

	/** Marks the programme playing now. */
	public void setCurProgramId(String curProgramId) {
		this.curProgramId = curProgramId;
		refresh();
	}

	/**
	 * A new ArrayAdapter is built on each refresh, so the list returns to its top.
	 */
	private void refresh() {
		List<String> rows = new ArrayList<String>();
		for (ProgramInfo program : programs) {
			// equals is called on the programme's id, so curProgramId may be null; then no row
			// gets the playing_now text.
			rows.add(Utility.getTimeFromDateStr(program.getBeginTime()) + "  " + program.getEventName()
					+ (program.getProgramId().equals(curProgramId) ? context.getString(R.string.playing_now) : ""));
		}
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
	}

	public void show(View anchor, int x, int y) {
		// Drops below the anchor, shifted by x and y pixels.
		showAsDropDown(anchor, x, y);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		// position indexes programs directly, because refresh builds one row per programme in the
		// same order.
		listener.onItemClick(programs.get(position), position);
	}
}
