/*
 * Shows a video-on-demand catalog browser: a top row of first-level catalogs, a scrolling second
 * row whose items map one to one onto ViewPager pages, and a filter panel for kind, origin and
 * year plus newest or hottest ordering. onCreate looks up the views, then starts the requests for
 * the whole flat catalog list and for the origin and year filters. Every reply, and the activity's
 * own deferred actions, come back through mHandler by message code. The catalog reply builds the
 * top row from parent IDs, selecting a top item rebuilds the second row and the pages, and each
 * page change reloads the kinds filter for that catalog. Filter and ordering clicks write the
 * activity's key fields and push them into secondCatalogFragmentSelected, while
 * currentFragmetIndex tracks the shown page so the selection indicator knows where to slide from.
 */
package com.galtedex.ott.vod.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.fragment.SecondCatalogFragment;
import com.galtedex.dvbott.fragment.SpecialCatalogFragment;
import com.galtedex.dvbott.fragment.ViewPagerAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetType;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.dto.vod.Pram;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the title, search, filter and ordering views, and as the
 * gesture listener fed from dispatchTouchEvent; row items and filter items get the inner listener
 * classes instead.
 */
public class TVodMoviesActivity extends FragmentActivity implements
		OnClickListener, OnGestureListener {
	// 视频列表HorizontalScrollView
	private HorizontalScrollView horizontalScrollView;
	// 视频标题
	private TextView mTextView;
	// 视频列表搜索图片
	private ImageView searchButton;
	// 筛选按钮
	private ImageView filterButton;
	// 最新
	private TextView newestTextView;
	// 最热
	private TextView hotTextView;
	// 一级菜单
	private LinearLayout firstCatalogLinearLayout;
	// 筛选隐藏
	private LinearLayout filterMenuOut;
	// 筛选菜单
	private LinearLayout filterMenuIn;
	// 影片分类
	private LinearLayout movieKindsMore;
	// 影片来源
	private LinearLayout movieOriginMore;
	// 上映年份
	private LinearLayout movieYearTimeMore;
	// 二级菜单
	private LinearLayout secondCatalogLinearLayout;
	// 二级菜单选中图片
	private ImageView selectedImage;
	// ViewPager
	private ViewPager viewPager;
	// ViewPagerAdapter
	private ViewPagerAdapter viewPagerAdapter;
	// 手势识别器
	private GestureDetector mGestureDetector;
	// 加载进度
	private ProgressBar mProgressDialog;
	// 第一级菜单数据
	private List<Catalog> firstCatalogs = new ArrayList<Catalog>();
	// 第二级菜单数据
	private List<Catalog> secondCatalogs = new ArrayList<Catalog>();
	// 所有菜单数据
	private List<Catalog> allCatalogs = new ArrayList<Catalog>();
	// 第一级菜单选中 TextView 集合
	private List<TextView> firstItemTextViews = new ArrayList<TextView>();
	// 最热为2  最新为1 为orderTag 默认为最新
	private String orderTag = "1";
	// 资产key
	private String assetTypeKey = "";
	// 上映年份key
	private String publishDateKey = "";
	// 来源key
	private String originNameKey = "";
	// 当前活动栏目ID
	private String currentCatalogID = null;
	// 分类 list
	private List<TextView> kindsTextViews = new ArrayList<TextView>();
	// 来源 list
	private List<TextView> originalsTextViews = new ArrayList<TextView>();
	// 时间 list
	private List<TextView> yearsTextViews = new ArrayList<TextView>();
	// 筛选菜单是否处于隐藏状态
	private Boolean showFilter = true;
	// 筛选动画
	private Animation animationShow, animationHide;
	// 当前Activity
	private Activity mActivity;
	// 筛选内容
	private String[] params = { "assetType", "OriginName", "PublishDate" };
	// 当前二级菜单编号IDX
	private int secondCatalogIdIndex = 0;
	// 隐藏筛选菜单
	private final int hide = 1;
	// 设置二级菜单选中指示条宽度
	private final int SHOW_BOTTOM_LINE = 2;
	// 特殊处理二级菜单没数据
	private final int NO_SECOND_CATOLOG = 3;
	// 当前点击的二级子菜单
	private int currentFragmetIndex;
	// 当前二级子菜单的Fragment Item
	private SecondCatalogFragment secondCatalogFragmentSelected;
	// 资源
	private Resources resources;
	// screen width
	private int width;
	// screen height
	private int height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tmovies_layout);
		// width is read later in changeSecondCatalogItemColor to decide whether a selected item
		// has reached the filter button's area at the right edge.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		mActivity = this;
		// 特效动画
		animationShow = AnimationUtils.loadAnimation(mActivity,
				R.anim.down_show);
		animationHide = AnimationUtils.loadAnimation(mActivity, R.anim.up_out);

		// resources must be set before initMovieView, which already reads a color from it for the
		// newest tab.
		resources = mActivity.getResources();

		// initMovieView assigns every view field and the adapter, and getCatalogs touches the
		// progress bar, so this order is required; both also start asynchronous requests whose
		// replies arrive in mHandler.
		initMovieView();
		getCatalogs();
		mGestureDetector = new GestureDetector(this, this);
	}

	/**
	 * 初始化筛选内容 来源 时间
	 */
	private void getKindOriginalYears() {
		// Starts at 1, so only params[1] and params[2], origin and year, are requested here, each
		// with its array index as the row code that comes back in msg.arg1; the kinds row, code 0,
		// is filled per catalog through getFilerType and message 29 instead.
		int len=params.length;
		for (int i = 1; i < len; i++) {
			int index = i;
			IDFManager.getPram(params[i], index, mActivity, mHandler);
		}
	}

	/**
	 * 初始化分类 来源 时间内容
	 * 
	 * @param datas
	 *            数据
	 * @param index
	 *            类型
	 */
	private void initKindsOriginalYears(List<Pram> datas, int index) {
		// A null or empty result leaves the row and its key as they were.
		if (datas == null || datas.size() < 1) {
			return;
		}
		List<Pram> allDatas = new ArrayList<Pram>();
		allDatas.addAll(datas);
		LinearLayout layout = null;
		List<TextView> textViews = new ArrayList<TextView>();
		// 根据索引确定用哪个layout，以及哪个listiew
		switch (index) {
		// The kinds row is rebuilt on every page change, so only it is emptied first; its TextView
		// list is cleared in place rather than replaced, because the field and each new
		// MoreFilterClickListener share this same instance.
		case 0:
			layout = movieKindsMore;
			layout.removeAllViews();
			// The first entry's key becomes the current filter; for rows built from message 29
			// that is the null key of the inserted "全部" entry.
			assetTypeKey = allDatas.get(0).getPramKey();
			textViews = kindsTextViews;
			if (textViews.size() > 0) {
				textViews.clear();
			}
			break;
		case 1:
			layout = movieOriginMore;
			originNameKey = allDatas.get(0).getPramKey();
			textViews = originalsTextViews;
			break;
		case 2:
			layout = movieYearTimeMore;
			publishDateKey = allDatas.get(0).getPramKey();
			textViews = yearsTextViews;
			break;
		}

		// Each item's listener gets the shared list, its own position, its key and the row code,
		// so one click can recolor the whole row and set the matching activity field.
		int m = allDatas.size();
		for (int i = 0; i < m; i++) {
			final Pram pram = allDatas.get(i);
			TextView moreFilterItemTextView = createTxtView(" "
					+ pram.getPramValue().trim() + " ");
			moreFilterItemTextView.setTextColor(resources
					.getColor(R.color.catalog_not_selected));
			moreFilterItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					resources.getDimension(R.dimen.vod_second_catalog_textsize));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			layout.addView(moreFilterItemTextView, params);
			textViews.add(moreFilterItemTextView);
			// 添加监听事件
			MoreFilterClickListener listener = new MoreFilterClickListener(
					textViews, i, pram.getPramKey(), index);
			moreFilterItemTextView.setOnClickListener(listener);
		}
		// 默认选中第一项
		textViews.get(0).setTextColor(resources.getColor(R.color.catalog_seleced));

	}

	/**
	 * 影片筛选分类 连接 listener
	 * 
	 */
	class MoreFilterClickListener implements OnClickListener {

		private List<TextView> textViews;
		/**
		 * index is the item's position in textViews, while pointer is the row code, 0 kinds, 1
		 * origin, 2 year, the same code initKindsOriginalYears was called with.
		 */
		private int index;
		private String pramKey;
		private int pointer;

		public MoreFilterClickListener(List<TextView> textViews, int index,
				String pramKey, int pointer) {
			this.textViews = textViews;
			this.index = index;
			this.pramKey = pramKey;
			this.pointer = pointer;
		}

		@Override
		public void onClick(View v) {
			// The row code picks which of the three activity fields the item writes; a code
			// outside 0 to 2 writes none but still recolors and refreshes.
			switch (pointer) {
			case 0:
				assetTypeKey = pramKey;
				break;
			case 1:
				originNameKey = pramKey;
				break;
			case 2:
				publishDateKey = pramKey;
				break;
			}
			// The whole row is walked so that exactly the clicked item shows the selected color
			// and all others the normal one.
			for (int i = 0; i < textViews.size(); i++) {
				TextView textView = textViews.get(i);
				if (i == index) {
					textView.setTextColor(resources
							.getColor(R.color.catalog_seleced));
				} else {
					textView.setTextColor(resources
							.getColor(R.color.catalog_not_selected));
				}
			}

			// All three keys are pushed, not just the changed one, so the refresh uses the
			// combined filter. Before the catalogs have loaded there is no page to refresh.
			if (secondCatalogFragmentSelected == null) {
				return;
			}
			secondCatalogFragmentSelected.setOriginNameKey(originNameKey);
			secondCatalogFragmentSelected.setAssetTypeKey(assetTypeKey);
			secondCatalogFragmentSelected.setPublishDateKey(publishDateKey);
			secondCatalogFragmentSelected.setQueryType(4);
			// 刷新
			secondCatalogFragmentSelected.refresh();

		}

	}

	/**
	 * 加载栏目选择
	 */
	private void getCatalogs() {
		// The spinner is hidden again by message 8 with a non-empty list or by message 9.
		if (mProgressDialog.getVisibility() != View.VISIBLE) {
			mProgressDialog.setVisibility(View.VISIBLE);
		}
		// The reply comes back to mHandler as message 8 carrying a CatalogJson, or message 9 on
		// failure.
		IDFManager.getCatalog(mActivity, mHandler, 2, 0);
	}

	/**
	 * 第一级菜单
	 */
	private void loadFirstCatalog() {
		// allCatalogs is one flat list; the levels are recovered only from parent IDs against
		// column IDs.
		if (!IDFTextUtil.isNull(allCatalogs)) {
			firstCatalogs = new ArrayList<Catalog>();
			for (int i = 0; i < allCatalogs.size(); i++) {
				Catalog catalog = allCatalogs.get(i);
				// 父栏目不在列表中的即为第一级菜单
				for (int j = 0; j < allCatalogs.size(); j++) {
					// A catalog is top-level when its parent ID matches no other catalog's column
					// ID: the loop breaks on the first match, and only reaching the last index
					// without one adds it. Example: A (column 1, parent 0) and B (column 2, parent
					// 1) make A top-level and B its child. A catalog whose parent is itself still
					// counts, because i equals j there.
					if (catalog.getParentID()
							.equals(allCatalogs.get(j).getColumnID())
							&& i != j) {
						break;
					} else {
						if (j == allCatalogs.size() - 1) {
							firstCatalogs.add(catalog);
						}
					}
				}
			}
			// 初始化第一级菜单
			initFirstCatalogLinearLayout();
			// 当前选中第一级菜单
			enterSelectedFirstMenuItem(0);
		}
	}

	/**
	 * Items are appended to firstItemTextViews in the same order as firstCatalogs, so one position
	 * names the same catalog in both lists; the click listeners depend on that.
	 */
	private void initFirstCatalogLinearLayout() {
		for (int i = 0; i < firstCatalogs.size(); i++) {
			final Catalog catalog = firstCatalogs.get(i);
			final TextView catalogName = createTxtView(" "
					+ catalog.getAlias().trim() + " ");
			catalogName.setTextColor(resources.getColor(R.color.catalog_not_selected));
			
			catalogName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					resources.getDimension(R.dimen.vod_first_catalog_textsize));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			firstItemTextViews.add(catalogName);
			firstCatalogLinearLayout.addView(catalogName, params);

			// 添加点击事件
			FirstItemTextViewOnClickListener listener = new FirstItemTextViewOnClickListener(
					catalog.getColumnID(), i);
			catalogName.setOnClickListener(listener);
			// Only the first item starts highlighted, matching the enterSelectedFirstMenuItem(0)
			// call that follows in loadFirstCatalog.
			if(i==0){
				catalogName.setTextColor(resources.getColor(R.color.catalog_seleced));
			}
			
		}
	}

	/**
	 * 第一级菜单监听事件
	 * 
	 */
	class FirstItemTextViewOnClickListener implements OnClickListener {
		// 获取当前的catalogId
		private String catalogId;
		// 这里用于控制当前选中状态
		private int catalogIndex;

		public FirstItemTextViewOnClickListener(String catalogId,
				int catalogIndex) {
			this.catalogId = catalogId;
			this.catalogIndex = catalogIndex;
		}

		@Override
		public void onClick(View view) {
			// For the clicked position the loop also rebuilds the second row and pages through
			// enterSelectedFirstMenuItem; every other item is set back to the normal color.
			for (int i = 0; i < firstItemTextViews.size(); i++) {
				if (i == catalogIndex) {
					TextView textView = firstItemTextViews.get(i);
					textView.setTextColor(resources.getColor(R.color.catalog_seleced));
					enterSelectedFirstMenuItem(i);
				} else {
					TextView textView = firstItemTextViews.get(i);
					textView.setTextColor(resources.getColor(R.color.catalog_not_selected));
				}
			}
		}
	}

	/**
	 * 选中的第一级菜单
	 * 
	 * @param index
	 *            选中第一级一级标签
	 */
	private void enterSelectedFirstMenuItem(int index) {
		final String selectedCatalogName = firstCatalogs.get(index).getAlias();
		mTextView.setText(selectedCatalogName);
		// If a later page of the old row was shown, the old row's highlight is first moved back to
		// item 0; with -1 the indicator slides from child 1 to child 0 before the row is rebuilt.
		if (currentFragmetIndex > 0) {
			changeSecondCatalogItemColor(0, -1, false);
		}
		// currentCatalogID holds the first-level ID while the new fragments are built, and they
		// receive it as firstCatalogId.
		currentCatalogID = firstCatalogs.get(index).getColumnID();
		enterSecondMenuForFirstlevelCatalog(currentCatalogID);
	}

	/**
	 * 选择第二级菜单
	 * 
	 * @param catalogId
	 *            第一级菜单id
	 */
	private void enterSecondMenuForFirstlevelCatalog(String catalogId) {
		// Second-level catalogs are the direct children of catalogId in allCatalogs, kept in list
		// order.
		if (!IDFTextUtil.isNull(secondCatalogs)) {
			secondCatalogs.clear();
		}
		// 过滤二级菜单数据
		for (int i = 0, len = allCatalogs.size(); i < len; i++) {
			if (catalogId.equals(allCatalogs.get(i).getParentID())) {
				secondCatalogs.add(allCatalogs.get(i));
			}
		}
		if (secondCatalogs.size() < 1) {
		}
		// 添加全部选项
		Catalog all = new Catalog();
		// The synthetic "全部" entry carries the first-level ID as its column ID and always sits at
		// position 0 of both the row and the pager.
		all.setColumnID(catalogId);
		all.setAlias("全部");
		secondCatalogs.add(0, all);
		// 二级菜单展示
		secondCatalogLinearLayout.removeAllViews();
		for (int i = 0; i < secondCatalogs.size(); i++) {
			final Catalog catalog = secondCatalogs.get(i);
			final TextView catalogName = createTxtView(" "
					+ catalog.getAlias().trim() + " ");
			catalogName.setTextColor(resources
					.getColor(R.color.catalog_not_selected));
			catalogName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					resources.getDimension(R.dimen.vod_second_catalog_textsize));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			secondCatalogLinearLayout.addView(catalogName, params);
			// 添加点击事情
			SecondCatalogListener listener = new SecondCatalogListener(
					catalog.getColumnID(), i);
			catalogName.setOnClickListener(listener);
			if (i == 0) {
				catalogName.setTextColor(resources
						.getColor(R.color.catalog_seleced));
			}

			
		}

		selectedImage.setVisibility(View.VISIBLE);
		// The indicator width is set from a message rather than here, because the new first item
		// has no width until laid out; the handler keeps the old width while it still reads 0.
		mHandler.sendEmptyMessage(SHOW_BOTTOM_LINE);
		// 进入二级菜单复原位置到1
		horizontalScrollView.smoothScrollBy(-secondCatalogLinearLayout.getWidth(),0) ;
		// One page per second-level item, in row order. Third-level children are gathered only for
		// positions after 0, so "全部" always gets a SecondCatalogFragment and the cast after this
		// loop holds.
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < secondCatalogs.size(); i++) {
			Bundle bundle = null;
			List<Catalog> thirdCatalogs = new ArrayList<Catalog>();
			if (i != 0) {
				for (int j = 0, len = allCatalogs.size(); j < len; j++) {
					if (secondCatalogs.get(i).getColumnID()
							.equals(allCatalogs.get(j).getParentID())) {
						thirdCatalogs.add(allCatalogs.get(j));
					}
				}
			}
			bundle = new Bundle();
			// A SpecialCatalogFragment is used only when the item has third-level children and its
			// alias contains "专题"; otherwise the page gets a SecondCatalogFragment with the item's
			// own ID and the first-level ID.
			if (IDFTextUtil.isNull(thirdCatalogs)
					|| !secondCatalogs.get(i).getAlias().contains("专题")) {
				SecondCatalogFragment secondCatalogFragment = new SecondCatalogFragment();
				bundle.putString("catalogId", secondCatalogs.get(i)
						.getColumnID());
				bundle.putString("firstCatalogId", currentCatalogID);
				secondCatalogFragment.setArguments(bundle);
				fragments.add(secondCatalogFragment);
			} else {
				SpecialCatalogFragment specialCatalogFragment = new SpecialCatalogFragment();
				bundle.putSerializable("catalogList",
						(Serializable) thirdCatalogs);
				specialCatalogFragment.setArguments(bundle);
				fragments.add(specialCatalogFragment);
			}

		}
		// 默认选中"全部"
		secondCatalogFragmentSelected = (SecondCatalogFragment) fragments.get(0);
		// The previous pages' listener goes first: the hand-over can move the pager to the new last
		// page, and that listener would then highlight and select it with the old page's index.
		viewPager.setOnPageChangeListener(null);
		viewPagerAdapter.setFragments(fragments);
		// Reset before the new adapter is set, so the first page counts as current and the new
		// listener's direction checks start from 0.
		currentFragmetIndex = 0;
		// Keeps one page on each side of the shown page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Special pages leave secondCatalogFragmentSelected on the last
				// SecondCatalogFragment seen, so ordering and filter clicks then refresh that
				// page.
				if (viewPagerAdapter.getItem(position) instanceof SecondCatalogFragment) {
					secondCatalogFragmentSelected = (SecondCatalogFragment) viewPagerAdapter
							.getItem(position);
				}
				// The direction tells changeSecondCatalogItemColor which neighbour the indicator
				// slides from: going from 2 to 3 passes 1 and animates from child 2, going from 3
				// to 2 passes -1 and animates from child 3. Reselecting the same position recolors
				// nothing.
				if (currentFragmetIndex < position) {// 为左移-》动画效果
					changeSecondCatalogItemColor(position, 1, false);
				} else if (currentFragmetIndex > position) {// 右移-》动画效果
					changeSecondCatalogItemColor(position, -1, false);
				}
				// "全部" has no filter types of its own, so kinds are taken from the first
				// sub-catalog, whichever fragment shows it. This relies on page 1 existing.
				if (position == 0) {// 如果是全部 则按第二个栏目获取分类
					// Each page change reloads the kinds row through message 29; when types come
					// back, assetTypeKey is reset to the null key of "全部".
					getFilerType(secondCatalogs.get(1).getColumnID());
				} else {
					// 按当前选中栏目获取分类
					getFilerType(secondCatalogFragmentSelected.getCatalogId());
				}
				// Stored last, so the comparisons above see the previous position.
				currentFragmetIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// 设置当前第一标题的栏目ID
		if (IDFTextUtil.isNull(secondCatalogs)
				|| IDFTextUtil.isNull(secondCatalogs.get(0))) {
			currentCatalogID = catalogId;
		} else {
			currentCatalogID = secondCatalogs.get(0).getColumnID();
			// With only "全部" on the row no filter types are requested, so the kinds row keeps its
			// previous items.
			if (secondCatalogs.size() >= 2
					&& !IDFTextUtil.isNull(secondCatalogs.get(1))
					&& !IDFTextUtil.isNull(secondCatalogs.get(1).getColumnID())) {
				// 获取按钮初始化进行分类 如果是全部 0
				getFilerType(secondCatalogs.get(1).getColumnID());
			}
		}
		secondCatalogIdIndex = 0;

	}

	/**
	 * 二级菜单变色
	 * 
	 * @param index
	 *            当前的index
	 * @param leftOrRight
	 *            左移(1)、右移(-1)，点击时为上一次选中的位置
	 */
	private void changeSecondCatalogItemColor(int index, int leftOrRight,
			boolean isClick) {
		// Every child is recolored, but only the child at index gets the indicator moved; in click
		// mode leftOrRight is the previous position, otherwise it is the direction 1 or -1.
		for (int i = 0, len = secondCatalogLinearLayout.getChildCount(); i < len; i++) {
			TextView txt = (TextView) secondCatalogLinearLayout.getChildAt(i);
			// 二级菜单水平滚动控件的总宽度
			int outWidth = secondCatalogLinearLayout.getWidth();
			// 判断是否是选中tab
			if (i == index) {
				txt.setTextColor(resources.getColor(R.color.catalog_seleced));
				// 动画切换
				if (isClick) {
					TextView crtTxt = (TextView) secondCatalogLinearLayout
							.getChildAt(index);
					TextView lastTxt = (TextView) secondCatalogLinearLayout
							.getChildAt(leftOrRight);
					TranslateAnimation animation = new TranslateAnimation(
							lastTxt.getX(), crtTxt.getX(), 0, 0);
					animation.setDuration(100);
					animation.setFillAfter(true);
					selectedImage.startAnimation(animation);
					// 设置图片的宽度
					RelativeLayout.LayoutParams paramWidth = (RelativeLayout.LayoutParams) selectedImage
							.getLayoutParams();
					paramWidth.width = crtTxt.getWidth();
					selectedImage.setLayoutParams(paramWidth);
				} else {
					// 确定ScrollView位置
					// 当前txt在这个屏幕的位置x坐标
					int txtXLoct = (int) txt.getX();
					IDFLog.d("VodMoviesFragment  paramwidth", txtXLoct + ">>>>"
							+ txt.getWidth());
					if (leftOrRight == -1) {
						// With -1 the indicator starts at child i + 1, the item the selection has
						// just left.
						int extraWidth = i - leftOrRight;
						if (extraWidth >= 0) {
							TextView crtTxt = (TextView) secondCatalogLinearLayout
									.getChildAt(i);
							TextView lastTxt = (TextView) secondCatalogLinearLayout
									.getChildAt(i - leftOrRight);
							TranslateAnimation animation = new TranslateAnimation(
									lastTxt.getX(), crtTxt.getX(), 0, 0);
							animation.setDuration(100);
							animation.setFillAfter(true);
							selectedImage.startAnimation(animation);
							// 设置图片的宽度
							RelativeLayout.LayoutParams paramWidth = (RelativeLayout.LayoutParams) selectedImage
									.getLayoutParams();
							paramWidth.width = crtTxt.getWidth();
							selectedImage.setLayoutParams(paramWidth);
						}
						// Moving back scrolls the row left by the item's width while at least the
						// filter button's width of row remains to the right of the item's left
						// edge.
						if ((outWidth - txtXLoct) >= filterButton.getWidth()) {
							horizontalScrollView.smoothScrollBy(
									-txt.getWidth(), 0);
						}
					} else {
						// With 1 the indicator starts at child i - 1.
						int extraWidth = i - leftOrRight;
						if (extraWidth <= (secondCatalogs.size() - 1)) {
							TextView crtTxt = (TextView) secondCatalogLinearLayout
									.getChildAt(i);
							TextView lastTxt = (TextView) secondCatalogLinearLayout
									.getChildAt(i - leftOrRight);
							TranslateAnimation animation = new TranslateAnimation(
									lastTxt.getX(), crtTxt.getX(), 0, 0);
							animation.setDuration(100);
							animation.setFillAfter(true);
							selectedImage.startAnimation(animation);
							// 设置图片的宽度
							RelativeLayout.LayoutParams paramWidth = (RelativeLayout.LayoutParams) selectedImage
									.getLayoutParams();
							paramWidth.width = crtTxt.getWidth();
							selectedImage.setLayoutParams(paramWidth);
						}
						// 当前项右边界被筛选按钮遮挡时向右滚动
						if ((txt.getWidth() + txtXLoct) >= (width-filterButton.getWidth())) {
							// Example: width 1080, filter button 120, an item at x 900 and 100
							// wide gives 1000 ≥ 960, so the row scrolls right by 100.
							horizontalScrollView.smoothScrollBy(txt.getWidth(),
									0);
						}
					}
				}

			} else {
				txt.setTextColor(resources.getColor(R.color.catalog_not_selected));
			}

		}

	}

	/**
	 * 创建TxtView
	 * 
	 * @param title
	 *            标题
	 */
	private TextView createTxtView(String title) {
		// Base style for every row and filter item; callers then override the color and the size,
		// the latter in pixels. setTextSize(20f) here is in scaled pixels, while the padding of 16
		// is in raw pixels.
		TextView txt = new TextView(mActivity);
		txt.setGravity(Gravity.CENTER);
		txt.setTextSize(20f);
		txt.setPadding(16, 0, 16, 0);
		txt.setText(title);
		txt.setTextColor(Color.WHITE);
		return txt;
	}

	/**
	 * 二级专题栏目菜单点击事件
	 * 
	 */
	private class SecondCatalogListener implements OnClickListener {
		// 获取当前的catalogId
		private String catalogID;
		// 栏目位置
		private int index = 0;

		public SecondCatalogListener(String catalogID, int index) {
			this.catalogID = catalogID;
			this.index = index;
			// Each new listener writes its index into secondCatalogIdIndex, so after the row loop
			// it holds the last position until enterSecondMenuForFirstlevelCatalog sets it back to
			// 0.
			secondCatalogIdIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Kept first: setCurrentItem moves currentFragmetIndex through onPageSelected.
			int lastIndex = currentFragmetIndex;
			if (viewPager != null) {
				viewPager.setCurrentItem(index, true);
			}
			// Special pages keep the previously selected SecondCatalogFragment, the same rule
			// onPageSelected follows.
			if (viewPagerAdapter.getItem(index) instanceof SecondCatalogFragment) {
				secondCatalogFragmentSelected = (SecondCatalogFragment) viewPagerAdapter
						.getItem(index);
			}
			// Runs after onPageSelected's own recolor, and in click mode replaces its indicator
			// animation with one from lastIndex to index.
			changeSecondCatalogItemColor(index, lastIndex, true);
			currentFragmetIndex = index;
		}
	}

	/**
	 * 初始化第一级标题列表
	 */
	private void initMovieView() {
		// Every view field is looked up here; the other methods assume they are non-null.
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.second_menu_scroll_view);
		selectedImage = (ImageView) findViewById(R.id.selected_indicate);
		selectedImage.setVisibility(View.INVISIBLE);
		mTextView = (TextView) findViewById(R.id.title_text);
		searchButton = (ImageView) findViewById(R.id.search);
		filterButton = (ImageView) findViewById(R.id.video_filter);

		newestTextView = (TextView) findViewById(R.id.video_newest_list);
		hotTextView = (TextView) findViewById(R.id.video_hottest_list);
		// 添加监听事件
		mTextView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);

		hotTextView.setOnClickListener(this);
		// Newest, orderTag "1", is the default ordering, so its tab starts in white.
		newestTextView.setTextColor(resources
				.getColor(R.color.white));
		newestTextView.setOnClickListener(this);
		orderTag = "1";
		firstCatalogLinearLayout = (LinearLayout) findViewById(R.id.first_menu_linearlayout);
		// 活动定向分类频道列表控件
		filterMenuOut = (LinearLayout) findViewById(R.id.filter_menu_out);
		filterMenuIn = (LinearLayout) findViewById(R.id.filter_menu);
		movieKindsMore = (LinearLayout) findViewById(R.id.kinds_more);
		movieOriginMore = (LinearLayout) findViewById(R.id.original_more);
		movieYearTimeMore = (LinearLayout) findViewById(R.id.years_more);
		secondCatalogLinearLayout = (LinearLayout) findViewById(R.id.second_menu_linearlayout);

		mProgressDialog = (ProgressBar) findViewById(R.id.video_list_loading_bar);
		// Stays visible until the catalog request returns.
		mProgressDialog.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.movies_view_pager);
		viewPagerAdapter = new ViewPagerAdapter(this.getSupportFragmentManager());
		// The origin and year requests start here, before onCreate sends the catalog request.
		getKindOriginalYears();

	}

	@Override
	public void onDestroy() {

		// ImageLoader is a process-wide singleton, so clearing its disk and memory caches here
		// empties them for every screen that uses it.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_name:
			break;
		case R.id.back_gray:
		case R.id.video_filter:
		case R.id.up_down:
			// showFilter decides whether this call opens or closes the panel.
			hideOrShowVideoFilter();
			break;
		case R.id.search:
			goToSearch();
			break;
		case R.id.video_newest_list:
			// orderTag "1" is newest and "2" hottest; the tabs swap backgrounds and colors so the
			// active one is white on its pressed background.
			newestTextView
					.setBackgroundResource(R.drawable.filter_left_press_bg_img);
			newestTextView.setTextColor(resources
					.getColor(R.color.white));
			hotTextView
					.setBackgroundResource(R.drawable.filter_right_normal_bg_img);
			hotTextView.setTextColor(resources
					.getColor(R.color.catalog_seleced));
			orderTag = "1";
			// 刷新界面
			if (secondCatalogFragmentSelected != null) {
				secondCatalogFragmentSelected.setOrderTag(orderTag);
				secondCatalogFragmentSelected.refresh();
			}
			break;
		case R.id.video_hottest_list:
			newestTextView
					.setBackgroundResource(R.drawable.filter_left_normal_bg_img);
			newestTextView.setTextColor(resources
					.getColor(R.color.catalog_seleced));
			hotTextView
					.setBackgroundResource(R.drawable.filter_right_press_bg_img);
			hotTextView.setTextColor(resources
					.getColor(R.color.white));
			orderTag = "2";
			// 刷新当前Fragment
			if (secondCatalogFragmentSelected != null) {
				secondCatalogFragmentSelected.setOrderTag(orderTag);
				secondCatalogFragmentSelected.refresh();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replies from IDFManager and the activity's own messages share this handler, so the local
	 * codes 1, 2 and 3 must stay distinct from 8, 9, 10 and 29; being final ints with constant
	 * values is what lets them serve as case labels. The no-argument Handler binds to the looper
	 * of the thread constructing the activity, so replies and view updates run there.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:// 获取栏目成功
				// The field is replaced by the reply's list; a null or empty list builds no rows
				// and leaves the spinner showing.
				allCatalogs = ((CatalogJson) msg.obj).getCatalog();
				if (!IDFTextUtil.isNull(allCatalogs)) {
					loadFirstCatalog();
					if (mProgressDialog.getVisibility() == View.VISIBLE) {
						mProgressDialog.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 9:// 获取栏目失败
				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.INVISIBLE);
				}
				break;
			case 10:// 筛选参数加载成功
				List<Pram> pramResults = (List<Pram>) msg.obj;
				// arg1 carries the row code passed to getPram, 1 for origin and 2 for year.
				int index = msg.arg1;
				initKindsOriginalYears(pramResults, index);
				break;
			case SHOW_BOTTOM_LINE:
				TextView txt = (TextView) secondCatalogLinearLayout
						.getChildAt(0);
				RelativeLayout.LayoutParams paramWidth = (RelativeLayout.LayoutParams) selectedImage
						.getLayoutParams();
				// Before layout the first item still reads 0 wide, in which case the previous
				// indicator width is kept.
				if (txt.getWidth() != 0) {
					paramWidth.width = txt.getWidth();
				}
				selectedImage.setLayoutParams(paramWidth);
				break;
			case hide:
				// Posted by hideOrShowVideoFilter; the outer layout turns invisible while the menu
				// itself is removed from layout.
				filterMenuOut.setVisibility(View.INVISIBLE);
				filterMenuIn.clearAnimation();
				filterMenuIn.setVisibility(View.GONE);
				break;
			case NO_SECOND_CATOLOG:
				// Empties the second row and the pager, hides the indicator and shows a no-video
				// toast.
				if (secondCatalogLinearLayout != null && viewPagerAdapter != null) {
					secondCatalogLinearLayout.removeAllViews();
					viewPager.removeAllViews();
					selectedImage.setVisibility(View.GONE);
					IDFToast.makeTextShort(mActivity, R.string.video_no_video);
				}
				break;
			case 29:// 获取筛选类型成功
				List<AssetType> assetTypes = (List<AssetType>) msg.obj;
				if (!IDFTextUtil.isNull(assetTypes)) {

					// A "全部" entry with a null key goes first, and each type's ID is turned into a
					// string key. Example: one type with ID 5 gives keys null and "5", and
					// initKindsOriginalYears then sets assetTypeKey to null.
					List<Pram> prams = new ArrayList<Pram>();
					Pram defaultPrams = new Pram();
					defaultPrams.setPramKey(null);
					defaultPrams.setPramValue("全部");
					prams.add(defaultPrams);
					for (int i = 0; i < assetTypes.size(); i++) {
						Pram pram = new Pram();
						pram.setPramKey(assetTypes.get(i).getAssetTypeID()
								+ "");
						pram.setPramValue(assetTypes.get(i).getAssetType());
						prams.add(pram);
					}
					initKindsOriginalYears(prams, 0);
					// 加载标签
					movieKindsMore.setVisibility(View.VISIBLE);

				} else {
					// With no types the row is emptied and hidden, and assetTypeKey keeps its last
					// value.
					movieKindsMore.removeAllViews();
					// 影藏标签
					movieKindsMore.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * 显示或隐藏筛选栏目
	 */
	private void hideOrShowVideoFilter() {
		// showFilter being true means the panel is hidden now, so this branch opens it and flips
		// the flag.
		if (showFilter) {
			filterButton.setImageResource(R.drawable.video_filter_img_click);
			filterMenuIn.clearAnimation();
			filterMenuIn.setVisibility(View.VISIBLE);
			filterMenuOut.setVisibility(View.VISIBLE);
			showFilter = false;
		} else {
			showFilter = true;
			// Hiding goes through the handler's hide message, so the views change on a later pass
			// of the message loop rather than within this call.
			mHandler.sendEmptyMessageDelayed(hide, 0);
			filterButton.setImageResource(R.drawable.video_filter_sel);
		}
	}
	/**
	 * 启动搜索Activity
	 */
	private void goToSearch() {
		Intent videoPlayerIntent = new Intent();
		// The target is an implicit intent whose action string comes from resources.
		videoPlayerIntent.setAction(this.getString(R.string.activity_search));
		mActivity.startActivity(videoPlayerIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the panel is open, back only closes it and the key is consumed.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (!showFilter) {
				hideOrShowVideoFilter();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before normal dispatch and its result is
		// ignored, so flings are seen even over children that handle the touch.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.e("xxx", "velocityY:" + velocityY);
		// A vertical fling faster than 500 pixels per second closes an open panel; slower or
		// horizontal flings do nothing here.
		if (Math.abs(velocityY) > 500 && !showFilter) {// 纵向快速滑动时收起筛选
			hideOrShowVideoFilter();
			return true;

		}
		return false;
	}

	/*
	 * 获取筛选类型信息
	 */
	private void getFilerType(String catalogId) {
		// The result comes back as message 29 and rebuilds the kinds row.
		IDFManager.getVodFilerType(catalogId, mActivity, mHandler);
	}
}
