/*
 * Binds each Channelbrand in the adapter's data to a grid cell showing its first poster, channel
 * name, brand name, begin time and play day, and makes a tapped cell start a playback activity for
 * that brand. Cells are reused through a ViewHolder kept in the view's tag, so child views are
 * looked up only when a new cell is inflated. The playback request is an implicit Intent whose
 * action comes from a string resource and whose extras carry the brand's ID, channel resource
 * code, begin and end times, title and the PLAYBACK play type.
 */
package com.galtedex.ott.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.util.IDFTextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandChannelAdapter extends CommonAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;

	public BrandChannelAdapter(Activity activity) {
		this.mInflater = LayoutInflater.from(activity);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no cell is available for reuse; the holder is then built once
		// and stored as the tag that later binds read back.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.live_channel_brand_gridview_item, null);
			holder = new ViewHolder();
			holder.brandChannelName = (TextView) convertView
					.findViewById(R.id.live_channel_brand_channelname);
			holder.brandName = (TextView) convertView
					.findViewById(R.id.live_channel_brand_name);
			holder.brandImg = (ImageView) convertView
					.findViewById(R.id.live_channel_brand_img);
			holder.brandTime = (TextView) convertView
					.findViewById(R.id.live_channel_brand_time);
			holder.brandWeekday = (TextView) convertView
					.findViewById(R.id.live_channel_brand_weekday);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These start null, so an item that is not a Channelbrand leaves the cell blank.
		String imagePath = null;
		String startTime = null, channelName = null, programName = null,playDay = null;

		Object data = datas.get(position);
		if (data instanceof Channelbrand) {
			final Channelbrand channelbrand = (Channelbrand) data;
			List<Poster> posters = channelbrand.getPoster();
			// Only the first poster is ever shown; the second check covers a list whose first
			// entry is null.
			if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0))) {
				imagePath = posters.get(0).getLocalPath();
			}
			startTime = channelbrand.getBeginTime();
			channelName = channelbrand.getChannelName();
			programName = channelbrand.getBrandName();
			playDay = channelbrand.getPalyDay();
			// The listener captures this position's brand, and setting it on each bind replaces
			// the listener a reused cell held for the brand it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The extras are read from the captured brand at tap time, so they reflect its
					// fields when the cell is tapped.
					Intent PlayBackIntent = new Intent();
					PlayBackIntent.setAction(mActivity.getString(R.string.activity_playbackplayergroup));
					PlayBackIntent.putExtra("brandID",channelbrand.getBrandID());
					PlayBackIntent.putExtra("resourceCode", channelbrand.getChannelResourceCode());
					PlayBackIntent.putExtra("beginTime", channelbrand.getBeginTime());
					PlayBackIntent.putExtra("endTime", channelbrand.getEndTime());	
					PlayBackIntent.putExtra("assertTitle", channelbrand.getBrandName());
					PlayBackIntent.putExtra("playType", PlayType.PLAYBACK.getValue());
					mActivity.startActivity(PlayBackIntent);
				}
			});
		}

		// Every view is set on each bind, a missing value clearing it, so a recycled cell shows
		// nothing of the brand it showed before.
		ImageLoader.getInstance().displayImage(imagePath,
				holder.brandImg);
		holder.brandChannelName.setText(channelName);
		holder.brandName.setText(programName);
		holder.brandTime.setText(startTime);
		holder.brandWeekday.setText(playDay);
		return convertView;
	}

	/**
	 * Keeps the cell's child views so that rebinding a reused cell needs no further findViewById
	 * calls.
	 */
	class ViewHolder {
		TextView brandChannelName;
		TextView brandName;
		TextView brandTime;
		TextView brandWeekday;
		ImageView brandImg;
	}

}
