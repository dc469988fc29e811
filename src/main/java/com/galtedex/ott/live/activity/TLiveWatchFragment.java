/*
 * Runs the live TV screen: a player fragment on top, a row of category tabs, a paged channel list
 * showing each channel's current and next programme, a day-by-day programme guide and grids of
 * brand programmes. In live mode a tab click picks a category, and getChannelResources or the
 * stored favourites fill the channel list. analysisChannel then picks a channel, gotoPlay loads
 * that channel's guide and related brands, and scrollToNowProgram highlights a programme and calls
 * setPlayer. In lanmu mode the tabs hold brand types, the player is stopped, and getRecommandBrand
 * or getBrandByType fill the hot grid. Replies come back through RequestListener callbacks or
 * mHandler messages, and they share the selection indexes, the cached guide lists and mbundle, a
 * pending request to jump to one programme that user actions clear.
 */
package com.galtedex.ott.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.live.activity.LiveActivity;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.ott.live.adapter.BrandChannelAdapter;
import com.galtedex.ott.live.adapter.ChannelInfoAdapter;
import com.galtedex.ott.live.adapter.EpgAdapter;
import com.galtedex.ott.live.adapter.LiveBrandChannelAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.ChannelPrograms;
import com.galtedex.transport.dto.LiveProgramDetailListJson;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.live.ChannelInfosJson;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ChannelbrandsJson;
import com.galtedex.transport.dto.live.LiveFavoriteInfo;
import com.galtedex.transport.dto.live.LiveFavoriteInfoJson;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.dto.vod.LiveProgramInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.dto.vod.Pram;
import com.galtedex.transport.dto.vod.PramJson;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddBookParameters;
import com.galtedex.transport.requestparameters.DelBookParameters;
import com.galtedex.transport.requestparameters.GetChannelProgramParameters;
import com.galtedex.transport.requestparameters.GetChannelbrandParameters;
import com.galtedex.transport.requestparameters.GetChannelsParameters;
import com.galtedex.transport.requestparameters.GetPramParameters;
import com.galtedex.transport.requestparameters.QueryLiveFavoriteParameters;
import com.galtedex.transport.tianwei.dto.ChannelBrandListByTypeJson;
import com.galtedex.transport.tianwei.dto.ChannelBrandType;
import com.galtedex.transport.tianwei.requestparameters.GetChannelBrandListByTypeParams;
import com.galtedex.transport.tianwei.requestparameters.GetChannelBrandTypeParams;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The activity is its own click listener for the title bar buttons, and it is the player's
 * listener for orientation changes and for moves to another programme (turnToNext).
 */
