/*
 * Binds Channelbrand items to recommendation grid cells showing only the brand's first poster and
 * name, and makes a tapped cell start the playback activity for that brand. Child views are kept
 * in a ViewHolder stored as the cell's tag, so they are looked up only when a cell is inflated.
 * The playback Intent's action comes from a string resource, and its extras carry the brand's ID,
 * channel resource code, begin and end times, title and the PLAYBACK play type.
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

public class LiveBrandChannelAdapter extends CommonAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;

	public LiveBrandChannelAdapter(Activity activity) {
		this.mInflater = LayoutInflater.from(activity);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.live_recommed_channel_brand_gridview_item, null);
			holder = new ViewHolder();
			holder.brandName = (TextView) convertView
					.findViewById(R.id.live_channel_brand_name);
			holder.brandImg = (ImageView) convertView
					.findViewById(R.id.live_channel_brand_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imagePath = null;
		String programName = null;
		Object data = datas.get(position);
		if (data instanceof Channelbrand) {
			final Channelbrand channelbrand = (Channelbrand) data;
			List<Poster> posters = channelbrand.getPoster();
			// Only the first poster is used; the second check covers a list whose first entry is
			// null.
			if (!IDFTextUtil.isNull(posters)
					&& !IDFTextUtil.isNull(posters.get(0))) {
				imagePath = posters.get(0).getLocalPath();
			}
			channelbrand.getBeginTime();
			channelbrand.getChannelName();
			programName = channelbrand.getBrandName();
			channelbrand.getPalyDay();
			// The listener captures this position's brand and reads its fields when tapped;
			// binding a reused cell replaces the listener it held for an earlier brand.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent PlayBackIntent = new Intent();
					PlayBackIntent
							.setAction(mActivity
									.getString(R.string.activity_playbackplayergroup));
					PlayBackIntent
							.putExtra("brandID", channelbrand.getBrandID());
					PlayBackIntent.putExtra("resourceCode",
							channelbrand.getChannelResourceCode());
					PlayBackIntent.putExtra("beginTime",
							channelbrand.getBeginTime());
					PlayBackIntent
							.putExtra("endTime", channelbrand.getEndTime());
					PlayBackIntent.putExtra("assertTitle",
							channelbrand.getBrandName());
					PlayBackIntent.putExtra("playType",
							PlayType.PLAYBACK.getValue());
					mActivity.startActivity(PlayBackIntent);
				}
			});
		}

		// The image and name are set on each bind, a missing one clearing it, so a recycled cell
		// shows nothing of its earlier brand.
		ImageLoader.getInstance().displayImage(imagePath, holder.brandImg);
		holder.brandName.setText(programName);
		return convertView;
	}

	/**
	 * Holds only the two views that this layout's cell displays.
	 */
	class ViewHolder {
		TextView brandName;
		ImageView brandImg;
	}

}
