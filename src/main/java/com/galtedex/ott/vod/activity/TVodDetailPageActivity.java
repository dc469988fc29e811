/*
 * Shows a program's detail tabs as pages of a ViewPager: comment and recommend, plus an episode
 * page first when the type argument is 1. A tab strip colours the selected title and underlines it
 * with a sliding indicator image. onCreateView reads the arguments, lets subclasses add views
 * through initTopwayView, then builds the page list and the adapter. The player must already be
 * set through setPlayer, because page setup hands it to the child fragments. Tab clicks move the
 * pager and onPageSelected recolours the titles; a delayed message after resume sizes the
 * indicator once the titles have real widths.
 */
package com.galtedex.ott.vod.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.video.adapter.ProgramFragmentPagerAdapter;
import com.galtedex.dvbott.view.KeyboardListenRelativeLayout;
import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.dvbott.vod.fragment.VodCommentFragment;
import com.galtedex.dvbott.vod.fragment.VodEcisodeFragment;
import com.galtedex.dvbott.vod.fragment.VodRecommendFragment;
import com.galtedex.enums.ObjType;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;

/**
 * Implements the player's episode-change callback so that turnToNext can be forwarded to the
 * episode page.
 */
public class TVodDetailPageActivity extends Fragment implements AbsBaseVideoPlayer.OnchangeEsicodeListener {
	private Activity mContext;
	private String TAG = "DetailPageActivity";
	private Bundle args;
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the page selected before the current change. onPageSelected reads it to know which
	 * title to return to the unselected colour, then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int position_one;
	private int position_two;

	protected String assertTitle;

	private Resources resources;
	public boolean mIsDownload = false;

	private KeyboardListenRelativeLayout keyboardListenRelativeLayout;
	private LinearLayout inputLayout_temp;

	private VodActivity player;

	protected RelativeLayout ecisodeLayout;

	private Fragment mRecommendTextFragment;
	private Fragment mEcisodeTextFragment;
	private Fragment mCommentTextFragment;

	private TextView curSelectTextView;

	private LinearLayout mImage_layout;
	private TextView mCommentText;
	private TextView mEcisodeText;
	private TextView mRecommendText;

	private ViewPager mProgramPager;
	// 选中标志
	private ImageView selectedImage;

	/**
	 * Pages in adapter order; LoadThreeLineInfo or LoadFourLineInfo fills it before the adapter is
	 * attached.
	 */
	private ArrayList<Fragment> mFragmentsList;
	private final int SHOW_BOTTOM_LINE = 0;
	protected String mResourceCode;
	/**
	 * Layout mode from the arguments: 0 gives two pages, 1 gives three with episodes first, and
	 * any other value adds no pages.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();

		args = this.getArguments();
		resources = getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.detailpage_layout_vod, container, false);
		// The arguments are read here rather than in onCreate; args is used directly, so the
		// fragment must have been given arguments.
		mResourceCode = args.getString("resourceCode");
		type = args.getInt("type", 0);
		assertTitle = args.getString("assertTitle");

		// ADJUST_PAN pans the window above the soft keyboard instead of resizing it.
		mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initView(fragview);
		// Runs before initViewPager so a subclass can assign ecisodeLayout, which the line-info
		// loaders change when the package type is TOPWAY.
		initTopwayView(fragview);
		initViewPager(fragview);

		return fragview;
	}

	/**
	 * 供子类扩展的额外视图初始化
	 */
	protected void initTopwayView(View fragview) {
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Handles the delayed SHOW_BOTTOM_LINE posted from onResume for type 0 or 1. Passing the
	 * current title as both old and new makes the indicator animate in place, then take that
	 * title's measured width.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_BOTTOM_LINE:
				if (type == 0) {
					showSelectLine(curSelectTextView);
					changeSecondCatalogItemColor(curSelectTextView, curSelectTextView);
				} else if (type == 1) {
					showSelectLine(curSelectTextView);
					changeSecondCatalogItemColor(curSelectTextView, curSelectTextView);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		// The 500 ms delay lets the titles be laid out first; until then their width is 0 and
		// showSelectLine keeps the indicator's previous width.
		mHandler.sendEmptyMessageDelayed(SHOW_BOTTOM_LINE, 500);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initView(View v) {
		mCommentText = (TextView) v.findViewById(R.id.comment_text);
		mEcisodeText = (TextView) v.findViewById(R.id.ecisode_text);
		mRecommendText = (TextView) v.findViewById(R.id.recommend_text);
		mImage_layout = (LinearLayout) v.findViewById(R.id.image_layout);
		inputLayout_temp = (LinearLayout) v.findViewById(R.id.inputLayout_temp);
		keyboardListenRelativeLayout = (KeyboardListenRelativeLayout) v.findViewById(R.id.keyboardListenRelativeLayout_vod);
		// Shows the inputLayout_temp spacer while the keyboard is up and removes it from the
		// layout (GONE) when it hides; other states are ignored.
		keyboardListenRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
					inputLayout_temp.setVisibility(View.VISIBLE);
					break;
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
					inputLayout_temp.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});

		selectedImage = (ImageView) v.findViewById(R.id.selected_indicate);
		selectedImage.setVisibility(View.VISIBLE);
	}

