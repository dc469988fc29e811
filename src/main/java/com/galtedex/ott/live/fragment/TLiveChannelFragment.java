/*
 * Shows a paged list of live channels, each row with its current and next program, and plays the
 * chosen channel by filling three containers with a player, a detail page and a recommended-brand
 * fragment. initView asks for page 1 through getChannelResources. The reply reaches mHandler as
 * message 5 and goes to analysisChannel, which fills the adapter, requests current and next
 * programs through updateChannelEPG, and on page 1 calls gotoPlay(0). The program reply comes back
 * as message 6, fills EPGListMap and redraws the rows. ScrollLoader asks for further pages only
 * while isloading is false. The player reports full-screen changes through
 * changeLayoutOrientanLand.
 */
package com.galtedex.ott.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.live.activity.LiveActivity;
import com.galtedex.dvbott.live.activity.LiveDetailPageActivity;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.ChannelPrograms;
import com.galtedex.transport.dto.LiveProgramDetailListJson;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.live.ChannelInfosJson;
import com.galtedex.transport.dto.vod.LiveProgramInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.dto.vod.Pram;
import com.galtedex.transport.requestparameters.GetChannelsParameters;
import com.galtedex.util.IDFTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 电视直播 第一个界面
 */

public class TLiveChannelFragment extends Fragment implements
		AdapterView.OnItemClickListener, AbsBaseVideoPlayer.OnChangeLayoutOrientationListener {

	/**
	 * Sent as the page size of every channel request, so page 2 starts at the eleventh channel.
	 */
	private final static int CHANNEL_PAGE_SIZE = 10;

	private ListView channelStationsListview;

	private ChannelInfoAdapter adapter;

	/**
	 * Position of the playing channel, or -1 for none; gotoPlay does nothing when asked for this
	 * same position, so the reset in analysisChannel is what lets gotoPlay(0) start playback.
	 */
	private int selectedEpgListIndex = -1;
	private Bundle args;

	private Activity mActivity;
	private ProgressBar mProgressDialog;

	private LayoutInflater mInflater;
	/**
	 * Keyed by channel resource code; each list holds two entries, the current program at index 0
	 * and the next at index 1, and either may be null.
	 */
	private Map<String, List<LiveProgramInfo>> EPGListMap = new HashMap<String, List<LiveProgramInfo>>();
	private Activity mContext;
	private ScrollLoader loader;
	private List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
	/**
	 * Its key is sent as the channel-type filter; it is filled from the "pramkey"/"pramvalue"
	 * arguments or replaced by setParam.
	 */
	private Pram pram = new Pram();
	/**
	 * Set by getChannelResources and cleared only by messages 6 and 12, so until one of those
	 * arrives the scroll callback requests no further page.
	 */
	private Boolean isloading = false;
	/**
	 * Filled by setSubActivity with new instances on each channel change; the old instances are
	 * dropped when their containers are replaced.
	 */
	private Fragment liveActivity, liveEPGFragment,
			liveRecommendFragment, liveChannelListFragment;

	private RelativeLayout mContainerTop;
	private RelativeLayout mContainerBottom;
	private RelativeLayout mContainerRight;
	private RelativeLayout mContainerLeft;

	private FragmentManager manager = null;
	private int winWidth = 0;// 窗口宽度
	private int winHeight = 0;

	/**
	 * Receives replies from the IDFManager calls that are given this handler; msg.what selects the
	 * cast applied to msg.obj.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Channel page reply; it hides the progress bar but leaves isloading set.
			case 5:
				analysisChannel((ChannelInfosJson) msg.obj);

				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.INVISIBLE);
				}
				break;
			// Current and next program reply; analysisLiveProgramDetial casts the bean to
			// LiveProgramDetailListJson when ret is 0.
			case 6: {

				BaseJsonBean result = (BaseJsonBean) msg.obj;
				analysisLiveProgramDetial(result);
				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.INVISIBLE);
				}
				isloading = false;
			}
				break;
			// Only hides the progress bar and clears isloading, so the scroll loader can ask for
			// pages again.
			case 12:
				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.INVISIBLE);
				}
				isloading = false;
			default:
				break;
			}
		}

	};

	/**
	 * Appends to the adapter without clearing it and then requests programs for these channels;
	 * the adapter exists only once onCreateView has run.
	 */
	public void setChannels(List<ChannelInfo> channels) {
		this.channels = channels;
		adapter.addNewData(channels);

		updateChannelEPG(channels);

	}

	public TLiveChannelFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// pram is set only when both keys are present; otherwise it keeps its empty Pram.
		if (getArguments() != null) {
			if (getArguments().containsKey("pramkey")
					&& getArguments().containsKey("pramvalue")) {
				pram.setPramKey(getArguments().getString("pramkey"));
				pram.setPramValue(getArguments().getString("pramvalue"));
			}
		}
		// Used by startSubActivity; the container ids it targets are inside this fragment's own
		// layout.
		manager = getFragmentManager();

		args = getArguments();
		mContext = getActivity();
		mActivity = getActivity();

		mInflater = LayoutInflater.from(mContext);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.live_channel_fragment_layout,
				container, false);

		channelStationsListview = (ListView) view
				.findViewById(R.id.channel_stations_list_view);

		channelStationsListview.setSelector(R.drawable.list_item_selector);
		// Must run after channelStationsListview is found, since it attaches the adapter and the
		// ScrollLoader to that list.
		initView(view);

		return view;
	}

	private void initView(View view) {

		mContainerTop = (RelativeLayout) view
				.findViewById(R.id.container_top);
		mContainerBottom = (RelativeLayout) view
				.findViewById(R.id.container_bottom);
		mContainerBottom.setVisibility(View.VISIBLE);
		mContainerRight = (RelativeLayout) view
				.findViewById(R.id.container_right);
		mContainerRight.setVisibility(View.VISIBLE);
		mContainerLeft = (RelativeLayout) view
				.findViewById(R.id.container_left);
		mContainerLeft.setVisibility(View.VISIBLE);
		mProgressDialog = (ProgressBar) view
				.findViewById(R.id.video_list_loading_bar);
		adapter = new ChannelInfoAdapter();

		channelStationsListview.setAdapter(adapter);
		channelStationsListview.setOnItemClickListener(this);
		// ScrollLoader calls loadData with a page number as the list is scrolled, using the page
		// state that analysisChannel copies from each reply.
		loader = new ScrollLoader(mActivity, channelStationsListview,
				new ScrollLoader.CallBack() {
					@Override
					public void loadData(int pageNo) {
						if (!isloading) {
							if (mProgressDialog.getVisibility() != View.VISIBLE) {
								mProgressDialog.setVisibility(View.VISIBLE);
							}
							getChannelResources(pageNo);
						}
					}
				});

		// Every time the view is created, the list is reloaded from page 1.
		getChannelResources(1);
	}

	/**
	 * Uses the Display getters to store the screen size in winWidth and winHeight.
	 */
	private void getWindowWidth() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(mContext.WINDOW_SERVICE);

		winWidth = wm.getDefaultDisplay().getWidth();
		winHeight = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * The player is created first so it can be handed to the detail page through setPlayer. This
	 * fragment is registered as the player's orientation listener, and the same bundle is given to
	 * all three fragments.
	 */
	private void setSubActivity(Bundle bundle) {

		liveActivity = new LiveActivity();
		liveActivity.setArguments(bundle);
		startSubActivity(R.id.container_top, liveActivity, "activityTop",
				false);
		((AbsBaseVideoPlayer) liveActivity)
				.setOnChangeLayoutOrientationListener(this);
		liveEPGFragment = new LiveDetailPageActivity();
		liveEPGFragment.setArguments(bundle);
		startSubActivity(R.id.container_bottom, liveEPGFragment,
				"activityBottom", false);
		((LiveDetailPageActivity) liveEPGFragment)
				.setPlayer(liveActivity);
		liveRecommendFragment = new TLiveRecommedBrandFragment();
		liveRecommendFragment.setArguments(bundle);
		startSubActivity(R.id.container_right, liveRecommendFragment,
				"activityRight", false);

	}

	/**
	 * A null fragment leaves the container unchanged. The replacement runs asynchronously, after
	 * this method returns, and also when a reply comes after the state was saved.
	 */
	private void startSubActivity(int containerViewId, Fragment subActivity,
			String subActivityId, boolean beRemove) {
		if (subActivity == null) {
			return;
		}
		FragmentTransaction fragmentTransaction = manager
				.beginTransaction();
		fragmentTransaction.replace(containerViewId, subActivity);
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void changeLayoutOrientanLand(boolean isFull) {
		if (isFull) {
			PlayerUtils.setFullScreen(mContext);
			mContainerBottom.setVisibility(View.GONE);
			mContainerRight.setVisibility(View.GONE);
			mContainerLeft.setVisibility(View.GONE);

		} else {
			PlayerUtils.quitFullScreen(mContext);
			mContainerBottom.setVisibility(View.VISIBLE);
			mContainerRight.setVisibility(View.VISIBLE);
			mContainerLeft.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 方法名：analysisChannel 说明：解析频道列表
	 */
	protected void analysisChannel(ChannelInfosJson result) {

		if (result != null && result.getRet() == 0) {
			selectedEpgListIndex = -1;

			List<ChannelInfo> channels = result.getChannelInfo();
			// This local list shadows the field, so the channels field is not changed here.
			this.loader.setCurPage(result.getCurPage());
			this.loader.setPageCount(result.getPageCount());
			if (1 == result.getCurPage()) {
				if (!IDFTextUtil.isNull(this.adapter)) {
					this.adapter.removeAllDatas();
				}
			}
			if (channels != null) {
				updateChannelEPG(channels);
				adapter.addNewData(channels);
				channelStationsListview.setVisibility(View.VISIBLE);

				if (loader.getCurPage() == 1) {// 只有第一页才自动播放
					gotoPlay(0);
				}
			}
		}

	}

	/**
	 * 方法名：updateChannelEPG 说明： 更新频道当前以及下一个节目单的数据集合
	 */
	private void updateChannelEPG(List<ChannelInfo> channels) {

		StringBuffer sBuffer = new StringBuffer();

		if (!IDFTextUtil.isNull(channels)) {
			if (!IDFTextUtil.isNull(channels.get(0))) {

				// 以逗号分隔的频道资源编码
				sBuffer.append(channels.get(0).getResourceCode());

				for (int i = 1; i < channels.size(); i++) {
					sBuffer.append(",").append(channels.get(i).getResourceCode());
				}

				if (mProgressDialog.getVisibility() != View.VISIBLE) {
					mProgressDialog.setVisibility(View.VISIBLE);
				}

				IDFManager.getChannelsCurrentPrograms(mActivity, mHandler,
						sBuffer.toString());
			}
		}

	}

	/**
	 * 方法名：analysisLiveProgramDetial 说明：解析当前节目单列表 或者 下一个节目单列表
	 */
	protected void analysisLiveProgramDetial(BaseJsonBean baseJsonBean) {

		if (baseJsonBean != null && baseJsonBean.getRet() == 0) {

			LiveProgramDetailListJson result = (LiveProgramDetailListJson) baseJsonBean;

			List<ChannelPrograms> programs = result.getChannelPrograms();

			if (programs != null && programs.size() > 0) {

				for (int i = 0; i < programs.size(); i++) {
					EPGListMap.remove(programs.get(i).getChannelResourceCode());

					LiveProgramInfo liveProgramInfo = programs.get(i)
							.getCurrentProgram();
					LiveProgramInfo nextLiveProgramInfo = programs.get(i)
							.getNextProgram();
					List<LiveProgramInfo> liveProgramInfos = new ArrayList<LiveProgramInfo>();
					liveProgramInfos.add(liveProgramInfo);
					liveProgramInfos.add(nextLiveProgramInfo);

					EPGListMap.put(programs.get(i).getChannelResourceCode(),
							liveProgramInfos);

				}

				adapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * 
	 * 发送服务请求 获取当前分组的频道资源
	 */
	public void getChannelResources(int pageNo) {

		this.isloading = true;
		if (mProgressDialog.getVisibility() != View.VISIBLE) {
			mProgressDialog.setVisibility(View.VISIBLE);
		}
		GetChannelsParameters channelsParameters = new GetChannelsParameters();
		channelsParameters.setChannelVersion(0);
		channelsParameters.setPageSize(CHANNEL_PAGE_SIZE);
		channelsParameters.setCurPage(pageNo);
		channelsParameters.setChannelTypes(pram.getPramKey());
		channelsParameters.setVideoType("");
		channelsParameters.setFeeType("");
		channelsParameters.setCityCode("");

		IDFManager.getChannels(mActivity, mHandler, channelsParameters);
	}

	/**
	 * Caches the row's views in the row's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView live_channel_smallname;
		public CustormImageView live_channel_smallicon;
		public TextView current_program_name;
		public TextView current_play_date;
		public TextView next_program_name;
		public TextView next_play_date;
		public View convertView;
		public LinearLayout leftLayout;
		public RelativeLayout rightLayout;

	}

	/**
	 * Rows come from CommonAdapter's datas list; every item is cast to ChannelInfo.
	 */
	public class ChannelInfoAdapter extends CommonAdapter {

		/**
		 * 方法名: addParmDatas 说明：给Adapter添加数据
		 */
		@SuppressWarnings("unchecked")
		public void addParmDatas(List parmDatas) {
			this.addNewData(parmDatas);
			notifyDataSetChanged();
		}

		/**
		 * A recycled row is fully rewritten for each field, so nothing left over from its previous
		 * channel stays visible.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.live_first_list_item,
						null);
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

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Object object = datas.get(position);

			ChannelInfo info = (ChannelInfo) object;

			if (info != null) {

				holder.live_channel_smallname.setText(info.getChannelName());

				String url = null;
				// Takes the local path of the first poster, and passes null to the image view when
				// there is no poster.
				if (!IDFTextUtil.isNull(info.getPoster())) {
					if (!IDFTextUtil.isNull(info.getPoster().get(0))) {
						url = ((Poster) info.getPoster().get(0)).getLocalPath();
					}

				}

				holder.live_channel_smallicon.setImageHttpUrl(url);

				// The selected row paints both halves the same color; the other rows use two
				// different shades for left and right.
				if (selectedEpgListIndex == position
						&& selectedEpgListIndex >= 0) {
					holder.rightLayout.setBackgroundColor(Color
							.parseColor("#e3e8eb"));
					holder.leftLayout.setBackgroundColor(Color
							.parseColor("#e3e8eb"));
				} else {

					holder.leftLayout.setBackgroundColor(Color
							.parseColor("#f4f7f8"));
					holder.rightLayout.setBackgroundColor(Color
							.parseColor("#edf1f3"));
				}

				LiveProgramInfo currentProgramInfo = null;

				if (EPGListMap.get(info.getResourceCode()) != null) {
					currentProgramInfo = EPGListMap.get(info.getResourceCode()).get(0);
				}

				LiveProgramInfo nextProgramInfo = null;

				if (EPGListMap.get(info.getResourceCode()) != null) {
					nextProgramInfo = EPGListMap.get(info.getResourceCode()).get(1);
				}

				String programName = info.getChannelName();

				// With no current program the row shows a placeholder and removes the time view
				// with GONE.
				if (currentProgramInfo == null) {// 当前节目单空
					programName = "暂无节目单";
					holder.current_play_date.setVisibility(View.GONE);
				} else {

					programName = currentProgramInfo.getEventName();

					holder.current_play_date.setVisibility(View.VISIBLE);
				}

				String nextProgramName = programName;


				// A missing next program hides its time with INVISIBLE, which keeps its space,
				// unlike the GONE used for the current time.
				if (nextProgramInfo == null) {
					nextProgramName = "暂无节目单";
					holder.next_play_date.setVisibility(View.INVISIBLE);
				}else{
					nextProgramName = nextProgramInfo.getEventName();
					holder.next_play_date.setVisibility(View.VISIBLE);
				}

				holder.current_program_name.setText(programName);

				if (currentProgramInfo != null) {
					String beginTime = Utility.getTimeFromDateStr(currentProgramInfo
							.getBeginTime());
					holder.current_play_date.setText(beginTime);
				}

				// The next name is shown only when a next program exists; otherwise the name and
				// time are both hidden.
				if(!IDFTextUtil.isNull(nextProgramInfo)){
					holder.next_program_name.setVisibility(View.VISIBLE);
					holder.next_program_name.setText(nextProgramName);

					String nextBeginTime = Utility.getTimeFromDateStr(nextProgramInfo
							.getBeginTime());

					holder.next_play_date.setText(nextBeginTime);
				}else{
					holder.next_program_name.setVisibility(View.INVISIBLE);

					holder.next_play_date.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Replaces the filter and reloads from page 1; the view must already exist.
	 */
	public void setParam(Pram p) {
		pram = p;
		getChannelResources(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		gotoPlay(position);

	}

	/**
	 * Asking for the playing position again does nothing. Otherwise the new row is highlighted and
	 * a bundle is built for the three sub-fragments. fmt is 1 when videoType is 0 and 2 for any
	 * other value, so videoType 3 gives fmt 2.
	 */
	private void gotoPlay(int position) {

		if (position != selectedEpgListIndex) {

			selectedEpgListIndex = position;

			adapter.notifyDataSetChanged();

			ChannelInfo channel = (ChannelInfo) adapter.getItemData(position);
			if (channel != null) {
				int videoType = channel.getVideoType();

				String curChannelResourceCode = channel.getResourceCode();
				String channelName = channel.getChannelName();
				String programName = channel.getChannelName();
				channel.getChannelType();

				Intent intent = new Intent();
				intent.setAction("com.galtedex.dvbott.live.activity.LivePlayerGroupActivity");
				Bundle bundle = new Bundle();
				bundle.putString("curChannelResourceCode",
						curChannelResourceCode);
				bundle.putString("channelName", channelName);
				bundle.putString("programName", programName);
				bundle.putInt("sourceType", 6);
				bundle.putInt("videoType", videoType);
				bundle.putInt("playType", PlayType.VOB.getValue());
				if (videoType == 0) {
					bundle.putInt("fmt", 1);
				} else {
					bundle.putInt("fmt", 2);
				}
				intent.putExtras(bundle);
				setSubActivity(bundle);
			}
		}

	}

}