public class TLiveWatchFragment extends FragmentActivity implements
		View.OnClickListener, AbsBaseVideoPlayer.OnChangeLayoutOrientationListener,
		AbsBaseVideoPlayer.OnchangeEsicodeListener {

	private static final String TAG = TLiveWatchFragment.class.getName();
	/**
	 * Channel categories from the server with one synthetic entry put at index 0 for the first
	 * tab, so in live mode tab i is bound to datasHint.get(i). analysisParam builds the head entry
	 * and onResume rebuilds it when the login state changes.
	 */
	private List<Pram> datasHint;

	private ListView channelStationsListview;
	private ChannelInfoAdapter channelListadapter;
	private BrandChannelAdapter brandChannelAdapter;
	private ImageView selectedImage;
	private LinearLayout channelListViews;
	private LinearLayout channelsLinearLayout;
	private RelativeLayout mContainerRight;
	private ImageView liveDlanBtn;
	private ProgressBar mProgressDialog;
	private Resources resources;
	/**
	 * Tab views in the same order as the children of channelsLinearLayout, so index i here is
	 * child i there, and currentFragmetIndex points into both. Any insert or removal has to be
	 * made on both lists, as onResume does for index 0.
	 */
	private List<TextView> channelStations = new ArrayList<TextView>();

	private RelativeLayout mContainerBottom;
	private LiveBrandChannelAdapter mBrandChannelAdapter;
	private RelativeLayout mContainerLeft;
	public static final int GET_PARAMS = 0;
	private Activity mActivity;
	/**
	 * Channels asked for per page in live mode; the list loader then requests page 2, 3 and so on
	 * as the user scrolls.
	 */
	private static final int CHANNEL_PAGE_SIZE = 10;
	private LayoutInflater mInflater;
	/**
	 * Category whose channels the list shows; its key is sent as the channel type filter. For a
	 * logged-in user whose type is not "0" the head entry has key "-1".
	 */
	private Pram curPram = null;
	/**
	 * loader pages the channel list, recommandBrandLoader pages the brands of the selected
	 * channel, and recommandBrandLoaderGrid pages the hot grid of lanmu mode.
	 */
	private ScrollLoader loader, recommandBrandLoader, recommandBrandLoaderGrid;

	private Bundle mbundle;
	private List<ChannelInfo> channelLists;
	/**
	 * Requests kept so that onPause can cancel them; each is null when the request was skipped
	 * because the activity was paused.
	 */
	private AsyncTask channelListAsync, recommandBrandAsync, channelEPGListAsync;

	/**
	 * For each channel resource code, a two-item list holding the current programme and then the
	 * next one, filled by analysisLiveProgramDetial and read by the channel list adapter and by
	 * setPlayer.
	 */
	private Map<String, List<LiveProgramInfo>> EPGListMap = new HashMap<String, List<LiveProgramInfo>>();

	private LiveActivity player;
	/** 屏幕的宽度 **/
	private int width, currentFragmetIndex;
	/**
	 * Message codes for mHandler. SHOW_SELECTED_IMAGE is 0, which is also the value of GET_PARAMS
	 * and of the empty message sent by loadLanmuTypes.
	 */
	private final int SHOW_SELECTED_IMAGE = 0;
	private final int GOTO_PLAY_SEARCH_RESULT = 2;

	private TextView tvTextView;
	private Button liveRecommedDateTip;
	private ImageButton liveBtn, lanmuBtn;

	/**
	 * Set by onPause and cleared by onResume; while it is true, getRecommandBrand,
	 * getChannelResources and getChannelProgramData send nothing and return null.
	 */
	private boolean isActivityPause = false;

	/**
	 * Builds the screen in a fixed order: the player fragment first, then the views and adapters,
	 * then the requests. analysisParam, reached from the getPram reply, uses the adapters and
	 * grids created by the init calls that follow, so that reply has to land after this method has
	 * finished.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Screen width in pixels; changeCurrentChannelIndex compares tab positions with it to
		// decide when to scroll the tab row.
		width = display.getWidth(); // 得到窗口的宽度
		mActivity = this;
		mInflater = LayoutInflater.from(this);
		mbundle = this.getIntent().getExtras();
		setContentView(R.layout.tlive_watch_layout);
		initPlayer();
		resources = mActivity.getResources();
		initLiveWatchView();
		// Refreshes the favourite channels for a logged-in user so that the first tab can be
		// filled from them.
		if (Session.getInstance().isLogined()) {
			IDFManager.queryLiveFavorite(mActivity, mHandler, "");
		}
		GetPramParameters parameters = new GetPramParameters();
		parameters.setPramName("ChannelType");
		getPram(parameters);
		initHotChannelProgramList();
		initChannelListView();
		initChannelEPGList();
		initLiveRecommendBrand();
		// Starts in live mode: the channel list and guide are shown and the hot grid is hidden
		// until lanmu mode is chosen.
		hotChannelGridView.setVisibility(View.GONE);
		channelListViews.setVisibility(View.VISIBLE);
		MyApplication.eventBus.register(this);
	}

	/**
	 * Brand types for lanmu mode. While it is empty, changeLanmuMode falls back to its built-in
	 * list.
	 */
	ArrayList<ChannelBrandType> mtypes = new ArrayList<ChannelBrandType>();

	/**
	 * Rebuilds the tab row for lanmu mode: tab 0 is the hot tab with no type, and tab i + 1 holds
	 * types.get(i). With ten types there are eleven tabs, and tab 3 is bound to the type at index
	 * 2. Nothing below the first tab is done when the list is empty.
	 */
	final void loadLanmuTypes(ArrayList<ChannelBrandType> types) {
		// The old live-mode tabs are removed from the layout and from channelStations together, so
		// both lists start empty and stay in step.
		channelsLinearLayout.removeAllViews();
		channelStations.clear();
		TextView channelStationTextView = createTextView(" 热门 ");
		channelStationTextView
				.setOnClickListener(new ChannelStationTextViewClickListener(0,
						null, null));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		channelStations.add(channelStationTextView);
		channelsLinearLayout.addView(channelStationTextView, params);
		int count = types.size();
		if (count != 0) {

			for (int i = 0; i < count; i++) {
				ChannelBrandType type = types.get(i);
				String typeName = type.getName();
				channelStationTextView = createTextView(" " + typeName + " ");
				channelStationTextView
						.setOnClickListener(new ChannelStationTextViewClickListener(
								i + 1, null, type));
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				channelStations.add(channelStationTextView);
				channelsLinearLayout.addView(channelStationTextView, params);
			}
			if (!IDFTextUtil.isNull(channelStations)) {
				channelStations.get(0).setTextColor(
						mActivity.getResources().getColor(
								R.color.catalog_seleced));
			}
			// Selects the hot tab and, through the SHOW_SELECTED_IMAGE message, recolours the tabs
			// once they are laid out. The direct call below moves the indicator to tab 0 right
			// away.
			currentFragmetIndex = 0;
			mHandler.sendEmptyMessage(0);
			changeCurrentChannelIndex(currentFragmetIndex, currentFragmetIndex,
					true);
			// Loads today's hot brands from page 1 into an empty grid, and drops the replies of any
			// earlier load. The completion handler then chains on to the next day.
			hotBrandLoad++;
			brandChannelAdapter.removeAllDatas();
			weekIndex = Utility.getNowWeekIndex();
			getRecommandBrand(1, "", weekIndex);
		}
	}

	/**
	 * 初始化上面的播放器的位置
	 */
	private void initPlayer() {

		// Creates the player fragment once, with an empty channel, into the top container.
		// setPlayer later either reuses it or creates it again if it is null.
		Bundle bundle = new Bundle();
		bundle.putString("curChannelResourceCode", "");
		bundle.putString("channelName", "");
		bundle.putString("programName", "");
		bundle.putInt("sourceType", 6);
		bundle.putInt("videoType", 1);
		bundle.putInt("playType", PlayType.VOB.getValue());
		bundle.putInt("fmt", 1);
		if (player == null) {
			player = new LiveActivity();
			player.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container_top, player).commit();
			player.setOnchangeEsicodeListener(this);
		}

	}

	private ImageView searchButton;
	private ImageView bookButton;
	private HorizontalScrollView horizontalScrollView;

	/**
	 * 初始化ui
	 */
	private void initLiveWatchView() {
		// Looks up the views and shows the live and lanmu buttons with live selected.
		// changeLiveMode and changeLanmuMode use these selected states to tell the current mode.
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.live_channel_classify);
		selectedImage = (ImageView) findViewById(R.id.selected_indicate);

		bookButton = (ImageView) findViewById(R.id.book);
		bookButton.setVisibility(View.VISIBLE);
		bookButton.setOnClickListener(this);

		tvTextView = (TextView) findViewById(R.id.title_text);
		tvTextView.setText(R.string.rb_tv);
		searchButton = (ImageView) findViewById(R.id.search);
		searchButton.setOnClickListener(this);
		channelsLinearLayout = (LinearLayout) findViewById(R.id.live_channel_classify_linearlayout);
		liveDlanBtn = (ImageView) findViewById(R.id.live_dlan_btn);
		mProgressDialog = (ProgressBar) findViewById(R.id.loading_bar);
		channelListViews = (LinearLayout) findViewById(R.id.channel_list_views);
		mContainerBottom = (RelativeLayout) findViewById(R.id.container_bottom);
		mContainerRight = (RelativeLayout) findViewById(R.id.container_right);
		mContainerLeft = (RelativeLayout) findViewById(R.id.container_left);
		liveBtn = (ImageButton) findViewById(R.id.live_btn);
		lanmuBtn = (ImageButton) findViewById(R.id.lanmu_btn);
		liveBtn.setVisibility(View.VISIBLE);
		lanmuBtn.setVisibility(View.VISIBLE);
		liveBtn.setOnClickListener(this);
		lanmuBtn.setOnClickListener(this);
		// The title text is hidden because the live and lanmu buttons take its place in the title
		// bar.
		tvTextView.setVisibility(View.INVISIBLE);
		liveBtn.setSelected(true);
		lanmuBtn.setSelected(false);

	}

	/**
	 * brandGridView shows brands related to the selected channel, and hotChannelGridView shows the
	 * hot or per-type brands of lanmu mode.
	 */
	private GridView brandGridView, hotChannelGridView;

	/**
	 * Hot brands received so far across the chained day loads, in grid order; the scroll listener
	 * reads it to tell today's items from the next day's.
	 */
	private List<Channelbrand> hotChannelbrandList;
	/**
	 * Number of hot grid items that belong to today, taken from the adapter when the first page of
	 * today's load arrives.
	 */
	private int todayHotChannelbrandListCount;

	/**
	 * 初始化热门频道列表
	 */
	private void initHotChannelProgramList() {
		// Sets up the hot grid of lanmu mode, its loader and the date tip that says whether the
		// top visible item is from today or tomorrow.
		weekIndex = Utility.getNowWeekIndex();
		liveRecommedDateTip = (Button) findViewById(R.id.live_recommed_date_tip);
		hotChannelGridView = (GridView) findViewById(R.id.hot_channel_stations_gridView);
		brandChannelAdapter = new BrandChannelAdapter(mActivity);
		// Further pages asked for by scrolling use the current weekIndex, which the completion
		// handler moves on to the next day once today is fully loaded.
		recommandBrandLoaderGrid = new ScrollLoader(mActivity,
				hotChannelGridView, new ScrollLoader.CallBack() {
					@Override
					public void loadData(int pageNo) {
						getRecommandBrand(pageNo, "", weekIndex);
					}
				});
		hotChannelGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The tip changes only when the first visible position is inside the list. With 12
				// items for today and 8 for the next day, position 11 shows today and position 12
				// shows tomorrow.
				if (!IDFTextUtil.isNull(hotChannelbrandList)
						&& firstVisibleItem < hotChannelbrandList.size()
						&& !IDFTextUtil.isNull(hotChannelbrandList
								.get(firstVisibleItem))) {
					if (firstVisibleItem < todayHotChannelbrandListCount) {
						liveRecommedDateTip.setText(R.string.today);
					} else {
						liveRecommedDateTip.setText(R.string.tomorrow);
					}
				}
			}
		});
		hotChannelGridView.setAdapter(brandChannelAdapter);
	}

	/**
	 * Sets up the channel list: a tap plays that channel, and scrolling to the end asks for the
	 * next page of the current category.
	 */
	private void initChannelListView() {
		channelStationsListview = (ListView) findViewById(R.id.channel_stations_list_view);
		channelStationsListview.setSelector(R.drawable.list_item_selector);
		channelListadapter = new ChannelInfoAdapter(mActivity);
		channelStationsListview.setAdapter(channelListadapter);
		channelStationsListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A logged-in user whose type is not "0" may play only from the first tab;
						// on any other tab a tap opens the login screen instead.
						if (Session.getInstance().isLogined()
								&& !Session.getInstance().getUserInfo()
										.getUserType().equals("0")) {
							if (currentFragmetIndex == 0) {
								// A pending request is used up by the tap, so a tap on the same
								// channel still replays it; without one, tapping the channel
								// already playing does nothing.
								if (!IDFTextUtil.isNull(mbundle)) {
									mbundle.clear();
									mbundle = null;
								} else {
									if (selectedChannelListIndex == position) {
										return;
									}
								}
								// The guide cache is keyed by date only, so it has to be emptied
								// before the next channel's guide is loaded.
								clearOldEPGList();
								isNeedSetPlayer = true;
								isNeedSetPlayPosition = true;
								gotoPlay(position);
							} else {
								Intent intent = new Intent();
								intent.setAction(getString(R.string.activity_userlogin));
								startActivity(intent);
							}
						} else {
							if (!IDFTextUtil.isNull(mbundle)) {
								mbundle.clear();
								mbundle = null;
							} else {
								if (selectedChannelListIndex == position) {
									return;
								}
							}
							clearOldEPGList();
							isNeedSetPlayer = true;
							isNeedSetPlayPosition = true;
							gotoPlay(position);
						}
					}
				});

		loader = new ScrollLoader(mActivity, channelStationsListview,
				new ScrollLoader.CallBack() {
					@Override
					public void loadData(int pageNo) {
						// isloading stays true from the request until the handler's case 6 or case
						// 12, so one page at a time is requested.
						if (!isloading) {
							if (mProgressDialog.getVisibility() != View.VISIBLE) {
								mProgressDialog.setVisibility(View.VISIBLE);
							}
							channelListAsync = getChannelResources(pageNo,
									curPram);
						}
					}
				});
	}

	/**
	 * Date, as its first ten characters, of the guide being shown; compared with Utility.getDay()
	 * to tell whether today is shown.
	 */
	private String curDateStr;

	private LinearLayout liveWeekContainer;

	private HorizontalScrollView horizontalScrollview;
	private ListView epgListView;

	/**
	 * 初始化频道节目单
	 */
	private void initChannelEPGList() {
		// Sets up the guide list and the day buttons. A tap on a guide row goes to enterPlay,
		// which plays, replays or books that programme by its time.
		liveWeekContainer = (LinearLayout) findViewById(R.id.liveWeekContainer);
		horizontalScrollview = (HorizontalScrollView) findViewById(R.id.scrollView);
		epgListView = (ListView) findViewById(R.id.live_epg_listview);
		epgListView.setSelector(R.drawable.list_item_selector);
		epgAdapter = new EpgAdapter(mActivity);
		epgListView.setAdapter(epgAdapter);
		epgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// program can be replaced by a newer reply, so the tapped position is checked
				// against its current size.
				if (position < program.size()) {
					ProgramInfo curProgramInfo = program.get(position);
					enterPlay(curProgramInfo, position);
				}
			}
		});
		initWeekButtons();
	}

	/** Counts the hot-brand loads, so only the latest one fills the hot grid. */
	private int hotBrandLoad;

	/**
	 * Loads one page of brands. An empty channelResourceCode fills the hot grid of lanmu mode for
	 * day weekIdx; any other code fills the related-brands grid of that channel, and there weekIdx
	 * 0 sends no play day. Returns null while paused.
	 */
	private AsyncTask getRecommandBrand(final int pageNo,
			final String channelResourceCode, int weekIdx) {
		// The load number at request time; a hot-grid reply whose number no longer matches
		// hotBrandLoad is dropped.
		final int load = hotBrandLoad;
		IDFAsyncTask task;
		if (isActivityPause) {
			task = null;
		} else {
			GetChannelbrandParameters parameters = new GetChannelbrandParameters();
			// Pages of up to 1000 brands, so a single page usually carries a whole day.
			parameters.setPageSize(1000);
			parameters.setCurPage(pageNo);
			parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setUserName(Session.getInstance().getUserName());
			if (!IDFTextUtil.isNull(channelResourceCode)) {
				parameters.setChannelResourceCode(channelResourceCode);
			}
			if (weekIdx != 0) {
				parameters.setPlayDay("" + weekIdx);
			}
			task = IDFMsisAgent.getInstance().getChannelbrand(parameters,
					new RequestListener() {

						@Override
						public void onStart() {
							super.onStart();
							if (mProgressDialog.getVisibility() != View.VISIBLE) {
								mProgressDialog.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onError(IDFError error) {
							super.onError(error);
							if (mProgressDialog.getVisibility() == View.VISIBLE) {
								mProgressDialog.setVisibility(View.GONE);
							}
						}

						@Override
						public void onComplete(BaseJsonBean baseJsonBean) {
							if (mProgressDialog.getVisibility() == View.VISIBLE) {
								mProgressDialog.setVisibility(View.GONE);
							}
							if (channelResourceCode.isEmpty() && load != hotBrandLoad) {
								return;
							}
							ChannelbrandsJson result = (ChannelbrandsJson) baseJsonBean;
							// A first page clears the related-brands grid even when the reply is
							// for the hot grid.
							if (result.getCurPage() == 1) {
								mBrandChannelAdapter.removeAllDatas();
								mBrandChannelAdapter.notifyDataSetChanged();
							}
							if (result != null && result.getRet() == 0) {

								if (result.getChannelbrand() != null) {
									if (channelResourceCode.isEmpty()) {
										hotChannelGridView
												.setVisibility(View.VISIBLE);
										if (brandChannelAdapter == null) {
											brandChannelAdapter = new BrandChannelAdapter(
													mActivity);
											hotChannelGridView
													.setAdapter(brandChannelAdapter);
										}
										brandChannelAdapter
												.addNewDatas(result
														.getChannelbrand());
										recommandBrandLoaderGrid
												.setCurPage(result.getCurPage());
										recommandBrandLoaderGrid
												.setPageCount(result
														.getPageCount());
										brandChannelAdapter
												.notifyDataSetChanged();
										// The first hot reply starts the list and, when it is for
										// today, records today's item count for the date tip;
										// later replies are appended to it.
										if (IDFTextUtil
												.isNull(hotChannelbrandList)) {
											hotChannelbrandList = result
													.getChannelbrand();
											if (weekIdx == Utility
													.getNowWeekIndex()) {
												todayHotChannelbrandListCount = brandChannelAdapter
														.getDatas().size();
											}
										} else {
											hotChannelbrandList
													.addAll(result
															.getChannelbrand());
										}
										// When the last page of today's hot brands has arrived,
										// the loader is reset to page 1 and the next day is loaded
										// into the same grid. The chain stops there because the
										// next day is not today. Example: today is 7, so weekIndex
										// wraps to 1.
										if (result.getCurPage() == result
												.getPageCount()
												&& weekIdx == Utility
														.getNowWeekIndex()) {
											recommandBrandLoaderGrid
													.setCurPage(1);
											recommandBrandLoaderGrid
													.setPageCount(result
															.getPageCount());
											if (weekIndex == 7) {
												weekIndex = 1;
											} else {
												weekIndex = weekIndex + 1;
											}
											getRecommandBrand(1, "", weekIndex);
										}

									} else {
										// Brands related to the selected channel go to the lower
										// grid, and its own loader keeps the paging.
										mBrandChannelAdapter
												.addNewData(result
														.getChannelbrand());
										recommandBrandLoader.setCurPage(result
												.getCurPage());
										recommandBrandLoader.setPageCount(result
												.getPageCount());
										mBrandChannelAdapter
												.notifyDataSetChanged();
									}
								}
							}
						}
					});
		}
		return task;
	}

	/**
	 * Position of the playing channel in channelLists; -1 means none, and analysisChannel and
	 * getMyFavouriteChannels turn it into 0.
	 */
	private int selectedChannelListIndex = -1;

	/**
	 * The related-brands grid asks for more pages of the brands of the channel that is selected at
	 * the time of the scroll, with no play day.
	 */
	private void initLiveRecommendBrand() {
		brandGridView = (GridView) findViewById(R.id.live_detail_brandChannelList_gridview);
		mBrandChannelAdapter = new LiveBrandChannelAdapter(mActivity);
		brandGridView.setAdapter(mBrandChannelAdapter);
		recommandBrandLoader = new ScrollLoader(mActivity, brandGridView,
				new ScrollLoader.CallBack() {
					@Override
					public void loadData(int pageNo) {
						recommandBrandAsync = getRecommandBrand(
								pageNo,
								channelLists.get(selectedChannelListIndex)
										.getResourceCode(), 0);
					}
				});
	}

	/**
	 * Replaces the hot grid with the brands of one brand type; it has no paging, and the date tip
	 * is hidden by the caller.
	 */
	private void getBrandByType(int type) {

		GetChannelBrandListByTypeParams params = new GetChannelBrandListByTypeParams();
		params.setBrandType(type);
		IDFMsisAgent.getInstance().GetChannelBrandListByType(params,
				new RequestListener() {

					@Override
					public void onStart() {
						super.onStart();
						if (mProgressDialog.getVisibility() != View.VISIBLE) {
							mProgressDialog.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
						if (mProgressDialog.getVisibility() == View.VISIBLE) {
							mProgressDialog.setVisibility(View.GONE);
						}
					}

					@Override
					public void onComplete(BaseJsonBean baseJsonBean) {
						if (mProgressDialog.getVisibility() == View.VISIBLE) {
							mProgressDialog.setVisibility(View.GONE);
						}
						ChannelBrandListByTypeJson json = (ChannelBrandListByTypeJson) baseJsonBean;
						if (json.getRet() == 0) {
							ArrayList<Channelbrand> channelbrandList = json
									.getChannelbrand();
							if (channelbrandList != null) {
								if (brandChannelAdapter == null) {
									brandChannelAdapter = new BrandChannelAdapter(
											mActivity);
									hotChannelGridView
											.setAdapter(brandChannelAdapter);
								}
								brandChannelAdapter.removeAllDatas();
								brandChannelAdapter
										.addNewDatas(channelbrandList);
							}
						}
					}
				});

	}

	/**
	 * Goes back to live mode only if it is not already selected. The tabs are rebuilt from
	 * datasHint by loadParams, which also chooses the first channel list, and both flags let the
	 * next guide restart the player.
	 */
	private void changeLiveMode() {
		if (!liveBtn.isSelected()) {
			isNeedSetPlayer = true;
			isNeedSetPlayPosition = true;
			liveBtn.setSelected(true);
			lanmuBtn.setSelected(false);
			channelsLinearLayout.removeAllViews();
			channelStations.clear();
			clearOldEPGList();
			loadParams(datasHint);
		}
	}

	/**
	 * Switches to lanmu mode: the pending request is dropped, the player is stopped and the hot
	 * grid replaces the channel list. The tab row is rebuilt from the server's types when mtypes
	 * already holds them.
	 */
	private void changeLanmuMode() {
		if (!IDFTextUtil.isNull(mbundle)) {
			mbundle.clear();
			mbundle = null;
		}
		if (!lanmuBtn.isSelected()) {
			if (player != null) {
				player.playerStop();
			}
			currentFragmetIndex = 0;
			liveBtn.setSelected(false);
			lanmuBtn.setSelected(true);
			hotChannelGridView.setVisibility(View.VISIBLE);
			channelListViews.setVisibility(View.GONE);
			if (mtypes.size() != 0) {
				loadLanmuTypes(mtypes);
				changeCurrentChannelIndex(currentFragmetIndex,
						currentFragmetIndex, true);
			} else {
				// Built-in lanmu types, used while the mtypes field is empty. The ids are paired
				// with the names by position. This list is a local variable: the field stays empty
				// until the server's types arrive, which then replace these tabs.
				int[] typeId = new int[] { 3, 11, 15, 25, 9, 17, 27, 16, 6, 26 };
				String[] typeName = new String[] { "体育", "军事", "动漫", "娱乐资讯",
						"少儿", "戏曲", "播报", "教育", "新闻", "时事评论" };
				ArrayList<ChannelBrandType> mtypes = new ArrayList<ChannelBrandType>();
				for (int i = 0; i < 10; i++) {
					ChannelBrandType type = new ChannelBrandType();
					type.setId(typeId[i]);
					type.setName(typeName[i]);
					mtypes.add(type);
				}
				liveRecommedDateTip.setVisibility(View.VISIBLE);
				brandChannelAdapter.removeAllDatas();
				weekIndex = Utility.getNowWeekIndex();
				loadLanmuTypes(mtypes);
				changeCurrentChannelIndex(currentFragmetIndex,
						currentFragmetIndex, true);
				IDFMsisAgent.getInstance().getChannelBrandType(new GetChannelBrandTypeParams(),
						new TLiveWatchFragmentTypeListener(this));
			}
		}
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.onDestroy();
		}
		// Both the disk and the memory caches of the image loader are emptied when the screen is
		// closed.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
		datasHint = null;
	}

	/**
	 * 判断用户登录是否发生更改
	 */
	@Override
	public void onResume() {
		// Restarts the player, refreshes the day buttons if the date has changed, and reloads the
		// lists when a pending request has arrived or the login state no longer matches the first
		// tab's label.
		super.onResume();
		if (player != null) {
			player.onResume();
		}
		long currentSeconds = Calendar.getInstance().getTimeInMillis();
		isActivityPause = false;
		if (player != null) {
			player.playerResume();
		}
		// The day button at index 6 holds today; if its date is no longer today's, the buttons are
		// rebuilt so that the guide dates move on.
		if (!Utility.getDay().equalsIgnoreCase(dateStrs.get(6).substring(0, 10))) {
			initWeekButtons();
		}
		// A pending request delivered while paused reloads page 1 of the current category so that
		// the request is played from the fresh list.
		if (!IDFTextUtil.isNull(mbundle) && curPram != null) {
			clearOldEPGList();
			channelListAsync = getChannelResources(1, curPram);
		}
		if (Session.getInstance().isLogined()
				&& !Session.getInstance().getUserInfo().getUserType()
						.equals("0")) {
			// The first tab's label shows which login state it was built for; if it no longer
			// matches, only the first tab is reloaded and the rest of this method is skipped.
			if (!IDFTextUtil.isNull(channelStations)
					&& channelStations.get(0).getText().toString().trim()
							.equals("试看")) {
				clearOldEPGList();
				reloadFirstFragment();
				return;
			}
		} else {
			if (!IDFTextUtil.isNull(channelStations)
					&& channelStations.get(0).getText().toString().trim()
							.equals("喜爱")) {
				clearOldEPGList();
				reloadFirstFragment();
				return;
			} else {
				if (Session.getInstance().isLogined()) {
					IDFManager.queryLiveFavorite(mActivity, mHandler, "");
				}
			}
		}
		// Rebuilds the synthetic head of datasHint for the current login state: a "-1" entry for a
		// logged-in user whose type is not "0", otherwise a second reference to the first real
		// category.
		if (!IDFTextUtil.isNull(datasHint)) {
			datasHint.remove(0);
			if (Session.getInstance().isLogined()
					&& !Session.getInstance().getUserInfo().getUserType()
							.equals("0")) {
				Pram pram = new Pram();
				pram.setPramKey("-1");
				pram.setPramValue("-1");
				datasHint.add(0, pram);
			} else {
				datasHint.add(0, datasHint.get(0));
			}

		}
		// In live mode the first tab is replaced with one labelled for the current login state, at
		// index 0 of both channelStations and the layout, and the first tab is then reloaded.
		if (!IDFTextUtil.isNull(channelStations) && liveBtn.isSelected()) {
			selectedChannelListIndex = 0;
			String channelStation;
			Pram pram = datasHint.get(0);
			String prammValue = pram.getPramValue();
			if (Session.getInstance().isLogined()
					&& !Session.getInstance().getUserInfo().getUserType()
							.equals("0")) {
				channelStation = "试看";
			} else {
				channelStation = "喜爱";
			}
			TextView channelStationTextView = createTextView(" "
					+ channelStation + " ");
			channelStationTextView
					.setOnClickListener(new ChannelStationTextViewClickListener(
							0, pram));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			channelStations.remove(0);
			channelsLinearLayout.removeViewAt(0);
			channelStations.add(0, channelStationTextView);
			channelsLinearLayout.addView(channelStationTextView, 0, params);
			clearOldEPGList();
			reloadFirstFragment();
		}
	}

	/**
	 * Refills the channel list of the first tab, and does so only while that tab is selected. A
	 * logged-in user whose type is not "0" gets the "-1" category from the server. Others get
	 * their stored favourites, which are asked for again when none are stored.
	 */
	private void reloadFirstFragment() {
		if (currentFragmetIndex == 0) {
			if (!IDFTextUtil.isNull(channelListadapter)) {
				channelListadapter.removeAllDatas();
				channelListadapter.notifyDataSetChanged();
			}
			if (Session.getInstance().isLogined()
					&& !Session.getInstance().getUserInfo().getUserType()
							.equals("0")) {
				this.curPram = datasHint.get(0);
				channelListAsync = getChannelResources(1, this.curPram);
				channelListadapter.setChannelType(2);
			} else {
				getMyFavouriteList(MyApplication.getInstance()
						.getMyFavouriteChannels());
				if (!IDFTextUtil.isNull(myFavouriteChannels)) {
					this.curPram = datasHint.get(0);
					getMyFavouriteChannels();
					channelListadapter.setChannelType(1);
				} else {
					queryLiveFavorite("");
				}
			}
		}
	}

	/**
	 * 不在前台显示的时候 停止播放
	 */
	@Override
	protected void onPause() {
		// Marks the screen paused first, so that callbacks still on the way start no new request,
		// then cancels the three tracked requests and releases the player.
		isActivityPause = true;

		if (channelListAsync != null) {
			channelListAsync.cancel(true);
		}
		if (recommandBrandAsync != null) {
			recommandBrandAsync.cancel(true);
		}
		if (channelEPGListAsync != null) {
			channelEPGListAsync.cancel(true);
		}
		// Set so that the next guide shown after resuming restarts the player and highlights the
		// programme on air.
		isNeedSetPlayer = true;
		isNeedSetPlayPosition = true;
		if (player != null)

		{
			player.onPause();
			player.playerStop();
		}
		if (player != null) {
			player.playerDestory();
		}
		// A pending request that was not used before the pause is dropped.
		if (!IDFTextUtil.isNull(mbundle)) {
			mbundle.clear();
			mbundle = null;
		}
		super.onPause();
	}

	/**
	 * True while a page of channels is being requested; the list loader requests nothing more
	 * until the handler resets it.
	 */
	private Boolean isloading = false;
	/**
	 * Id of the programme highlighted in the guide; scrollToNowProgram uses it to scroll the list
	 * back to that row.
	 */
	private String playingProgramId = "";

	/**
	 * 根据频道类型和当前页数 获取频道列表
	 * 
	 * @param pageNo
	 *            当前页数
	 */
	public AsyncTask getChannelResources(int pageNo, Pram pram) {
		// Requests one page of channels of the category pram through IDFManager.getChannels,
		// passing mHandler; the handler case that casts its object to ChannelInfosJson feeds
		// analysisChannel. Returns null while paused.
		AsyncTask task;
		if (isActivityPause) {
			task = null;
		} else {
			isloading = true;
			if (mProgressDialog.getVisibility() != View.VISIBLE) {
				mProgressDialog.setVisibility(View.VISIBLE);
			}
			GetChannelsParameters parameters = new GetChannelsParameters();
			parameters.setChannelVersion(0);
			parameters.setPageSize(CHANNEL_PAGE_SIZE);
			parameters.setCurPage(pageNo);
			parameters.setChannelTypes(pram.getPramKey());
			parameters.setVideoType("");
			parameters.setFeeType("");
			parameters.setCityCode("");
			// A logged-in user whose type is not "0" sends the user name as virtual user.
			if (Session.getInstance().isLogined()
					&& !Session.getInstance().getUserInfo().getUserType()
							.equals("0")) {
				parameters.setVirtualUser(Session.getInstance().getUserName());
			}
			task = IDFManager.getChannels(mActivity, mHandler, parameters);
		}

		return task;
	}

	/**
	 * Makes position the playing channel, loads a guide and then loads the channel's related
	 * brands. With a pending request, the guide comes from that request's date and channel.
	 * Otherwise today's guide is loaded, or today's button is clicked if another day is shown.
	 */
	private void gotoPlay(int position) {
		this.selectedChannelListIndex = position;
		channelListadapter.setSelectedIndex(selectedChannelListIndex);
		channelListadapter.notifyDataSetChanged();
		if (!IDFTextUtil.isNull(mbundle)) {
			curWeekDay = mbundle.getString("beginTime").substring(0, 10);
			curDateStr = mbundle.getString("beginTime").substring(0, 10);
			String channleResourceCode = mbundle
					.getString("curChannelResourceCode");
			// The button of the day that was selected loses its highlight before setTodayInWeek
			// picks the day of the pending request.
			TextView textWeekView = (TextView) weekViewList.get(selectedWeekIndex)
					.findViewById(R.id.itemWeekView);
			TextView textDataView = (TextView) weekViewList.get(selectedWeekIndex)
					.findViewById(R.id.itemDataView);
			weekViewList.get(selectedWeekIndex).setBackgroundColor(
					getResources().getColor(R.color.white));
			textDataView.setTextColor(Color.parseColor("#b9b9b9"));
			textWeekView.setTextColor(Color.parseColor("#83858a"));
			setTodayInWeek();
			// No channel spec is passed, so whether playback is allowed depends only on the login
			// check in getChannelProgramData.
			channelEPGListAsync = getChannelProgramData(curDateStr,
					channleResourceCode, null);
		} else {
			if (!curDateStr.equals(Utility.getDay())) {
				// The click runs the week listener at once, which clears isNeedSetPlayer; it is
				// set back here before the EPG_CHANGE message it posted is handled, so the new
				// guide still starts the player.
				weekViewList.get(6).performClick();
				isNeedSetPlayer = true;
			} else {
				channelEPGListAsync = getChannelProgramData(
						curDateStr,
						channelLists.get(selectedChannelListIndex)
								.getResourceCode(),
						channelLists.get(selectedChannelListIndex)
								.getChannelSpec());
			}
		}
		recommandBrandAsync = getRecommandBrand(1,
				channelLists.get(selectedChannelListIndex).getResourceCode(), 0);
	}

	/**
	 * Starts the selected channel, or replays the pending request. A new player fragment is made
	 * only when player is null. Otherwise the running player is stopped and asked to play the
	 * guide row at selectedEpgListIndex, or the channel's current programme when no guide row
	 * exists.
	 */
	private void setPlayer() {

		// Nothing is played while paused, or when the index does not point into channelLists, for
		// example -1 right after a tab change.
		if (isActivityPause || selectedChannelListIndex == -1
				|| selectedChannelListIndex >= channelLists.size()) {
			return;
		}

		ChannelInfo channelInfo = channelLists.get(selectedChannelListIndex);
		Bundle bundle = new Bundle();
		if (IDFTextUtil.isNull(mbundle)) {
			bundle.putString("curChannelResourceCode",
					channelInfo.getResourceCode());
			bundle.putString("channelName", channelInfo.getChannelName());
			bundle.putString("programName", channelInfo.getChannelName());
			bundle.putInt("sourceType", 6);
			bundle.putInt("videoType", channelInfo.getVideoType());
			bundle.putInt("playType", PlayType.VOB.getValue());
			// A channel with video type 0 is played with fmt 1, and any other video type with fmt
			// 2.
			if (channelInfo.getVideoType() == 0) {
				bundle.putInt("fmt", 1);
			} else {
				bundle.putInt("fmt", 2);
			}
		} else {
			bundle = mbundle;
		}
		if (player == null) {
			Log.e("", "player == null");
			player = new LiveActivity();
			player.setArguments(bundle);
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.container_top, player).commit();
			player.setOnchangeEsicodeListener(this);
			player.setCurrentFragmentIndex(currentFragmetIndex);
		} else {
			ProgramInfo curProgramInfo = null;
			if (!IDFTextUtil.isNull(program)
					&& selectedEpgListIndex < program.size()) {
				curProgramInfo = program.get(selectedEpgListIndex);
			} else {
				// Without a loaded guide, the current programme of the channel from EPGListMap is
				// turned into a ProgramInfo, with one poster made from its poster path.
				List<LiveProgramInfo> liveProgramInfos = EPGListMap
						.get(channelInfo.getResourceCode());
				if (!IDFTextUtil.isNull(liveProgramInfos)
						&& !IDFTextUtil.isNull(liveProgramInfos.get(0))) {
					LiveProgramInfo programInfo = liveProgramInfos.get(0);
					List<Poster> posterList = new ArrayList<Poster>();
					Poster poster = new Poster();
					poster.setLocalPath(programInfo.getPoster());
					posterList.add(poster);
					curProgramInfo = new ProgramInfo(programInfo
							.getProgramId(), programInfo.getChannelID(),
							programInfo.getEventDate(), programInfo
									.getBeginTime(),
							programInfo.getEndTime(), programInfo
									.getEventName(), programInfo
									.getEventDesc(), programInfo.getKeyWord(),
							programInfo.getIsBook(), programInfo
									.getIsRecommend(), Integer
									.parseInt(programInfo.getPlayCount()),
							programInfo.getAssetID(), posterList, Integer
									.parseInt(programInfo.getPlayCount()),
							Integer.parseInt(programInfo.getStatus()),
							programInfo.getVolumeName(), programInfo
									.getChannelResourceCode(), programInfo
									.getChannelName(), VideoType.HD.getValue());
				}
			}
			player.playerStop();
			player.setCurrentFragmentIndex(currentFragmetIndex);
			player.playPlayBackSerial(false, 0, curProgramInfo,
					selectedEpgListIndex);
			player.changeEpgDatas(program);
		}
		player.setOnChangeLayoutOrientationListener(this);
	}

	/**
	 * Handles the replies that IDFManager delivers by message, plus internal messages. Each case
	 * reads msg.obj as the type its reply carries.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GOTO_PLAY_SEARCH_RESULT:
				ProgramInfo curProgramInfo = (ProgramInfo) msg.obj;
				// Posted 500 ms after the guide has been positioned for a pending request. It
				// plays that programme and then uses up the request, unless a user action or
				// onPause used it up meanwhile.
				if (IDFTextUtil.isNull(mbundle)) {
					break;
				}
				player.playPlaybackBySearchResult(true,
						curProgramInfo.getChannelResourceCode(),
						curProgramInfo.getBeginTime(),
						curProgramInfo.getEndTime(),
						curProgramInfo.getEventName());
				mbundle.clear();
				mbundle = null;
				break;
			// Channel page reply: parsed into the list, and the progress bar is hidden. isloading
			// stays true until case 6 or case 12.
			case 5:
				analysisChannel((ChannelInfosJson) msg.obj);
				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.GONE);
				}
				break;
			// Current and next programmes for the channels of a page; ends the loading state
			// started by getChannelResources.
			case 6:
				BaseJsonBean result = (BaseJsonBean) msg.obj;
				analysisLiveProgramDetial(result);
				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.GONE);
				}
				isloading = false;
				break;
			// Ends the loading state without data.
			case 12:
				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.GONE);
				}
				isloading = false;
				break;
			// Favourite channels query started by IDFManager.queryLiveFavorite; the result is
			// stored in the application's favourites map.
			case 27:
				LiveFavoriteInfoJson favoriteInfoJson = (LiveFavoriteInfoJson) msg.obj;
				analysisLiveLiveFavoriteInfo(favoriteInfoJson.getLiveFavoriteInfoList());
				break;
			// The guide in program is shown and scrolled to the programme to highlight; an empty
			// guide leaves the list as cleared.
			case CONNECTION_SUCCESS:
				if (!IDFTextUtil.isNull(program)) {
					epgAdapter.removeAllDatas();
					epgAdapter.addNewData(program);
					scrollToNowProgram(program);
				}
				break;
			// Loads the guide of the selected channel for curDateStr, which a day button has just
			// set.
			case EPG_CHANGE:
				if (!IDFTextUtil.isNull(channelLists)) {
					channelEPGListAsync = getChannelProgramData(curDateStr,
							channelLists.get(selectedChannelListIndex)
									.getResourceCode(),
							channelLists.get(selectedChannelListIndex)
									.getChannelSpec());
				}
				break;
			// Moves the indicator to the current tab and recolours the tabs once the tab row
			// exists.
			case SHOW_SELECTED_IMAGE:
				changeCurrentChannelIndex(currentFragmetIndex,
						currentFragmetIndex, true);
				for (int i = 0; i < channelStations.size(); i++) {
					if (i == currentFragmetIndex) {
						channelStations.get(i).setTextColor(
								resources.getColor(R.color.catalog_seleced));
					} else {
						channelStations.get(i).setTextColor(
								resources.getColor(R.color.black));
					}
				}
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Cleared by a day button and by turnToNext so that changing the guide does not restart the
	 * player; set again by channel and tab changes.
	 */
	private boolean isNeedSetPlayer = true;// 是否要切换播放器
	/**
	 * Lets scrollToNowProgram move the highlight to the programme on air once, after which it
	 * clears the flag.
	 */
	private boolean isNeedSetPlayPosition = true;// 是否播放器要播放到当前节目

	/**
	 * Day strings from Utility.getEpgDateStrings(); index 6 is treated as today, and the first ten
	 * characters of an entry are its date.
	 */
	private List<String> dateStrs;
	private List<LinearLayout> weekViewList = new ArrayList<LinearLayout>();
	private EpgAdapter epgAdapter = null;
	private String curWeekDay = null;
	/**
	 * Index of the highlighted day button; 6, today, unless a pending request names another date.
	 */
	private int selectedWeekIndex = 0;// 被选择的星期几对应的下标

	/**
	 * Row of the guide that the player is told to play; kept within program by the callers that
	 * set it.
	 */
	private int selectedEpgListIndex = 0;// 当前listview中被选中的epg节目对应的下标

	/**
	 * Day used for the hot grid load; starts at Utility.getNowWeekIndex() and wraps from 7 to 1.
	 */
	private int weekIndex;
	/**
	 * Guides by date for the selected channel only; the key has no channel, so it is cleared
	 * whenever the channel changes.
	 */
	private Map<String, ArrayList<ProgramInfo>> liveEPGMap = new HashMap<String, ArrayList<ProgramInfo>>();

	/**
	 * 添加七天的按钮
	 */
	private void initWeekButtons() {
		// Rebuilds one button per day from the current date strings and highlights the selected
		// day. Each button's listener holds its index and its date, the first ten characters of
		// the string.
		dateStrs = Utility.getEpgDateStrings();
		liveWeekContainer.removeAllViews();
		weekViewList.removeAll(weekViewList);
		for (int i = 0, len = dateStrs.size(); i < len; i++) {
			String dateStr = dateStrs.get(i);
			LinearLayout layout = (LinearLayout) mInflater.inflate(
					R.layout.live_text_item, null);
			TextView textWeekView = (TextView) layout
					.findViewById(R.id.itemWeekView);
			TextView textDataView = (TextView) layout
					.findViewById(R.id.itemDataView);
			LinearLayout epgLayout = (LinearLayout) layout
					.findViewById(R.id.epgNavigation);
			// On the pad package the buttons get 20 pixels of margin on each side.
			if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				param.setMargins(20, 0, 20, 0);
				layout.setLayoutParams(param);
			}
			if (i == 6) {
				textWeekView.setText(dateStr.substring(11, 13));
			} else {
				textWeekView.setText(dateStr.substring(11, 13));
			}
			// Today's button shows characters 5 to 10 of its string, and the other buttons show
			// characters 8 to 10 in brackets.
			if (i == 6) {
				textDataView.setText(dateStr.substring(5, 11));
			} else {
				textDataView.setText("(" + dateStr.substring(8, 11) + ")");
			}
			// The two text views are removed and added again so that the week name comes first and
			// the date second.
			epgLayout.removeView(textWeekView);
			epgLayout.removeView(textDataView);
			epgLayout.addView(textWeekView);
			epgLayout.addView(textDataView);
			weekViewList.add(epgLayout);
			epgLayout.setOnClickListener(new WeekButtonListener(i,
					weekViewList, dateStr.substring(0, 10)));
			liveWeekContainer.addView(layout);
		}

		setTodayInWeek();

	}

	/**
	 * 设置今天是整个星期当中的第几天 默认选中今天的
	 */
	private void setTodayInWeek() {

		// Picks the day to highlight: the day whose string contains the pending request's date, or
		// today at index 6. If no day matches, the previous selection is kept. curDateStr is then
		// set from that day and the row is scrolled after 100 ms.
		if (!IDFTextUtil.isNull(mbundle)) {
			String mdateStr = mbundle.getString("beginTime")
					.substring(0, 10);
			for (int i = 0; i < dateStrs.size(); i++) {
				if (dateStrs.get(i).contains(mdateStr)) {
					selectedWeekIndex = i;
					break;
				}
			}
		} else {
			selectedWeekIndex = 6;
		}
		LinearLayout nowWeekDay = weekViewList.get(selectedWeekIndex);
		nowWeekDay.setBackgroundResource(R.drawable.live_select_pink);
		TextView textWeekView = (TextView) nowWeekDay
				.findViewById(R.id.itemWeekView);
		TextView textDataView = (TextView) nowWeekDay
				.findViewById(R.id.itemDataView);
		textDataView
				.setTextColor(getResources().getColor(
						R.color.epg_date_selector_color));
		textWeekView.setTextColor(getResources().getColor(
				R.color.epg_date_selector_color));
		curDateStr = dateStrs.get(selectedWeekIndex).substring(0, 10);
		mHandler.postDelayed(mScrollToButton, 100);
	}

	/**
	 * 响应点击，切换节目单
	 */
	private class WeekButtonListener implements View.OnClickListener {

		/**
		 * index is the button's position, and dateStr is the date sent to the guide request.
		 */
		private int index;
		private List<LinearLayout> mWeekViewList;
		private String dateStr;

		public WeekButtonListener(int index, List<LinearLayout> weekViewList,
				String dateStr) {
			this.index = index;
			mWeekViewList = weekViewList;
			this.dateStr = dateStr;
		}

		@Override
		public void onClick(View v) {
			// 恢复默认
			if (epgAdapter != null) {
				epgAdapter.removeAllDatas();
				epgAdapter.notifyDataSetChanged();
			}

			// Changing the day shows another guide for the same channel; the player keeps what it
			// is playing.
			isNeedSetPlayer = false;

			curWeekDay = dateStr;
			curDateStr = dateStr;
			for (int i = 0, len = mWeekViewList.size(); i < len; i++) {

				LinearLayout linearLayout = mWeekViewList.get(i);
				TextView textWeekView = (TextView) linearLayout
						.findViewById(R.id.itemWeekView);
				TextView textDataView = (TextView) linearLayout
						.findViewById(R.id.itemDataView);
				if (i == index) {
					selectedWeekIndex = index;
					linearLayout
							.setBackgroundResource(R.drawable.live_select_pink);
					textDataView.setTextColor(getResources().getColor(
							R.color.epg_date_selector_color));
					textWeekView.setTextColor(getResources().getColor(
							R.color.epg_date_selector_color));
				} else {
					linearLayout.setBackgroundColor(getResources().getColor(
							R.color.white));
					textDataView.setTextColor(Color.parseColor("#b9b9b9"));
					textWeekView.setTextColor(Color.parseColor("#83858a"));
				}
			}
			// The guide load is posted, so it runs after any code that called performClick, such
			// as gotoPlay.
			mHandler.sendEmptyMessage(EPG_CHANGE);

		}

	}

	private Runnable mScrollToButton = new Runnable() {

		@Override
		public void run() {
			// The day row is scrolled by half the application's width so that the later buttons,
			// with today at the end, come into view.
			horizontalScrollview.scrollTo(MyApplication.width / 2, 0);
		}
	};

	/**
	 * Shows the guide of one channel for one day. A cached guide for the date is shown at once and
	 * null is returned; otherwise the whole day is requested. Before either, playback is allowed
	 * or refused on both the player and the guide adapter.
	 */
	private AsyncTask getChannelProgramData(final String dateStr,
			String curChannelResourceCode, String hasPlaybackflag) {
		IDFAsyncTask task;
		boolean hasPlayback = true;
		if (isActivityPause) {
			task = null;
		} else {
			// The second character of the channel spec decides playback: "0" allows it, anything
			// else refuses it. A logged-in user whose type is not "0" gets no playback at all.
			if (!IDFTextUtil.isNull(hasPlaybackflag)) {
				if (hasPlaybackflag.substring(1, 2).equals("0")) {
					hasPlayback = true;
				} else {
					hasPlayback = false;
				}
			}
			if (Session.getInstance().isLogined()
					&& !"0".equals(Session.getInstance().getUserInfo()
							.getUserType())) {
				hasPlayback = false;
			}
			if (!IDFTextUtil.isNull(player)) {
				player.setHasPlayback(hasPlayback);
			}
			epgAdapter.setHasPlayback(hasPlayback);
			if (!IDFTextUtil.isNull(liveEPGMap.get(dateStr))) {
				program = liveEPGMap.get(dateStr);
				if (player != null) {
					player.changeEpgDatas(program);
				}
				if (epgAdapter != null) {
					mHandler.sendEmptyMessage(CONNECTION_SUCCESS);

				}
				task = null;
			} else {
				IDFLog.d("PlayBackDetailEpgFragment", "___dateStr:" + dateStr
						+ "$$curChannelResourceCode:" + curChannelResourceCode);
				GetChannelProgramParameters parameters = new GetChannelProgramParameters();
				// Asks for the whole day, 00:00:00 to 23:59:59, in a single page of up to 10000
				// programmes.
				parameters.setBeginTime(dateStr + " 00:00:00");
				parameters.setEndTime(dateStr + " 23:59:59");
				parameters.setPageSize(10000);
				parameters.setCurPage(1);
				parameters.setUserName(Session.getInstance().getUserName());
				parameters.setUserCode(Session.getInstance().getUserCode());

				parameters.setChannelResourceCode(curChannelResourceCode);
				task = IDFMsisAgent.getInstance().getChannelProgram(parameters,
						new RequestListener() {

							@Override
							public void onStart() {
								super.onStart();
								if (mProgressDialog.getVisibility() != View.VISIBLE) {
									mProgressDialog.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onError(IDFError error) {
								IDFLog.print(Log.ERROR, error.getRet()
										+ error.getRetInfo());
								if (mProgressDialog.getVisibility() == View.VISIBLE) {
									mProgressDialog.setVisibility(View.GONE);
								}
							}

							@Override
							public void onComplete(BaseJsonBean jsonBean) {
								if (mProgressDialog.getVisibility() == View.VISIBLE) {
									mProgressDialog.setVisibility(View.GONE);
								}
								if (jsonBean != null && jsonBean.getRet() == 0) {
									program = ((ProgramInfosJson) jsonBean)
											.getProgram();
									if (player != null) {
										player.changeEpgDatas(program);
									}
									if (program != null && epgAdapter != null) {
										mHandler.sendEmptyMessage(CONNECTION_SUCCESS);
										// Only a non-null guide is cached and shown; the player
										// gets the new list even when it is null.
										liveEPGMap.put(dateStr, program);
									}

								} else {
									IDFToast.makeTextShort(mActivity,
											R.string.toast_get_data_failed);
								}
							}
						});

			}
		}
		return task;
	}

	/**
	 * Guide shown in the list and handed to the player with changeEpgDatas. The same list object
	 * is cached in liveEPGMap, so clearing program also empties the cached entry.
	 */
	private ArrayList<ProgramInfo> program;

	// 当前播放器在选择的频道列表为当天的时候
	private void scrollToNowProgram(List<ProgramInfo> programs) {
		// Picks the programme to highlight and play in a guide that has just been shown. With a
		// pending request it is the programme whose begin time matches the request, played 500 ms
		// later by GOTO_PLAY_SEARCH_RESULT. For today it is the programme on air. On other days
		// only the list scroll is done.
		if (!IDFTextUtil.isNull(mbundle)) {
			String startTime = mbundle.getString("beginTime");
			int position = 0;
			for (ProgramInfo programInfo : programs) {
				if (startTime.equalsIgnoreCase(programInfo.getBeginTime())) {
					break;
				}
				position++;
			}
			// If no begin time matches, the first programme is used.
			if (position >= programs.size()) {
				position = 0;
			}
			playingProgramId = programs.get(position).getProgramId();
			selectedEpgListIndex = position;
			epgAdapter.setSelectedProgramId(playingProgramId);
			epgAdapter.notifyDataSetChanged();
			// The row above the highlighted one is put at the top, so position 5 selects row 4 and
			// one earlier programme stays visible.
			if (position > 0) {
				epgListView.setSelection(position - 1);
			} else {
				epgListView.setSelection(position);
			}
			if (isNeedSetPlayer) {
				setPlayer();
			} else {
				if (player != null) {
					player.changeEpgDatas(programs);
				}
			}
			Message msg = new Message();
			msg.what = GOTO_PLAY_SEARCH_RESULT;
			msg.obj = programs.get(selectedEpgListIndex);
			mHandler.sendMessageDelayed(msg, 500);
		} else if (curDateStr.equals(Utility.getDay())) {
			if (player != null) {
				player.changeEpgDatas(programs);
			}
			int position = 0;
			for (ProgramInfo programInfo : programs) {
				long programStartTime = Utility.dealTimeToSeconds(programInfo
						.getBeginTime());
				long programEndTime = Utility.dealTimeToSeconds(programInfo
						.getEndTime());
				// Now in seconds, with MyApplication.deltatime added as an offset in seconds. For
				// programmes 10:00 to 11:00 and 11:00 to 12:00 at 11:30, the loop stops at
				// position 1; when none is on air, position 0 is used.
				long nowTime = System.currentTimeMillis() / 1000
						+ MyApplication.deltatime;
				if (programStartTime <= nowTime && nowTime < programEndTime) {
					break;
				}
				position++;
			}
			if (position >= programs.size()) {
				position = 0;
			}
			if (isNeedSetPlayPosition) {
				playingProgramId = programs.get(position).getProgramId();
				selectedEpgListIndex = position;
				epgAdapter.setSelectedProgramId(playingProgramId);
				epgAdapter.notifyDataSetChanged();
				if (position > 0) {
					epgListView.setSelection(position - 1);
				} else {
					epgListView.setSelection(position);
				}
				isNeedSetPlayPosition = false;
			}
			if (isNeedSetPlayer) {
				setPlayer();
			}
		}
		// Scrolls the list back to the highlighted programme by id, which also works on a day the
		// programme is not in, where it falls back to the first row.
		int selectIndex = 0;
		for (int i = 0, len = programs.size(); i < len; i++) {
			if (playingProgramId.equalsIgnoreCase(programs.get(i)
					.getProgramId())) {
				selectIndex = i;
				break;
			}
		}
		if (selectIndex > 0) {
			epgListView.setSelection(selectIndex - 1);
		} else {
			epgListView.setSelection(selectIndex);
		}
	}

	/**
	 * 进入节目时调用 根据当前的状态（预约，点播，播放）去做相应的响应
	 */
	private void enterPlay(ProgramInfo programInfo, int position) {
		// Acts on a tapped programme by comparing its times with now, where
		// MyApplication.deltatime is added in seconds. An ended programme is replayed if playback
		// is allowed, one on air is played, and a future one is booked or unbooked. The book list
		// update is then broadcast.
		long currentProgramStartTime = Utility.dealTimeToMillis(programInfo
				.getBeginTime());
		long currentProgramEndTime = Utility.dealTimeToMillis(programInfo
				.getEndTime());
		long nowTime = System.currentTimeMillis()
				+ MyApplication.deltatime * 1000;
		if (nowTime > currentProgramEndTime) {
			// When playback is refused, the tap is ignored and no broadcast is sent.
			if (epgAdapter.isHasPlayback()) {
				if (program != null) {
					if (player != null) {
						player.playerStop();
						player.setCurrentFragmentIndex(currentFragmetIndex);
						player.playPlayBackSerial(true, 0, programInfo,
								position);
						initPlayerBackPlayBtn();
					}
				}
				playingProgramId = programInfo.getProgramId();
				selectedEpgListIndex = position;
				epgAdapter.setSelectedProgramId(playingProgramId);
				epgAdapter.notifyDataSetChanged();
			} else {
				return;
			}

		} else if (currentProgramStartTime <= nowTime
				&& nowTime < currentProgramEndTime) {// 处于播出状态
			// A logged-in user whose type is not "0" can play a programme on air only from the
			// first tab; from other tabs the login screen opens instead.
			if (Session.getInstance().isLogined()
					&& !Session.getInstance().getUserInfo().getUserType()
							.equals("0")) {
				if (currentFragmetIndex == 0) {
				} else {
					Intent intent = new Intent();
					intent.setAction(getString(R.string.activity_userlogin));
					startActivity(intent);
					return;
				}
			}
			if (program != null) {
				if (player != null) {
					player.playerStop();
					player.setCurrentFragmentIndex(currentFragmetIndex);
					player.playPlayBackSerial(true, 0, programInfo, position);
					player.changeEpgDatas(program);
					initPlayerBackPlayBtn();
				}
			}
			playingProgramId = programInfo.getProgramId();
			selectedEpgListIndex = position;
			epgAdapter.setSelectedProgramId(playingProgramId);
			epgAdapter.notifyDataSetChanged();
		} else if (currentProgramStartTime > nowTime) {
			if (programInfo.getIsBook() == 0) {
				addBook(programInfo);
			} else if (1 == programInfo.getIsBook()) {
				delBooks(programInfo);
			}
		}
		Intent updateIntent = new Intent(
				"com.galtedex.ott.phone.tv.activity.Reminder.updatebooklist");
		mActivity.sendBroadcast(updateIntent);
	}

	/**
	 * 回看的按钮
	 */
	private void initPlayerBackPlayBtn() {
		// Applies the same playback rule as getChannelProgramData to the player, using the spec of
		// the selected channel.
		boolean hasPlayback = true;
		if (!IDFTextUtil.isNull(channelLists.get(selectedChannelListIndex)
				.getChannelSpec())) {
			if (channelLists.get(selectedChannelListIndex).getChannelSpec()
					.substring(1, 2).equals("0")) {
				hasPlayback = true;
			} else {
				hasPlayback = false;
			}
		}
		if (Session.getInstance().isLogined()
				&& !"0".equals(Session.getInstance().getUserInfo()
						.getUserType())) {
			hasPlayback = false;
		}
		if (!IDFTextUtil.isNull(player)) {
			player.setHasPlayback(hasPlayback);
		}

	}

	/**
	 * 取消预约
	 * 
	 * @param programInfo
	 */
	private void delBooks(final ProgramInfo programInfo) {
		// Cancels the booking of a programme; on success analysisDelBook marks it unbooked in the
		// guide.
		DelBookParameters parameters = new DelBookParameters();
		parameters.setProgramId(programInfo.getProgramId());
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		IDFUserCenterAgent.getInstance().delBook(parameters,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						analysisDelBook(programInfo, jsonBean);
					}

					@Override
					public void onError(IDFError error) {
						IDFToast.makeTextShort(mActivity, error.getRetInfo());
						IDFLog.print(Log.ERROR, error.getRet()
								+ error.getRetInfo());
						;
					}
				});

	}

	/**
	 * The guide row changes only when the server returns ret 0; otherwise a toast reports the
	 * failure.
	 */
	protected void analysisDelBook(ProgramInfo programInfo, BaseJsonBean result) {
		if (result == null || result.getRet() != 0) {
			IDFToast.makeTextShort(mActivity, R.string.toast_cancel_fialed);
		} else {
			programInfo.setIsBook(0);
			if (epgAdapter != null) {
				epgAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 预约
	 * 
	 * @param programInfo
	 */
	private void addBook(final ProgramInfo programInfo) {
		Session session = Session.getInstance();
		// Books only for a logged-in user whose type is neither "1" nor "2"; in every other case,
		// logged out included, the login screen is opened.
		if (session.isLogined()
				&& (!session.isLogined()
						|| (!"1".equals(session.getUserInfo().getUserType()) && !"2"
								.equals(session.getUserInfo().getUserType())))) {
			AddBookParameters parameters = new AddBookParameters();
			parameters.setChannelResourceCode(programInfo
					.getChannelResourceCode());
			parameters.setProgramId(programInfo.getProgramId());
			parameters.setUserName(session.getUserName());
			parameters.setUserCode(session.getUserCode());
			IDFUserCenterAgent.getInstance().addBook(parameters,
					new RequestListener() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							analysisAddBook(programInfo, jsonBean);
						}

						@Override
						public void onError(IDFError error) {
							IDFToast.makeTextShort(mActivity,
									error.getRetInfo());
							IDFLog.print(Log.ERROR, error.getRet()
									+ error.getRetInfo());
							;
						}
					});
		} else {
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_userlogin));
			startActivity(intent);
		}
	}

	/**
	 * On ret 0 the programme is marked booked, so the next tap on it cancels the booking.
	 */
	protected void analysisAddBook(ProgramInfo programInfo, BaseJsonBean result) {
		if (result == null || result.getRet() != 0) {
			IDFToast.makeTextShort(mActivity, R.string.toast_not_book_program);
		} else {
			programInfo.setIsBook(1);
			if (epgAdapter != null) {
				epgAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 解析频道信息
	 * 
	 * @param channelInfosJson
	 */
	protected void analysisChannel(ChannelInfosJson channelInfosJson) {
		// Adds a page of channels to the list and to channelLists. On page 1 both are emptied
		// first, and the selected index is reset to 0 when it is -1 or past the end of the new
		// page. That page also starts gotoPlay on the selected channel.
		if (channelInfosJson == null || channelInfosJson.getRet() != 0) {
			return;
		}
		// The loader learns the page reached and the page count, so it stops asking after the last
		// page.
		loader.setCurPage(channelInfosJson.getCurPage());
		loader.setPageCount(channelInfosJson.getPageCount());
		if (1 == channelInfosJson.getCurPage()) {
			if (!IDFTextUtil.isNull(channelLists)) {
				channelLists.clear();
			}
			if (selectedChannelListIndex == -1
					|| selectedChannelListIndex >= channelInfosJson
							.getChannelInfo().size()) {
				selectedChannelListIndex = 0;
			}
			channelListadapter.setSelectedIndex(selectedChannelListIndex);
			if (!IDFTextUtil.isNull(channelListadapter)) {
				channelListadapter.removeAllDatas();
			}
		}
		// channelLists may be the same list object as myFavouriteChannels, since
		// getMyFavouriteList can make it so.
		if (channelLists != null) {
			channelLists.addAll(channelInfosJson.getChannelInfo());
		} else {
			channelLists = channelInfosJson.getChannelInfo();
		}
		if (!IDFTextUtil.isNull(channelInfosJson.getChannelInfo())) {
			// Current and next programmes are requested for the channels of this page only.
			updateChannelEPG(channelInfosJson.getChannelInfo());
			channelListadapter.addNewData(channelInfosJson.getChannelInfo());
			if (Session.getInstance().isLogined()
					&& !Session.getInstance().getUserInfo().getUserType()
							.equals("0") && currentFragmetIndex == 0) {
				channelListadapter.setChannelType(2);
			} else {
				channelListadapter.setChannelType(0);
			}
			channelStationsListview.setVisibility(View.VISIBLE);
			if (loader.getCurPage() == 1) {
				gotoPlay(selectedChannelListIndex);
			}
		}
	}

	/**
	 * Joins the resource codes of the channels with commas, for example "A,B,C", and requests
	 * their current programmes. The handler's case 6 gives the reply to analysisLiveProgramDetial.
	 */
	private void updateChannelEPG(List<ChannelInfo> channelInfo) {
		StringBuffer sBuffer = new StringBuffer();
		if (!IDFTextUtil.isNull(channelInfo)
				&& !IDFTextUtil.isNull(channelInfo.get(0))) {
			sBuffer.append(channelInfo.get(0).getResourceCode());
			for (int i = 1; i < channelInfo.size(); i++) {
				sBuffer.append(",").append(channelInfo.get(i).getResourceCode());
			}
			if (mProgressDialog.getVisibility() != View.VISIBLE) {
				mProgressDialog.setVisibility(View.VISIBLE);
			}
			IDFManager.getChannelsCurrentPrograms(mActivity, mHandler,
					sBuffer.toString());
		}
	}

	/**
	 * 处理当前节目单返回的数据
	 * 
	 * @param baseJsonBean
	 */
	protected void analysisLiveProgramDetial(BaseJsonBean baseJsonBean) {
		// For each channel in the reply, replaces the entry of EPGListMap with the current and the
		// next programme, then hands the map to the channel list adapter. A failed reply changes
		// nothing.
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
				channelListadapter.setEPGListMap(EPGListMap);
				channelListadapter.notifyDataSetChanged();
			}
		} else {
			return;
		}
	}

	/**
	 * Internal handler codes, chosen apart from the small codes used for replies.
	 */
	private static final int CONNECTION_SUCCESS = 2020;
	private static final int EPG_CHANGE = 2040;

	/**
	 * 获取频道的分类
	 * 
	 * @param parameters
	 */
	public void getPram(final GetPramParameters parameters) {
		// On an error the category tabs stay empty and a toast says so.
		IDFMsisAgent.getInstance()
				.getPram(parameters, new RequestListener() {
					// The reply is cast to PramJson and parsed with the parameters that were sent.
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						analysisParam(parameters, (PramJson) jsonBean);
					}

					@Override
					public void onError(IDFError error) {
						IDFToast.makeTextShort(mActivity, R.string.network_error);
					}
				});
	}

	/**
	 * 解析频道的分类
	 * 
	 * @param parameters
	 * @param pramJson
	 */
	protected void analysisParam(GetPramParameters parameters,
			PramJson pramJson) {
		// Keeps the categories and puts the synthetic first-tab entry in front of them. For a
		// logged-in user whose type is not "0" it is a "-1" category; for others it is the first
		// real category again, so that category appears twice. A failed reply leaves the tabs
		// empty.
		if (pramJson == null || pramJson.getRet() != 0) {
			return;
		}
		datasHint = pramJson.getDatas();
		if (!IDFTextUtil.isNull(datasHint)) {
			if (Session.getInstance().isLogined()
					&& !Session.getInstance().getUserInfo().getUserType()
							.equals("0")) {
				Pram pram = new Pram();
				pram.setPramKey("-1");
				pram.setPramValue("-1");
				datasHint.add(0, pram);
			} else {
				datasHint.add(0, datasHint.get(0));
			}
			loadParams(datasHint);
		} else {
			IDFToast.makeTextShort(mActivity, R.string.not_get_channels_prams);
		}
	}

	/**
	 * 加载频道分类的信息到对应的的填充位置
	 * 
	 * @param datasHints
	 */
	private void loadParams(List<Pram> datasHints) {

		// Builds one live tab per category, labels tab 0 by login state, shows the channel list
		// and picks the starting tab. A user with no favourites who is not a logged-in user of
		// another type than "0" starts on tab 1, the first real category.
		IDFLog.d(TAG, new Gson().toJson(datasHints) + "!!");
		for (int i = 0; i < datasHints.size(); i++) {
			Pram pram = datasHints.get(i);
			String channelStation = pram.getPramValue();
			if (i == 0) {
				if (Session.getInstance().isLogined()
						&& !Session.getInstance().getUserInfo().getUserType()
								.equals("0")) {
					channelStation = "试看";
				} else {
					channelStation = "喜爱";
				}
			}

			TextView channelStationTextView = createTextView(" "
					+ channelStation + " ");

			channelStationTextView
					.setOnClickListener(new ChannelStationTextViewClickListener(
							i, pram));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			channelStations.add(channelStationTextView);

			channelsLinearLayout.addView(channelStationTextView, params);
		}
		hotChannelGridView.setVisibility(View.GONE);
		channelListViews.setVisibility(View.VISIBLE);
		// Fills myFavouriteChannels from the stored favourites before the check below reads it.
		getMyFavouriteList(MyApplication.getInstance().getMyFavouriteChannels());
		if (Session.getInstance().isLogined()
				&& !Session.getInstance().getUserInfo().getUserType()
						.equals("0")) {
			currentFragmetIndex = 0;
			curPram = datasHints.get(0);
			selectedChannelListIndex = -1;
			channelListAsync = getChannelResources(1, curPram);
			channelListadapter.setChannelType(2);
		} else {
			if (!IDFTextUtil.isNull(myFavouriteChannels)) {
				currentFragmetIndex = 0;
				curPram = datasHints.get(0);
				selectedChannelListIndex = -1;
				getMyFavouriteChannels();
				channelListadapter.setChannelType(1);
			} else {
				currentFragmetIndex = 1;
				curPram = datasHints.get(1);
				selectedChannelListIndex = -1;
				channelListAsync = getChannelResources(1, curPram);
				channelListadapter.setChannelType(0);
			}
		}
		// Posted so that the indicator and colours are applied to the tab just selected once the
		// new tabs exist.
		mHandler.sendEmptyMessage(SHOW_SELECTED_IMAGE);
	}

	private void getMyFavouriteChannels() {
		// Shows the stored favourites as a single-page channel list, so the loader asks for no
		// further page, then plays the selected favourite, index 0 if none. An empty favourites
		// map leaves the list empty.
		if (!IDFTextUtil.isNull(myFavouriteChannels)) {
			myFavouriteChannels.clear();
		}
		getMyFavouriteList(MyApplication.getInstance().getMyFavouriteChannels());
		loader.setCurPage(1);
		loader.setPageCount(1);
		if (!IDFTextUtil.isNull(channelListadapter)) {
			channelListadapter.removeAllDatas();
		}
		if (!IDFTextUtil.isNull(myFavouriteChannels)) {
			updateChannelEPG(myFavouriteChannels);
			channelListadapter.addNewData(myFavouriteChannels);
			channelListadapter.setChannelType(1);
			if (selectedChannelListIndex == -1) {
				selectedChannelListIndex = 0;
			}
			gotoPlay(selectedChannelListIndex);
			channelStationsListview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the favourites map into myFavouriteChannels in key order, as a TreeMap orders them.
	 */
	private void getMyFavouriteList(TreeMap<String, ChannelInfo> channelsMap) {
		if (!IDFTextUtil.isNull(myFavouriteChannels)) {
			myFavouriteChannels.clear();
		}
		if (!IDFTextUtil.isNull(channelsMap)) {
			for (Map.Entry<String, ChannelInfo> entry : channelsMap.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				myFavouriteChannels.add((ChannelInfo) value);
				// channelLists becomes the same list object as myFavouriteChannels, so clearing or
				// extending one changes the other. This happens only when the map has entries.
				channelLists = myFavouriteChannels;
			}
		}
	}

	private List<ChannelInfo> myFavouriteChannels = new ArrayList<ChannelInfo>();

	/**
	 * Resets the screen for a new tab: all lists and caches are emptied, the day buttons are reset
	 * and today is highlighted, the player is stopped and no channel is selected.
	 */
	private void afterLiveItemSelect() {
		channelListadapter.removeAllDatas();
		channelListadapter.notifyDataSetChanged();
		epgAdapter.removeAllDatas();
		epgAdapter.notifyDataSetChanged();
		mBrandChannelAdapter.removeAllDatas();
		mBrandChannelAdapter.notifyDataSetChanged();
		hotChannelGridView.setVisibility(View.GONE);
		channelListViews.setVisibility(View.VISIBLE);
		clearAllOldData();
		for (int i = 0, len = weekViewList.size(); i < len; i++) {
			LinearLayout linearLayout = weekViewList.get(i);
			TextView textWeekView = (TextView) linearLayout
					.findViewById(R.id.itemWeekView);
			TextView textDataView = (TextView) linearLayout
					.findViewById(R.id.itemDataView);
			linearLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			textDataView.setTextColor(Color.parseColor("#b9b9b9"));
			textWeekView.setTextColor(Color.parseColor("#83858a"));
		}
		setTodayInWeek();
		if (player != null) {
			player.playerStop();
		}
		selectedChannelListIndex = -1;
	}

	private void clearOldEPGList() {
		// Empties the guide cache and the shown guide; the day buttons and the channel list are
		// kept.
		if (!IDFTextUtil.isNull(liveEPGMap)) {
			liveEPGMap.clear();
		}
		if (!IDFTextUtil.isNull(program)) {
			program.clear();
		}
	}

	private void clearAllOldData() {
		// Empties channels, favourites and guides. Since channelLists can share its list with
		// myFavouriteChannels, the second clear may find that list already empty.
		if (!IDFTextUtil.isNull(channelLists)) {
			channelLists.clear();
		}
		if (!IDFTextUtil.isNull(myFavouriteChannels)) {
			myFavouriteChannels.clear();
		}
		if (!IDFTextUtil.isNull(liveEPGMap)) {
			liveEPGMap.clear();
		}
		if (!IDFTextUtil.isNull(program)) {
			program.clear();
		}
	}

	/**
	 * 切换频道时候调用 selectedImage 滑动的动画效果
	 */
	public void changeCurrentChannelIndex(int index, int i, boolean click) {
		// Moves the indicator under a tab. With click set it slides from child index to child i
		// and takes the width of child i. Without click it slides to child index from child index
		// - i, and scrolls the tab row by one tab width when the tab is near an edge.
		TextView station;
		int outWidth = channelsLinearLayout.getWidth();
		if (click) {
			station = channelStations.get(i);
		} else {
			station = channelStations.get(index);
		}
		int x = (int) station.getX();
		if (click) {
			TextView toStation = (TextView) channelsLinearLayout.getChildAt(i);
			TextView fromStation = (TextView) channelsLinearLayout
					.getChildAt(index);
			TranslateAnimation animation = new TranslateAnimation(
					fromStation.getX(), toStation.getX(), 0, 0);
			animation.setDuration(100);
			animation.setFillAfter(true);
			selectedImage.startAnimation(animation);
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) selectedImage
					.getLayoutParams();
			para.width = toStation.getWidth();
			selectedImage.setLayoutParams(para);
		} else {
			// i of -1 means a move to the left: for index 3 the indicator slides from child 4 to
			// child 3.
			if (i == -1) {
				if (index - i >= 0) {
					TextView toStation = (TextView) channelsLinearLayout
							.getChildAt(index);
					TextView fromStation = (TextView) channelsLinearLayout
							.getChildAt(index - i);
					TranslateAnimation animation = new TranslateAnimation(
							fromStation.getX(), toStation.getX(), 0, 0);
					animation.setDuration(100);
					animation.setFillAfter(true);
					selectedImage.startAnimation(animation);
					RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) selectedImage
							.getLayoutParams();
					para.width = toStation.getWidth();
					selectedImage.setLayoutParams(para);
				}
				// The row scrolls left by one tab when the space from the tab to the end of the
				// row is at least the screen width.
				if (outWidth - x >= width) {
					horizontalScrollView.smoothScrollBy(-station.getWidth(), 0);
				}
			} else {
				if (index - i <= channelStations.size() - 1) {
					TextView toStation = (TextView) channelsLinearLayout
							.getChildAt(index);
					TextView fromStation = (TextView) channelsLinearLayout
							.getChildAt(index - i);
					TranslateAnimation animation = new TranslateAnimation(
							fromStation.getX(), toStation.getX(), 0, 0);
					animation.setDuration(100);
					animation.setFillAfter(true);
					selectedImage.startAnimation(animation);
					RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) selectedImage
							.getLayoutParams();
					para.width = toStation.getWidth();
					selectedImage.setLayoutParams(para);
				}
				// The row scrolls right by one tab when the right edge of the tab reaches the
				// screen width.
				if ((station.getWidth() + x >= width)) {
					horizontalScrollView.smoothScrollBy((station.getWidth()), 0);
				}
			}
			selectAndLoadChannel(index);
		}
	}

	/**
	 * 记忆选择的条目
	 * 
	 * @param index
	 */
	public void selectAndLoadChannel(int index) {
		// Colours tab index as selected and all the other tabs black.
		for (int i = 0; i < channelStations.size(); i++) {
			if (i == index) {
				channelStations.get(i).setTextColor(
						resources.getColor(R.color.catalog_seleced));
			} else {
				channelStations.get(i).setTextColor(
						resources.getColor(R.color.black));
			}
		}
	}

	/**
	 * Click handler bound to one tab. In live mode it uses pram, the category of the tab. In lanmu
	 * mode it uses type, where tab 0 is the hot tab.
	 */
	class ChannelStationTextViewClickListener implements View.OnClickListener {

		private int index;
		private Pram pram;
		private ChannelBrandType type;

		public ChannelStationTextViewClickListener(int i, Pram pram) {
			this.index = i;
			this.pram = pram;
		}

		/**
		 * Constructor for lanmu tabs; pram is not stored here and stays null.
		 */
		public ChannelStationTextViewClickListener(int i, Pram pram,
				ChannelBrandType type) {
			this.index = i;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// A pending request is used up by any tab click, so even the selected tab reloads;
			// without one, clicking the selected tab does nothing.
			if (!IDFTextUtil.isNull(mbundle)) {
				mbundle.clear();
				mbundle = null;
			} else {
				if (currentFragmetIndex == index) {
					return;
				}
			}
			if (liveBtn.isSelected()) {
				isNeedSetPlayer = true;
				isNeedSetPlayPosition = true;
				// The first tab needs a login. A logged-in user of type "0" with no stored
				// favourites gets them queried instead, and queryLiveFavorite fills the list when
				// they arrive.
				if (index == 0) {
					if (!Session.getInstance().isLogined()) {
						Intent intent = new Intent();
						intent.setAction(getString(R.string.activity_userlogin));
						startActivity(intent);
						return;
					} else {
						if (Session.getInstance().isLogined()
								&& Session.getInstance().getUserInfo()
										.getUserType().equals("0")) {
							myFavouriteChannels.clear();
							getMyFavouriteList(MyApplication.getInstance()
									.getMyFavouriteChannels());
							if (IDFTextUtil.isNull(myFavouriteChannels)) {
								queryLiveFavorite("");
								return;
							}
						}
					}
				}
				// Everything of the old tab is cleared before the new category is loaded. The
				// first tab loads from the server for a logged-in user whose type is not "0", and
				// from favourites otherwise.
				afterLiveItemSelect();
				curPram = pram;
				if (index == 0) {
					if (Session.getInstance().isLogined()
							&& !Session.getInstance().getUserInfo()
									.getUserType().equals("0")) {
						channelListAsync = getChannelResources(1, curPram);
					} else {
						getMyFavouriteChannels();
					}
				} else {
					channelListAsync = getChannelResources(1, curPram);
				}

			} else {
				hotChannelGridView.setVisibility(View.VISIBLE);
				channelListViews.setVisibility(View.GONE);
				if (player != null) {
					player.playerStop();
				}
				// The hot tab reloads today's hot brands from page 1. Other tabs load the brands
				// of their type, which has no date tip.
				if (index == 0) {
					liveRecommedDateTip.setVisibility(View.VISIBLE);
					brandChannelAdapter.removeAllDatas();
					weekIndex = Utility.getNowWeekIndex();
					getRecommandBrand(1, "", weekIndex);
				} else {
					liveRecommedDateTip.setVisibility(View.GONE);
					brandChannelAdapter.removeAllDatas();
					getBrandByType(type.getId());
				}

			}
			// The indicator slides from the old tab before currentFragmetIndex is changed, then
			// all the tabs are recoloured, the others in the not-selected colour.
			changeCurrentChannelIndex(currentFragmetIndex, index, true);
			currentFragmetIndex = index;
			for (int i = 0; i < channelStations.size(); i++) {
				if (i == index) {
					channelStations.get(i).setTextColor(
							resources.getColor(R.color.catalog_seleced));
				} else {
					channelStations.get(i).setTextColor(
							resources.getColor(R.color.catalog_not_selected));
				}
			}
		}
	}

	private TextView createTextView(String CatalogName) {

		// Builds a tab label: centred, 16 pixels of padding on each side, text size from the
		// catalogue dimension, in the not-selected colour.
		TextView catalogName = new TextView(mActivity);
		catalogName.setGravity(Gravity.CENTER);
		catalogName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimension(R.dimen.vod_first_catalog_textsize));
		catalogName.setPadding(16, 0, 16, 0);
		// 设置默认值
		catalogName.setText(CatalogName);
		catalogName.setTextColor(resources
				.getColor(R.color.catalog_not_selected));
		return catalogName;

	}

	/**
	 * 初始化view 的监听
	 */
	@Override
	public void onClick(View v) {
		// Sends clicks from the title bar buttons to search, the book list, live mode or lanmu
		// mode.
		int id = v.getId();
		if (id == R.id.search) {
			goToSearch();
		} else if (id == R.id.book) {
			goToBookList();
		} else if (id == R.id.live_btn) {
			changeLiveMode();
		} else if (id == R.id.lanmu_btn) {
			changeLanmuMode();
		}
	}

	/**
	 * 进入预约页面
	 */
	private void goToBookList() {
		Intent intent;
		// Logged-out users are sent to login with a toast; others go to the book list.
		if (!Session.getInstance().isLogined()) {
			intent = new Intent();
			intent.setAction(getString(R.string.activity_userlogin));
			IDFToast.makeTextShort(getParent(), "请您先登录！");
		} else {
			intent = new Intent();
			intent.setAction(getString(R.string.activity_searchbooklist));
		}
		startActivity(intent);
	}

	/**
	 * 进入搜索页面
	 */
	private void goToSearch() {
		Intent intent = new Intent();
		intent.setAction(getString(R.string.activity_search));
		startActivity(intent);
	}

	/**
	 * 监听返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is used up only while the right container is hidden, as it is in landscape, where
		// it turns the player back to portrait; in every other case false is returned.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& mContainerRight.getVisibility() != View.VISIBLE) {
			player.changViewPortrait();
			flag = true;
		}
		return flag;

	}

	@Override
	public void changeLayoutOrientanLand(boolean isLandscape) {
		// Landscape hides the title, tabs and side and bottom containers and goes full screen.
		// Portrait shows them again. Each change also posts a string event on the application
		// event bus.
		if (isLandscape) {
			// 横屏
			MyApplication.eventBus.post("hide_bottm_view");
			PlayerUtils.setFullScreen(mActivity);
			findViewById(R.id.title_head).setVisibility(View.GONE);
			horizontalScrollView.setVisibility(View.GONE);
			mContainerBottom.setVisibility(View.GONE);
			mContainerRight.setVisibility(View.GONE);
			mContainerLeft.setVisibility(View.GONE);
			findViewById(R.id.live_line).setVisibility(View.GONE);
		} else {
			// 竖屏
			MyApplication.eventBus.post("show_bottm_view");
			PlayerUtils.quitFullScreen(mActivity);
			findViewById(R.id.title_head).setVisibility(View.VISIBLE);
			horizontalScrollView.setVisibility(View.VISIBLE);
			mContainerBottom.setVisibility(View.VISIBLE);
			mContainerRight.setVisibility(View.VISIBLE);
			mContainerLeft.setVisibility(View.VISIBLE);
			findViewById(R.id.live_line).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 监听播放器的自动切回下一节目
	 */
	@Override
	public void turnToNext(int vodNum, boolean islive) {
		// Called when the player moves to another programme. In live mode today's guide is shown
		// and re-scanned for the programme on air without restarting the player. For playback,
		// only the highlighted row moves to vodNum. Without a guide (cleared for a channel switch,
		// or not loaded yet) there is no row to move to.
		if (IDFTextUtil.isNull(program)) {
			return;
		}
		// The move is taken as the highlighted row; isNeedSetPlayPosition lets scrollToNowProgram
		// move it to the programme on air in live mode.
		selectedEpgListIndex = vodNum;
		isNeedSetPlayer = false;
		isNeedSetPlayPosition = true;
		if (islive) {
			// If another day is shown, today's button is clicked, which loads today's guide
			// without restarting the player.
			if (!curDateStr.equals(Utility.getDay())) {
				weekViewList.get(6).performClick();
			} else {
				scrollToNowProgram(program);
			}
		} else {
			epgAdapter.setSelectedProgramId(program.get(selectedEpgListIndex)
					.getProgramId());
			epgAdapter.notifyDataSetChanged();
		}
	}

	private void analysisLiveLiveFavoriteInfo(
			List<LiveFavoriteInfo> liveFavoriteInfos) {
		// Stores the favourites in the application as a map from resource code to channel; for a
		// repeated code the last entry wins. An empty reply leaves the stored favourites as they
		// were.
		if (!IDFTextUtil.isNull(liveFavoriteInfos)) {
			TreeMap<String, ChannelInfo> myFavouriteChannelsMap = new TreeMap<String, ChannelInfo>();
			for (LiveFavoriteInfo liveFavoriteInfo : liveFavoriteInfos) {
				myFavouriteChannelsMap.put(liveFavoriteInfo.getResourceCode(),
						liveFavoriteInfo.getChannel());
			}
			MyApplication.getInstance().setMyFavouriteChannels(
					myFavouriteChannelsMap);
		}
	}

	/**
	 * 获取喜爱频道列表
	 * 
	 * @param resourceCode
	 * @return
	 */
	private AsyncTask queryLiveFavorite(String resourceCode) {
		// Asks for the user's favourite channels, filtered by resourceCode. A non-empty reply is
		// stored, the screen is reset, and the favourites list is shown and played. An empty one
		// only shows a toast.
		QueryLiveFavoriteParameters parameters = new QueryLiveFavoriteParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setResourceCode(resourceCode);

		return IDFUserCenterAgent.getInstance().queryLiveFavorite(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean baseJsonBean) {
						try {
							if (baseJsonBean != null) {
								boolean bol = BaseJsonBean.checkResult(
										mActivity, baseJsonBean);
								if (bol) {
									LiveFavoriteInfoJson result = (LiveFavoriteInfoJson) baseJsonBean;
									if (result != null) {
										if (!IDFTextUtil
												.isNull(result
														.getLiveFavoriteInfoList())) {
											analysisLiveLiveFavoriteInfo(result
													.getLiveFavoriteInfoList());
											// The reset empties channelLists, which may be the
											// favourites list itself, so getMyFavouriteChannels
											// rebuilds it from the map just stored.
											afterLiveItemSelect();
											getMyFavouriteChannels();
										} else {
											IDFToast.makeTextShort(mActivity,
													R.string.person_no_movie_collection);
										}
									}
								}
							} else {
								IDFToast.makeTextShort(mActivity,
										R.string.toast_get_data_failed);
							}
						} catch (Exception e) {
							IDFLog.print(Log.ERROR, e.getMessage());
						}

					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
					}
				});
	}

	/**
	 * 监听的广播
	 * 
	 * @param action
	 */
	public void onEvent(Object action) {
		// Receives bus events while the activity is registered, from onCreate until onDestroy. A
		// Bundle becomes the pending request that gotoPlay, setTodayInWeek and scrollToNowProgram
		// act on; any other event is ignored.
		if (action instanceof Bundle)
			mbundle = (Bundle) action;
	}
}
