/*
 * Binds ChannelInfo items to list rows showing the channel name and first poster, the first two
 * entries of its EPG list as current and next programme with begin times, a highlight on the row
 * at selectedIndex, and a favourite button whose behaviour depends on channelType. Callers set
 * channelType, selectedIndex and EPGListMap, and the rows pick them up when the list next rebinds;
 * addParmDatas appends data and triggers that rebind. Tapping the favourite button either asks
 * IDFManager to add or delete the favourite, passing mHandler, or opens the login activity.
 * mHandler then updates the application-wide favourite map keyed by resource code and refreshes
 * the list, also dropping the channel from this adapter's data on delete.
 */
package com.galtedex.ott.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.vod.LiveProgramInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChannelInfoAdapter extends CommonAdapter {

	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted until set, and
	 * a negative value highlights no row.
	 */
	private int selectedIndex = 0;

	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * Keyed by channel resource code, each list being read as current programme at index 0 and
	 * next at index 1; while the map is empty every row shows the no-programme text.
	 */
	private Map<String, List<LiveProgramInfo>> EPGListMap = new HashMap<String, List<LiveProgramInfo>>();

	public ChannelInfoAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	/***
	 * 0：普通的频道列表 1：喜爱的频道列表 2：不显示收藏按钮
	 */
	private int channelType = 0;
	/**
	 * 针对喜爱频道特色处理
	 * 
	 * @param channeltype
	 */
	public void setChannelType(int channeltype) {
		// Only stored here; rows use the new type when they next bind.
		this.channelType = channeltype;
	}

	/**
	 * 方法说明:适合第一次加载，和滚动加载数据.
	 */
	public void addParmDatas(List parmDatas) {

		// notifyDataSetChanged makes the list rebind its rows with the appended data.
		addNewData(parmDatas);
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int selectedIndex) {
		// Only stores the index; the highlight moves when rows next bind.
		this.selectedIndex = selectedIndex;
	}

	public void setEPGListMap(Map<String, List<LiveProgramInfo>> listMap) {
		// The caller's map is kept by reference, so later changes to it appear on the next bind.
		this.EPGListMap = listMap;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.live_first_list_item, null);
			holder.convertView = convertView;
			holder.live_channel_smallname = (TextView) convertView
					.findViewById(R.id.live_channel_smallname);
			holder.live_channel_smallicon = (CustormImageView) convertView
					.findViewById(R.id.live_channel_smallicon);
			holder.leftLayout = (LinearLayout) convertView
					.findViewById(R.id.left_layout);
			holder.rightLayout = (RelativeLayout) convertView
					.findViewById(R.id.right_layout);
			holder.current_program_name = (TextView) convertView
					.findViewById(R.id.current_program_name);
			holder.current_play_date = (TextView) convertView
					.findViewById(R.id.current_play_date);
			holder.next_program_name = (TextView) convertView
					.findViewById(R.id.next_program_name);
			holder.next_play_date = (TextView) convertView
					.findViewById(R.id.next_play_date);
			holder.add_favourite_channel_btn = (Button) convertView
					.findViewById(R.id.add_favourite_channel_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Object object = datas.get(position);
		String imageurlString = null;

		// Items are cast straight to ChannelInfo; a null item skips all binding and the row is
		// returned as it was.
		final ChannelInfo channelInfo = (ChannelInfo) object;

		if (channelInfo != null) {
			holder.live_channel_smallname.setText(channelInfo.getChannelName());
			if (!IDFTextUtil.isNull(channelInfo.getPoster()) && !IDFTextUtil.isNull(channelInfo.getPoster().get(0))) {

				imageurlString = ((Poster) channelInfo.getPoster().get(0)).getLocalPath();
			}
			final String channelResourcecode = channelInfo.getResourceCode();
			holder.live_channel_smallicon.setImageHttpUrl(imageurlString);

			// Both branches set both layouts, so a reused row never keeps the highlight of the row
			// it showed before.
			if (selectedIndex == position && selectedIndex >= 0) {
				holder.rightLayout.setBackgroundColor(Color
						.parseColor("#e3e8eb"));
				holder.leftLayout
						.setBackgroundColor(Color.parseColor("#e3e8eb"));
			} else {
				holder.leftLayout
						.setBackgroundColor(Color.parseColor("#edf1f3"));
				holder.rightLayout
						.setBackgroundColor(Color.parseColor("#edf1f3"));

			}
			LiveProgramInfo currentProgramInfo = null;
			// Both lookups use the channel's resource code, so a channel with an EPG list gets
			// entry 0 as current and entry 1 as next.
			if (EPGListMap.get(channelInfo.getResourceCode())!=null) {
				// 获取当前节目
				currentProgramInfo = EPGListMap.get(channelInfo.getResourceCode()).get(0);
			}
			LiveProgramInfo nextProgramInfo = null;
			if (EPGListMap.get(channelInfo.getResourceCode())!= null) {
				// 获取下一个节目
				nextProgramInfo = EPGListMap.get(channelInfo.getResourceCode()).get(1);
			}
			String currentProgramName = "";
			// Without a current programme its date view is GONE and takes no space, whereas a
			// missing next programme only makes its views INVISIBLE and keeps their space.
			if (currentProgramInfo == null) {
				currentProgramName = "暂无节目单";
				holder.current_play_date.setVisibility(View.GONE);
			} else {
				currentProgramName = currentProgramInfo.getEventName();
				holder.current_play_date.setVisibility(View.VISIBLE);
			}
			String nextProgramName = "";

			if (nextProgramInfo == null) {
				nextProgramName = "暂无节目单";
				holder.next_play_date.setVisibility(View.INVISIBLE);
			} else {
				nextProgramName =nextProgramInfo.getEventName();
				holder.next_program_name.setVisibility(View.VISIBLE);
				holder.next_play_date.setVisibility(View.VISIBLE);
			}
			IDFLog.d("nextProgramName:"+nextProgramName);

			holder.current_program_name.setText(currentProgramName);
			String strBeginTime = "";
			if (currentProgramInfo != null) {
							
				strBeginTime = Utility.getTimeFromDateStr((currentProgramInfo.getBeginTime()));
				holder.current_play_date.setText(strBeginTime);
			}

			// With no next programme both next views are hidden here, which also hides a name that
			// an earlier bind of this reused row left visible.
			if (!IDFTextUtil.isNull(nextProgramInfo)){
				holder.next_program_name.setText(nextProgramName);
				String nextStrBeginTime = Utility.getTimeFromDateStr((nextProgramInfo.getBeginTime()));
				holder.next_play_date.setText(nextStrBeginTime);
			} else {
				holder.next_program_name.setVisibility(View.INVISIBLE);
				holder.next_play_date.setVisibility(View.INVISIBLE);
			}
			// Type 1 always shows the button with the remove icon, and a tap deletes this channel
			// from favourites.
			if (channelType == 1) {
				holder.add_favourite_channel_btn.setVisibility(View.VISIBLE);
				holder.add_favourite_channel_btn
						.setBackgroundResource(R.drawable.channel_remove_favourite_selector);
				holder.add_favourite_channel_btn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only a logged-in user whose user type is "0" may change
								// favourites; anyone else is sent to the login activity instead.
								if (Session.getInstance().isLogined()
										&& "0".equals(Session.getInstance().getUserInfo().getUserType())) {

									IDFManager.delLiveFavorite(mContext, mHandler, channelInfo);

								} else {
									Intent intent = new Intent();
									intent.setAction(mContext
											.getString(R.string.activity_userlogin));
									mContext.startActivity(intent);
								}
							}
						});

			} else 
				if (channelType == 0) {
						// 先判断收藏夹里是否含有 频道code，若含有就不显示图标，否则显示图标
						if (!IDFTextUtil.isNull(
								MyApplication.getInstance()
										.getMyFavouriteChannels())
								&& MyApplication
										.getInstance()
										.getMyFavouriteChannels()
										.containsKey(channelResourcecode)) {

									 holder.add_favourite_channel_btn
										.setVisibility(View.INVISIBLE);
				
					} else {
						holder.add_favourite_channel_btn
								.setVisibility(View.VISIBLE);
					
						
						holder.add_favourite_channel_btn
								.setBackgroundResource(R.drawable.channel_add_favourite_selector);
					}
					// The add listener is set whether or not the button is shown, replacing any
					// listener the reused row held for another channel.
					holder.add_favourite_channel_btn
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (Session.getInstance()
													.isLogined()
											&& Session
											.getInstance()
											.getUserInfo()
											.getUserType()
											.equals("0")) {

										IDFManager.addLiveFavorite(mContext, mHandler, channelInfo);
									} else {
										Intent intent = new Intent();
										intent.setAction(mContext.getString(R.string.activity_userlogin));
										mContext.startActivity(intent);
									}
								}
							});

				} else if (channelType == 2) {
					// Type 2 only hides the button and sets no listener or background.
					holder.add_favourite_channel_btn
							.setVisibility(View.INVISIBLE);

				}
			}

		return convertView;
	}

	
	/**
	 * Handles IDFManager's results on the thread that created the adapter: case 28 removes a
	 * favourite and case 26 adds one, each writing the map back through setMyFavouriteChannels and
	 * refreshing, so type-0 rows rebind and hide the button for a channel that is now a favourite.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 删除收藏
			case 28: {
				// The message object is cast to the ChannelInfo whose favourite was removed; its
				// resource code is the map key.
				ChannelInfo delChannelInfo = (ChannelInfo) msg.obj;

				TreeMap<String,ChannelInfo> channelMap = MyApplication.getInstance().getMyFavouriteChannels();
				channelMap.remove(delChannelInfo.getResourceCode());
				MyApplication.getInstance().setMyFavouriteChannels(channelMap);
				// Removing the item from this adapter's data drops its row on the refresh that
				// follows.
				getDatas().remove(delChannelInfo);
															
				notifyDataSetChanged();
				break;
			}
			case 26:
				// 添加收藏
				ChannelInfo channelInfo = (ChannelInfo) msg.obj;
				TreeMap<String,ChannelInfo> addTreeMap = MyApplication.getInstance().getMyFavouriteChannels();
				// A missing favourites map is created here, so the first add has a map to store
				// into.
				if (addTreeMap==null) {
					addTreeMap =  new TreeMap<String,ChannelInfo>();
				}
				
				addTreeMap.put(channelInfo.getResourceCode(), channelInfo);
				MyApplication.getInstance().setMyFavouriteChannels(addTreeMap);
								
				notifyDataSetChanged();
				break;
			}
		};
	};

	
	/**
	 * Holds the row's child views, found once at inflation and read back from the tag when the row
	 * is reused.
	 */
	public final class ViewHolder {
		public LinearLayout leftLayout;
		public RelativeLayout rightLayout;
		public TextView live_channel_smallname;
		public CustormImageView live_channel_smallicon;
		public TextView current_program_name;
		public TextView current_play_date;
		public TextView next_program_name;
		public TextView next_play_date;
		public Button add_favourite_channel_btn;
		public View convertView;
	}

}
