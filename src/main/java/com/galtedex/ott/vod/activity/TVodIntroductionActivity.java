/*
 * Shows the introduction panel for one video-on-demand asset: director, leading actor, type and
 * long summary, plus favourite and share buttons. The arguments supply the resource code, the
 * title and, optionally, a catalog. With a catalog the panel fills straight from it. Otherwise
 * getDetailData requests the asset detail, and each outcome becomes a message to mHandler, which
 * toggles the error layout and fills the text views. Favourite state lives in isAddFavourited: it
 * is seeded from the application-wide favourites map and updated by mHandler as add, delete and
 * load replies arrive, and changeCollectBtn mirrors it on this panel's button and on the player's
 * button once setPlayer has supplied a player.
 */
package com.galtedex.ott.vod.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.VideoSharePopWindow;
import com.galtedex.enums.ObjType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetDetailJson;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetAssetDetailParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.TreeMap;

public class TVodIntroductionActivity extends Fragment {
	private TextView pCularAssetActors;
	private Activity mContext;
	private TextView typeText;
	private Resources resources;
	private TextView programIntroduceView;
	private TextView directorView;
	private LinearLayout noNetWorkLayout;
	private TextView errorTip;
	private Button refreshbtn;
	private TreeMap<String, AssetListInfo> userFavouriteMap;
	protected ImageView mSharebut;
	protected ImageView mFavoritebut;
	protected int relateResourceSignNum = 0;
	private View sharePopLayout;
	private ProgressBar loadingBar;
	private boolean isVerifySuccess = false;
	private VideoSharePopWindow mSharePopupWindow;
	/**
	 * Codes mHandler uses for the outcome of the detail request; they share its switch with the
	 * lower codes that favourite replies arrive under.
	 */
	private static final int CONNECTION_TIME_OUT = 200;
	private static final int CONNECTION_FAILED = 201;
	private static final int CONNECTION_SUCCESS = 202;
	private static final int CONNECTION_NO_NETWORK = 203;
	/**
	 * Holds the last response that passed checkResult with ret 0.
	 */
	private AssetDetailJson data;
	/**
	 * True when resourceCode is in the user's favourites; it decides whether a tap on mFavoritebut
	 * adds or deletes, and which icon is shown.
	 */
	private boolean isAddFavourited = false;
	/**
	 * Set only through setPlayer and null until then; every use below checks for null before
	 * touching the player's favourite button or asset info.
	 */
	private AbsBaseVideoPlayer player;
	private AssetInfo mAssetInfo;
	