	private void initViewPager(View v) {
		mProgramPager = (ViewPager) v.findViewById(R.id.viewpage);
		mFragmentsList = new ArrayList<Fragment>();
		// Initial limit; LoadFourLineInfo raises it to 3 so all three pages stay alive.
		mProgramPager.setOffscreenPageLimit(2);
		initData();

		// The adapter is attached only after initData has filled mFragmentsList. It uses the child
		// fragment manager so the pages are managed by this fragment.
		mProgramPager.setAdapter(new ProgramFragmentPagerAdapter(getChildFragmentManager(), mFragmentsList));
		mProgramPager.setCurrentItem(0);
	}

	// 加载数据
	public void initData() {
		// Titles normally have zero width at this point, so showSelectLine only records the
		// selected title here; the delayed message from onResume sizes the indicator later.
		if (type == 0) {
			LoadThreeLineInfo();
			mCommentText.setTextColor(resources.getColor(R.color.catalog_seleced));
			showSelectLine(mCommentText);
			curSelectTextView = mCommentText;
		} else if (type == 1) {
			LoadFourLineInfo();
			mEcisodeText.setTextColor(resources.getColor(R.color.catalog_seleced));
			showSelectLine(mEcisodeText);
			curSelectTextView = mEcisodeText;
		}
	}

	/**
	 * 初始化3行布局
	 */
	public void LoadThreeLineInfo() {
		// ecisodeLayout is touched only for TOPWAY builds and must be assigned by then, for
		// example in initTopwayView.
		if (MyApplication.packageType == PackageType.TOPWAY) {
			ecisodeLayout.setVisibility(View.GONE);
		}
		mEcisodeText.setVisibility(View.GONE);
		mRecommendTextFragment = VodRecommendFragment.newInstance(mResourceCode);
		mCommentTextFragment = VodCommentFragment.newInstance(mResourceCode, ObjType.VOD.getValue());
		mFragmentsList.add(mCommentTextFragment);
		mFragmentsList.add(mRecommendTextFragment);
		mProgramPager.setOnPageChangeListener(new PagerListener());
		mProgramPager.setOffscreenPageLimit(2);
		// Click indices match the page order added above: comment 0, recommend 1.
		mCommentText.setOnClickListener(new ProgramDetailMenuListener(0));
		mRecommendText.setOnClickListener(new ProgramDetailMenuListener(1));
		((VodRecommendFragment) mRecommendTextFragment).setPlayer(player);
		// player is used directly here, so setPlayer must be called before the view is created.
		player.invisibleEcisodeButton(View.INVISIBLE);
		player.isEcisode = false;
	}

	/**
	 * 初始化4行布局
	 */
	public void LoadFourLineInfo() {
		if (MyApplication.packageType == PackageType.TOPWAY) {
			ecisodeLayout.setVisibility(View.VISIBLE);
		}
		mEcisodeText.setVisibility(View.VISIBLE);
		mEcisodeTextFragment = VodEcisodeFragment.newInstance(mResourceCode);
		mRecommendTextFragment = VodRecommendFragment.newInstance(mResourceCode);
		mCommentTextFragment = VodCommentFragment.newInstance(mResourceCode, ObjType.VOD.getValue());

		// Insertion order sets the page indices: episodes 0, comment 1, recommend 2, matching the
		// click listeners below.
		mFragmentsList.add(mEcisodeTextFragment);
		mFragmentsList.add(mCommentTextFragment);
		mFragmentsList.add(mRecommendTextFragment);

		mProgramPager.setOnPageChangeListener(new PagerListener());
		mProgramPager.setOffscreenPageLimit(3);
		mEcisodeText.setOnClickListener(new ProgramDetailMenuListener(0));
		mCommentText.setOnClickListener(new ProgramDetailMenuListener(1));
		mRecommendText.setOnClickListener(new ProgramDetailMenuListener(2));
		// The episode page is registered as the player's episode-change listener, so episode
		// switches the player reports reach that page.
		if (!IDFTextUtil.isNull(mEcisodeTextFragment)) {
			player.setOnchangeEsicodeListener((AbsBaseVideoPlayer.OnchangeEsicodeListener) mEcisodeTextFragment);
			((VodEcisodeFragment) mEcisodeTextFragment).setPlayer(player);
		}
		((VodRecommendFragment) mRecommendTextFragment).setPlayer(player);
		player.invisibleEcisodeButton(View.VISIBLE);
		player.isEcisode = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 点击标题监听类
	 */
	class ProgramDetailMenuListener implements View.OnClickListener {
		private int position;

		public ProgramDetailMenuListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			// Switching the page fires onPageSelected, which does the recolouring, so the click
			// itself only moves the pager.
			mProgramPager.setCurrentItem(position);
		}
	}

