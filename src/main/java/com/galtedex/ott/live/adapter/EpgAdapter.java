/*
 * Binds the ProgramInfo entries of an EPG to rows showing an HH:mm-HH:mm time range, the programme
 * name, a state label and a play icon. The state comes from comparing the programme's begin and
 * end times with the current time corrected by MyApplication.deltatime seconds: finished
 * programmes show a look-back label when hasPlayback is set, the running one shows a live label,
 * and future ones show book or booked according to getIsBook. The row whose program ID matches
 * selectedEpgProgramId gets the theme colours and a visible play icon; every other row gets the
 * normal colours.
 */
package com.galtedex.ott.live.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.util.IDFTextUtil;

public class EpgAdapter extends CommonAdapter {

	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * When false, finished programmes get no state label; it defaults to true.
	 */
	private boolean hasPlayback = true;

	public EpgAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Compared case-insensitively with each row's program ID when the row binds.
	 */
	private String selectedEpgProgramId = "";

	public void setSelectedProgramId(String selectedProgramId) {
		this.selectedEpgProgramId = selectedProgramId;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewEpgHolder holder = null;

		if (convertView == null) {
			holder = new ViewEpgHolder();
			convertView = mInflater.inflate(R.layout.epg_list, null);

			// Only the TOPWAY_PAD package gives rows the fixed height epg_list_height; other
			// packages keep the sizing of the inflated layout.
			if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
				convertView
						.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT, mContext
										.getResources()
										.getDimensionPixelOffset(
												R.dimen.epg_list_height)));
			}

			holder.whole = (RelativeLayout) convertView
					.findViewById(R.id.epg_back_linearlayout);
			holder.epgStartTime = (TextView) convertView
					.findViewById(R.id.epgStartTime);
			holder.epgProgrameName = (TextView) convertView
					.findViewById(R.id.epgProgrameName);
			holder.epgItemstate = (TextView) convertView
					.findViewById(R.id.epg_item_state);
			holder.layStates = (TextView) convertView
					.findViewById(R.id.epg_item_state);
			holder.epgPlayBtn = (ImageView) convertView
					.findViewById(R.id.live_epg_play_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewEpgHolder) convertView.getTag();
		}
		ProgramInfo programInfo = (ProgramInfo) datas.get(position);

		// 节目时间处理
		String beginTime = programInfo.getBeginTime();
		String endTimes = programInfo.getEndTime();
		// For a time in the form yyyy-MM-dd HH:mm:ss, substring(11, 16) keeps HH:mm; a string that
		// is too short or null throws, and the catch leaves that value, and any value not yet
		// trimmed, unchanged.
		try {
			beginTime = beginTime.substring(11, 16);
			endTimes = endTimes.substring(11, 16);
		} catch (Exception e) {
		}
		holder.epgStartTime.setText(beginTime + "-" + endTimes);
		holder.epgProgrameName.setText(programInfo.getEventName());

		long startTime = Utility.dealTimeToMillis(programInfo.getBeginTime());
		long endTime = Utility.dealTimeToMillis(programInfo.getEndTime());
		// deltatime is taken as seconds and multiplied by 1000L in long arithmetic, so a deltatime
		// of 30 moves now forward by 30000 ms.
		long nowTime = System.currentTimeMillis() + MyApplication.deltatime
				* 1000L;
		// Now after end counts as finished, begin up to now before end as running, and begin at or
		// after now as future; when now equals end and begin is earlier, no branch runs and the
		// label keeps its previous bind.
		if (nowTime > endTime) {
			if (hasPlayback) {
				holder.epgItemstate.setVisibility(View.VISIBLE);
				holder.epgItemstate.setText(R.string.look_back);
			} else {
				holder.epgItemstate.setVisibility(View.INVISIBLE);
			}
		} else if (startTime <= nowTime && nowTime < endTime) {

			holder.epgItemstate.setVisibility(View.VISIBLE);
			holder.epgItemstate.setText(R.string.play_on_live);
		} else if (startTime >= nowTime) {
			holder.epgItemstate.setVisibility(View.VISIBLE);
			// An isBook value other than 0 or 1 leaves the label text from the row's previous
			// bind.
			if (programInfo.getIsBook() == 0) {
				holder.epgItemstate.setText(R.string.book);
			} else if (1 == programInfo.getIsBook()) {
				holder.epgItemstate.setText(R.string.booked);
			}
		}
		// isNull is checked first, so a programme with no ID is never highlighted.
		if (!IDFTextUtil.isNull(programInfo.getProgramId()) && selectedEpgProgramId.equalsIgnoreCase(programInfo.getProgramId())) {
			holder.whole.setBackgroundColor(Color.parseColor("#fafbfc"));
			holder.epgStartTime.setTextColor(mContext.getResources().getColor(
					R.color.fly_theme_color1));
			holder.epgProgrameName.setTextColor(mContext.getResources()
					.getColor(R.color.fly_theme_color1));
			holder.epgItemstate.setTextColor(mContext.getResources().getColor(
					R.color.fly_theme_color1));
			holder.epgPlayBtn.setVisibility(View.VISIBLE);
		} else {
			holder.whole.setBackgroundColor(Color.parseColor("#e3e8eb"));
			holder.epgStartTime.setTextColor(mContext.getResources().getColor(
					R.color.topway_text_normal_color));
			holder.epgProgrameName.setTextColor(mContext.getResources()
					.getColor(R.color.topway_text_normal_color));
			holder.epgItemstate.setTextColor(mContext.getResources().getColor(
					R.color.topway_text_normal_color));
			holder.epgPlayBtn.setVisibility(View.INVISIBLE);

		}

		return convertView;
	}

	/**
	 * epgItemstate and layStates are found by the same view ID, so both refer to one TextView.
	 */
	class ViewEpgHolder {
		public RelativeLayout whole;
		public ImageView epgPlayBtn;
		public TextView epgStartTime;
		public TextView epgProgrameName;
		public TextView epgItemstate;
		public TextView layStates;
	}

	public boolean isHasPlayback() {
		return hasPlayback;
	}

	/**
	 * Takes effect only when rows next bind.
	 */
	public void setHasPlayback(boolean hasPlayback) {
		this.hasPlayback = hasPlayback;
	}

}