	private String resourceCode;
	private String assetName;
	/**
	 * Stays at the VOD value unless a catalog argument is present, and is handed to the share
	 * window.
	 */
	private int objType;
	/**
	 * When non-null, getDetailData skips the network request and fills the panel from the catalog.
	 */
	private Catalog mCatalog;
	private AssetListInfo mAssetListInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEvent receives bus events for the
		// whole fragment lifetime.
		MyApplication.eventBus.register(this);
		mContext = getActivity();
		resources = getResources();
		// Arguments must be set before onCreate, since these reads do not check for null;
		// resourceCode drives the detail request, the favourite lookups and the share window.
		resourceCode = getArguments().getString("resourceCode");
		// The title key is spelled "assertTitle", the same key TVodPlayerGroupActivity reads and
		// writes.
		assetName = getArguments().getString("assertTitle");
		objType = ObjType.VOD.getValue();
		// A catalog argument replaces the VOD default with the "ObjType" int from the same bundle.
		if (getArguments() != null && getArguments().containsKey("catalog")) {
			mCatalog = (Catalog) getArguments().getSerializable("catalog");
			objType = getArguments().getInt("ObjType");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.video_detail_introduction, container, false);
		// initView must run first, because every later call here uses the views it looks up.
		initView(fragview);
		getDetailData();
		// Sets the favourite icon from the cached map, or requests the full list when the map is
		// empty and a user of type "0" is logged in.
		initAddFavoriteButton();
		initShareBtn(fragview);
		return fragview;
	}

	@Override
	public void onStart() {
		resources = getResources();
		super.onStart();
	}

	@Override
	public void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Looks up the panel's views; the trailing branch fills the text from an asset already in
	 * hand, preferring mAssetListInfo over mAssetInfo.
	 */
	private void initView(View v) {
		pCularAssetActors = (TextView) v.findViewById(R.id.pro_major);
		programIntroduceView = (TextView) v.findViewById(R.id.pro_intro);
		typeText = (TextView) v.findViewById(R.id.pro_type);
		noNetWorkLayout = (LinearLayout) v
				.findViewById(R.id.introduction_no_network);
		errorTip = (TextView) v.findViewById(R.id.introduction_hint_text);
		refreshbtn = (Button) v.findViewById(R.id.introduction_refresh);
		directorView = (TextView) v.findViewById(R.id.pro_direct);
		mFavoritebut = (ImageView) v.findViewById(R.id.vod_favourite_btn);
		mSharebut = (ImageView) v.findViewById(R.id.vod_share_btn);
		refreshbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});
		loadingBar = (ProgressBar) v
				.findViewById(R.id.introduction_loading_bar);
		// 如果传过来的数据不为空的时候
		if (mAssetListInfo != null) {
			setDetailData();
		} else if(mAssetInfo != null){
			setProgramDetailData();
		}
	}

	/**
	 * The popup layout is inflated once, but the popup itself is built on the first tap, sized
	 * from the host's container_bottom after layout; later taps reuse it with that first size.
	 */
	private void initShareBtn(final View v) {
		sharePopLayout = mContext.getLayoutInflater().inflate(
				R.layout.share_pop_window, null);
		mSharebut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mSharePopupWindow == null) {
					RelativeLayout bottomContainer = (RelativeLayout) mContext
							.findViewById(R.id.container_bottom);
					int width = bottomContainer.getWidth();
					int height = bottomContainer.getHeight();
					mSharePopupWindow = new VideoSharePopWindow(
							sharePopLayout, height, width, objType, assetName,resourceCode,mContext);
				}
				mSharePopupWindow.show(
						v.findViewById(R.id.vod_detail_center_layout),
						Gravity.BOTTOM | Gravity.LEFT);
			}
		});
	}

	/**
	 * For a logged-in user of type "0", a tap sends an add or delete request whose reply arrives
	 * on mHandler; anyone else is sent to the login screen through the action string.
	 */
	private void initAddFavoriteButton() {
		checkAllFavourite();
		mFavoritebut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Session.getInstance().isLogined()
						&& "0".equals(Session.getInstance().getUserInfo()
								.getUserType())) {
					// The current flag chooses the request; the flag changes only when mHandler
					// receives the reply.
					if (!isAddFavourited) {
						IDFManager.addFavourite(mContext,mHandler, resourceCode);
					} else {
						IDFManager.delMyFavorite(mHandler,
								resourceCode);
					}
				} else {
					Intent intent = new Intent();
					intent.setAction(getString(R.string.activity_userlogin));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Mirrors isAddFavourited on this panel's button and, when a player is set, on the player's
	 * button.
	 */
	private void changeCollectBtn() {
		if (isAddFavourited) {
			mFavoritebut.setImageResource(R.drawable.favorite_but_focus_bg);
			if (!IDFTextUtil.isNull(player)) {
				player.btn_favourt.setImageResource(R.drawable.player_selecter_favourt_press);
			}
		} else {
			mFavoritebut.setImageResource(R.drawable.favourt_btn_normal_bg);
			if (!IDFTextUtil.isNull(player)) {
				player.btn_favourt.setImageResource(R.drawable.btn_fav);
			}
		}
	}
	
	/**
	 * Fills the views from mAssetInfo. A missing director or an empty summary shows the unknown
	 * string, and a missing leading actor, or the literal text "null", becomes empty.
	 */
	private void setProgramDetailData(){
		String name = mAssetInfo.getLeadingActor();
		if (name == null || name.equals("null")) {
			name = "";
		}
		String director = "";

		if (mAssetInfo.getDirector() == null) {
			director = resources.getString(R.string.video_unknown);
		} else {
			director = mAssetInfo.getDirector();
		}

		directorView.setText(resources.getString(R.string.director) + director);

		pCularAssetActors.setText(resources.getString(R.string.video_major)
				+ name);
		if (mAssetInfo.getSummaryLong() == null
				|| mAssetInfo.getSummaryLong().length() <= 0) {
			programIntroduceView
					.setText(resources.getString(R.string.video_unknown));
		} else {
			programIntroduceView.setText(mAssetInfo.getSummaryLong());
		}

		String type = resources.getString(R.string.recommand_film);
		// Type 1 is shown as teleplay; any other value, or none, keeps the film label.
		if(!IDFTextUtil.isNull(mAssetInfo.getType()) && mAssetInfo.getType() == 1){
			type = resources.getString(R.string.video_detail_type_teleplay);
		}
		typeText.setText(resources.getString(R.string.video_detail_type) + type);
	}
	
	/**
	 * Same fill as setProgramDetailData, but actor, type and summary come from mAssetListInfo
	 * while the director still comes from mAssetInfo, so both must be set.
	 */
	private void setDetailData() {
		String director = "";

		if (mAssetInfo.getDirector() == null) {
			director = resources.getString(R.string.video_unknown);
		} else {
			director = mAssetInfo.getDirector();
		}

		directorView.setText(resources.getString(R.string.director) + director);

		pCularAssetActors.setText(resources.getString(R.string.video_major)
				+ mAssetListInfo.getLeadingActor());
		
		String type = resources.getString(R.string.recommand_film);
		if(!IDFTextUtil.isNull(mAssetListInfo.getType()) && mAssetListInfo.getType() == 1){
			type = resources.getString(R.string.video_detail_type_teleplay);
		}
		typeText.setText(resources.getString(R.string.video_detail_type) + type);
		if (mAssetListInfo.getSummaryLong() == null
				|| mAssetListInfo.getSummaryLong().length() <= 0) {
			programIntroduceView
					.setText(resources.getString(R.string.video_unknown));
		} else {
			programIntroduceView.setText(mAssetListInfo.getSummaryLong());
		}
	}

	/**
	 * Catalog layout: hides the favourite button and the actor line, clears the director, and
	 * shows the alias as the program name with the description, or the unknown string when it is
	 * empty.
	 */
	private void setDetailDataForSpecialCatalog() {
		mFavoritebut.setVisibility(View.INVISIBLE);
		pCularAssetActors.setVisibility(View.GONE);
		directorView.setText("");

		String type = mCatalog.getAlias();
		typeText.setText(resources.getString(R.string.program_name) + type);
		if (mCatalog.getDescribe() == null || mCatalog.getDescribe().length() <= 0) {
			programIntroduceView
					.setText(resources.getString(R.string.video_unknown));
		} else {
			programIntroduceView.setText(mCatalog.getDescribe());
		}
	}
	
	// 获取详情页面的数据
	public void getDetailData() {
		if(!IDFTextUtil.isNull(mCatalog)){
			setDetailDataForSpecialCatalog();
		}else{
			GetAssetDetailParameters parameters = new GetAssetDetailParameters();
			parameters.setResourceCode(resourceCode);
			// The listener turns each outcome into a message for mHandler; onStart shows the
			// loading bar, and every message mHandler handles hides it again.
			IDFMsisAgent.getInstance().getAssetDetail(parameters,
					new RequestListener() {
						public void onComplete(BaseJsonBean jsonBean) {
							super.onComplete(jsonBean);
							try {
								if (jsonBean != null) {
									boolean bol = BaseJsonBean.checkResult(
											mContext, jsonBean);
									
									// Only a bean that passes checkResult and has ret 0 stores the
									// data and sends CONNECTION_SUCCESS; any other bean, or none,
									// sends CONNECTION_FAILED.
									if (bol && jsonBean.getRet() == 0) {
										data = ((AssetDetailJson) jsonBean);
										mAssetInfo = data.getAssetInfo();
										// The player receives the new asset info only when one is
										// set and the response carried one.
										if(mAssetInfo != null && player != null){
											player.resetAssetInfo(mAssetInfo);
										}
										mHandler.sendEmptyMessage(CONNECTION_SUCCESS);
									} else {
										mHandler.sendEmptyMessage(CONNECTION_FAILED);
									}
								} else {
									mHandler.sendEmptyMessage(CONNECTION_FAILED);
								}
							} catch (Exception e) {
								// An exception is only logged; no message is sent for it.
								IDFLog.print(Log.ERROR, e.getMessage());
							}
						}

						public void onStart() {
							super.onStart();
							showLoadingBar();
						}

						public void onError(IDFError error) {
							super.onError(error);
							// An error hides the loading bar and shows the error layout.
							hideLoadingBar();
							mHandler.sendEmptyMessage(CONNECTION_NO_NETWORK);
						}
					});
		}
	}
	

	public void showLoadingBar() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	public void hideLoadingBar() {
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * A non-empty cached map sets the flag and icons at once. An empty or missing map instead
	 * requests all favourites for a logged-in user of type "0", and mHandler applies the reply; in
	 * any other case nothing changes.
	 */
	public void checkAllFavourite() {
		userFavouriteMap = MyApplication.getInstance().getUserFavourite();
		if (userFavouriteMap != null && userFavouriteMap.size() != 0) {
			if (userFavouriteMap
					.containsKey(resourceCode)) {
				isAddFavourited = true;
			} else {
				isAddFavourited = false;
			}
			changeCollectBtn();
		} else {
			if (Session.getInstance().isLogined()) {
				if (Session.getInstance().getUserInfo().getUserType()
						.equals("0")) {
					IDFManager.getAllFavourite(mContext, mHandler);
				}
			}
		}
	}

	/**
	 * Bound to the looper of the thread that creates the fragment; every message first hides the
	 * loading bar.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingBar();
			switch (msg.what) {
			// Re-reads the application map and sets the flag and icons from whether resourceCode
			// is in it.
			case 13:
				userFavouriteMap = MyApplication.getInstance().getUserFavourite();
				if (userFavouriteMap
						.containsKey(resourceCode)) {
					isAddFavourited = true;
				} else {
					isAddFavourited = false;
				}
				changeCollectBtn();
				break;
			// Sets the flag and both icons directly instead of through changeCollectBtn, then
			// re-reads the cached map.
			case 16:
				mFavoritebut.setImageResource(R.drawable.favorite_but_focus_bg);
				isAddFavourited = true;
				if(!IDFTextUtil.isNull(player))
					player.btn_favourt.setImageResource(R.drawable.player_selecter_favourt_press);
				userFavouriteMap = MyApplication.getInstance().getUserFavourite();
				break;
			// Removes resourceCode from the application map, stores the map back, clears the flag,
			// resets both icons and shows a short toast.
			case 17:
				userFavouriteMap = MyApplication.getInstance().getUserFavourite();
				if (userFavouriteMap != null) {
					if (userFavouriteMap
							.containsKey(resourceCode)) {
						userFavouriteMap
								.remove(resourceCode);
					}
				}
				MyApplication.getInstance().setUserFavourite(userFavouriteMap);
				isAddFavourited = false;
				mFavoritebut.setImageResource(R.drawable.favourt_btn_normal_bg);
				if(!IDFTextUtil.isNull(player))
					player.btn_favourt.setImageResource(R.drawable.player_selecter_favourt);
				IDFToast.makeTextShort(
						mContext,
						resources.getString(
								R.string.delbookmark_sucess));
				break;
			case CONNECTION_TIME_OUT:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext
						.getString(R.string.request_net_work_timeout));
				break;
			case CONNECTION_FAILED:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext.getString(R.string.get_data_fail));
				break;
			// Hides the error layout, and fills the text only when the response carried asset
			// info.
			case CONNECTION_SUCCESS:
				noNetWorkLayout.setVisibility(View.GONE);
				// 给界面赋值
				if(mAssetInfo != null){
					setProgramDetailData();
				}
				break;
			case CONNECTION_NO_NETWORK:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext.getString(R.string.check_network));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 对应action=1001,表示搜索设备状态变更的回调
	 */

	public void onEvent(Object action) {
		// Handles only EventAction objects; of those, only action 1001 produces output, a log
		// line.
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			eventAction.getIdfDevice();
			if (eventAction.getAction() == 1001) {
				IDFLog.e("11112222搜索设备状态变更时的回调");
			} else if (eventAction.getAction() == 1002) {

			} else if (eventAction.getAction() == 1003) {

			} else if (eventAction.getAction() == 1004) {
			}
		}
	}
	
	/**
	 * A null argument leaves player unchanged; any Fragment that is not an AbsBaseVideoPlayer
	 * fails the cast.
	 */
	public void setPlayer(Fragment topContext){
		if(!IDFTextUtil.isNull(topContext)){
			this.player = (AbsBaseVideoPlayer) topContext;
		}
	}
	
	/**
	 * Re-derives favourite state; the host calls this when it leaves full screen.
	 */
	public void resetFavoriteBtn(){
		checkAllFavourite();
	}
}