	/**
	 * 滑动二级目录滑动监听
	 */
	class PagerListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Uses currIndex to find the title that was selected and gives it the unselected colour,
		 * colours the new title as selected, and slides the indicator. For example, with type 1,
		 * going from page 2 to page 0 greys recommend and colours episodes.
		 */
		public void onPageSelected(int position) {
			IDFLog.d(TAG, "type:" + type + "^^position:" + position);
			Animation animation = null;

			if (type == 0) {
				switch (position) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						mRecommendText.setTextColor(resources.getColor(R.color.catalog_not_selected));

					}
					mCommentText.setTextColor(resources.getColor(R.color.catalog_seleced));
					changeSecondCatalogItemColor(curSelectTextView, mCommentText);
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, position_two, 0, 0);
						mCommentText.setTextColor(resources.getColor(R.color.catalog_not_selected));

					}
					mRecommendText.setTextColor(resources.getColor(R.color.catalog_seleced));
					changeSecondCatalogItemColor(curSelectTextView, mRecommendText);
					break;
				default:
					break;
				}
			} else if (type == 1) {
				switch (position) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						mCommentText.setTextColor(resources.getColor(R.color.catalog_not_selected));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						mRecommendText.setTextColor(resources.getColor(R.color.catalog_not_selected));

					}
					mEcisodeText.setTextColor(resources.getColor(R.color.catalog_seleced));
					changeSecondCatalogItemColor(curSelectTextView, mEcisodeText);
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(position_one, position_two, 0, 0);
						mEcisodeText.setTextColor(resources.getColor(R.color.catalog_not_selected));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						mRecommendText.setTextColor(resources.getColor(R.color.catalog_not_selected));
					}
					mCommentText.setTextColor(resources.getColor(R.color.catalog_seleced));
					changeSecondCatalogItemColor(curSelectTextView, mCommentText);
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(position_one, position_two, 0, 0);
						mEcisodeText.setTextColor(resources.getColor(R.color.catalog_not_selected));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						mCommentText.setTextColor(resources.getColor(R.color.catalog_not_selected));
					}
					mRecommendText.setTextColor(resources.getColor(R.color.catalog_seleced));
					changeSecondCatalogItemColor(curSelectTextView, mRecommendText);
					break;
				default:
					break;
				}
			}
			// Updated after the switch so the next change knows which page was left.
			currIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(200);
			}
		}
	}

	/**
	 * 记录选中的标题，并将选中标志宽度设为其宽度的3/5
	 * 
	 * @param view
	 *            选中的标题
	 */
	private void showSelectLine(TextView view) {
		// Recorded first so that changeSecondCatalogItemColor and the resume message treat this
		// title as the current one.
		curSelectTextView = view;
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) selectedImage.getLayoutParams();
		// A zero width means the title is not laid out yet, so the indicator keeps its width. A
		// 250 px title gives a 150 px indicator.
		if (view.getWidth() != 0) {
			para.width = view.getWidth() * 3 / 5;
		}

		selectedImage.setLayoutParams(para);

	}

	/**
	 * 翻到上或下一集
	 * 
	 * @param turnType
	 * @param islive
	 */
	@Override
	public void turnToNext(int turnType, boolean islive) {
		((VodEcisodeFragment) mEcisodeTextFragment).turnToNext(turnType, islive);
	}

	/**
	 * Stores the given fragment as the VodActivity player only when IDFTextUtil.isNull returns
	 * false. The cast throws ClassCastException for any other Fragment type.
	 */
	public void setPlayer(Fragment topContext) {
		if (!IDFTextUtil.isNull(topContext)) {
			player = (VodActivity) topContext;
		}
	}

	/**
	 * Slides the indicator from the current title to newSelectView. Each x position is shifted by
	 * a fifth of that title's width, which centres a 3/5-width indicator: a 200 px title at x 0
	 * gives 40, and one at x 200 gives 240. The start point is read from curSelectTextView before
	 * showSelectLine replaces it.
	 */
	private void changeSecondCatalogItemColor(TextView oldSelectView, TextView newSelectView) {
		TranslateAnimation animation = null;
		animation = new TranslateAnimation(curSelectTextView.getX() + curSelectTextView.getWidth() / 5, newSelectView.getX()
				+ newSelectView.getWidth() / 5, 0, 0);
		animation.setDuration(100);
		// setFillAfter keeps the indicator at the end position once the 100 ms animation finishes.
		animation.setFillAfter(true);
		selectedImage.startAnimation(animation);
		showSelectLine(newSelectView);

	}

}
