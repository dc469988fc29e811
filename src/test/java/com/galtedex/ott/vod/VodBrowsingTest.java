/*
 * Drives the movies screen, the recommend page and search through their views, and checks the
 * catalog strips, the pager's grids and the intents that taps start. openMovies sets the movies
 * field that page reads, so the movies tests call it first. page then finds the current page's
 * grid through grid and waits for an exact item count. names and labels turn grids and menu strips
 * into string lists for comparison. Each step waits on a condition given to idleUntil rather than
 * a fixed delay, so the views are read after the requests they trigger have been answered.
 */
package com.galtedex.ott.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.AppTestBase;
import com.galtedex.enums.ObjType;
import com.galtedex.ott.phone.R;
import com.galtedex.ott.vod.activity.TVodMoviesActivity;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Catalog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class VodBrowsingTest extends AppTestBase {
	/**
	 * Set by openMovies, or directly by a test; page reads it, so page only works once it is set.
	 */
	private TVodMoviesActivity movies;

	private TVodMoviesActivity openMovies() throws Exception {
		movies = start(action(R.string.activity_vodmovies));
		LinearLayout first = movies.findViewById(R.id.first_menu_linearlayout);
		// The first-level strip fills only after the catalog reply arrives, so its first child
		// means the catalogs are in. The second strip and the pager are not waited on here, which
		// is why callers follow with page.
		idleUntil(() -> first.getChildCount() > 0);
		return movies;
	}

	private static List<String> labels(View row) {
		List<String> labels = new ArrayList<>();
		// Every child of the row must be a TextView or the cast throws; text is trimmed so
		// surrounding spaces don't count.
		for (int i = 0; i < ((LinearLayout) row).getChildCount(); i++) {
			labels.add(((TextView) ((LinearLayout) row).getChildAt(i)).getText().toString().trim());
		}
		return labels;
	}

	/** The grid of the pager's current page, once it shows the number of items. */
	private AdapterView<?> page(final int count) throws Exception {
		final ViewPager pager = movies.findViewById(R.id.movies_view_pager);
		// The grid is looked up again on every check because the current page's fragment may not
		// have a view yet, when grid gives null. The count must match exactly, so a smaller first
		// batch does not satisfy page(8).
		idleUntil(() -> grid(pager) != null && grid(pager).getAdapter().getCount() == count);
		return grid(pager);
	}

	private static AdapterView<?> grid(ViewPager pager) {
		// The adapter hands back the fragment for the current position. Its getView is null until
		// the fragment has built its view, and a null cast to AdapterView stays null, which page
		// checks for.
		return (AdapterView<?>) ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	private static List<String> names(AdapterView<?> grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			// Assets go by their name. Other items, such as the sub-catalogs a topic page lists,
			// go by their toString, which the topic assertions compare against.
			names.add(item instanceof AssetListInfo ? ((AssetListInfo) item).getAssetName() : item.toString());
		}
		return names;
	}

	@Test
	public void firstLevelCatalogsLeadToSubCatalogPagesOfAssets() throws Exception {
		openMovies();
		// Nothing has been tapped yet, so the second strip belongs to the first catalog, 电影, with
		// 全部 ahead of its sub-catalogs.
		assertEquals(List.of("电影", "电视剧", "少儿"), labels(movies.findViewById(R.id.first_menu_linearlayout)));
		assertEquals(List.of("全部", "动作", "喜剧", "电影专题"), labels(movies.findViewById(R.id.second_menu_linearlayout)));
		// Pages hold six: the grid shows its first page, reaches its end and loads the second.
		AdapterView<?> all = page(8);
		assertEquals("流浪地球", names(all).get(0));

		((LinearLayout) movies.findViewById(R.id.second_menu_linearlayout)).getChildAt(3).performClick();
		// Child 3 of the strip is 电影专题, a topic; its page lists two sub-catalogs instead of
		// assets.
		assertEquals(List.of("科幻专题", "贺岁专题"), names(page(2)));

		((LinearLayout) movies.findViewById(R.id.first_menu_linearlayout)).getChildAt(1).performClick();
		// Tapping 电视剧 (child 1) retitles the screen and rebuilds the second strip from that
		// catalog's children.
		assertEquals("电视剧", ((TextView) movies.findViewById(R.id.title_text)).getText());
		assertEquals(List.of("全部", "都市"), labels(movies.findViewById(R.id.second_menu_linearlayout)));
		assertEquals(List.of("大江大河"), names(page(1)));

		// A topic first among the sub-catalogs: swiped to and back.
		((LinearLayout) movies.findViewById(R.id.first_menu_linearlayout)).getChildAt(2).performClick();
		assertEquals(List.of("全部", "少儿专题", "动画"), labels(movies.findViewById(R.id.second_menu_linearlayout)));
		ViewPager pager = movies.findViewById(R.id.movies_view_pager);
		// Page 1 is 少儿专题, a topic, so its grid lists the sub-catalog 动画专题; page 0, 全部, lists the
		// assets.
		pager.setCurrentItem(1);
		assertEquals(List.of("动画专题"), names(page(1)));
		pager.setCurrentItem(0);
		assertEquals(List.of("熊出没"), names(page(1)));
	}

	@Test
	public void aFirstLevelCatalogTappedFromAFarSubCatalogOpensAtAll() throws Exception {
		openMovies();
		// Opens at 电影, then moves to its fourth sub-catalog, pager item 3.
		page(8);
		((LinearLayout) movies.findViewById(R.id.second_menu_linearlayout)).getChildAt(3).performClick();
		page(2);
		// The tap's smooth scroll runs to its end, as the screen's frames would drive it.
		ViewPager pager = movies.findViewById(R.id.movies_view_pager);
		// After this the pager sits on item 3. The 少儿 strip that the next tap builds has only
		// three entries, indexes 0 to 2, so the checks below show the screen starts again at 0
		// instead of carrying the old index over.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		pager.computeScroll();
		pager.computeScroll();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((LinearLayout) movies.findViewById(R.id.first_menu_linearlayout)).getChildAt(2).performClick();
		assertEquals(0, pager.getCurrentItem());
		LinearLayout strip = movies.findViewById(R.id.second_menu_linearlayout);
		int chosen = movies.getResources().getColor(R.color.catalog_seleced);
		assertEquals(chosen, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
		// Only 全部 is marked; child 2, the entry nearest the old index 3, keeps the unselected
		// colour.
		assertTrue(chosen != ((TextView) strip.getChildAt(2)).getCurrentTextColor());
		assertEquals(List.of("熊出没"), names(page(1)));
	}

	@Test
	public void orderButtonsBeforeAnyCatalogChangeNoPage() throws Exception {
		// With the server stopped before the screen starts, the catalog request cannot be
		// answered, so no sub-catalog strip exists when the order buttons are tapped.
		server.stop();
		movies = start(action(R.string.activity_vodmovies));
		// The loading bar turning INVISIBLE marks the failed load as handled. The two taps must
		// then change nothing, and the strip stays empty.
		idleUntil(() -> movies.findViewById(R.id.video_list_loading_bar).getVisibility() == View.INVISIBLE);
		click(movies, R.id.video_hottest_list);
		click(movies, R.id.video_newest_list);
		assertEquals(0, ((LinearLayout) movies.findViewById(R.id.second_menu_linearlayout)).getChildCount());
	}

	@Test
	public void filtersAndOrderRefreshTheSelectedPage() throws Exception {
		openMovies();
		page(8);
		// The menu shows at once, but its rows fill later, so each row is waited for before it is
		// tapped.
		click(movies, R.id.video_filter);
		assertEquals(View.VISIBLE, movies.findViewById(R.id.filter_menu).getVisibility());
		LinearLayout kinds = movies.findViewById(R.id.kinds_more);
		idleUntil(() -> kinds.getChildCount() == 2);
		// 全部 and then 动作, the one kind found among 电影's assets.
		assertEquals(List.of("全部", "动作"), labels(kinds));
		LinearLayout origins = movies.findViewById(R.id.original_more);
		idleUntil(() -> origins.getChildCount() == 4 && ((LinearLayout) movies.findViewById(R.id.years_more)).getChildCount() == 4);

		// Origin child 2 narrows the 8 assets of 全部 to 2. Year child 3 narrows those to 1, and
		// year child 0 lifts the year filter, back to the same 2.
		origins.getChildAt(2).performClick();
		assertEquals(List.of("长江七号", "功夫"), names(page(2)));
		((LinearLayout) movies.findViewById(R.id.years_more)).getChildAt(3).performClick();
		assertEquals(List.of("长江七号"), names(page(1)));
		((LinearLayout) movies.findViewById(R.id.years_more)).getChildAt(0).performClick();
		// Hottest reorders those 2 by plays, which puts 功夫 ahead of 长江七号. The wait is on the
		// order, since the count does not change.
		click(movies, R.id.video_hottest_list);
		idleUntil(() -> names(page(2)).get(0).equals("功夫"));
		// Kind child 1, 动作, combines with the origin still set and leaves only 功夫.
		kinds.getChildAt(1).performClick();
		assertEquals(List.of("功夫"), names(page(1)));

		// Back is consumed while the filter menu is open and hides it. A downward fling with a y
		// velocity of 800, with null events, hides it as well.
		assertTrue(movies.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, movies.findViewById(R.id.filter_menu).getVisibility());
		click(movies, R.id.video_filter);
		assertTrue(movies.onFling(null, null, 0, 800));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, movies.findViewById(R.id.filter_menu).getVisibility());
	}

	@Test
	public void assetsAndSpecialCatalogsOpenThePlayerGroup() throws Exception {
		openMovies();
		AdapterView<?> all = page(8);
		// Position 0 of 全部 is 流浪地球. The intent names the player group by action and carries the
		// code, the id without its leading letter and the title under the key assertTitle.
		all.performItemClick(null, 0, 0);
		Intent play = shadowOf(movies).getNextStartedActivity();
		assertEquals(movies.getString(R.string.activity_vodplayergroup), play.getAction());
		assertEquals("A1003", play.getStringExtra("resourceCode"));
		assertEquals("1003", play.getStringExtra("assetID"));
		assertEquals("流浪地球", play.getStringExtra("assertTitle"));

		((LinearLayout) movies.findViewById(R.id.second_menu_linearlayout)).getChildAt(3).performClick();
		// Position 1 of the 电影专题 page is the sub-catalog 贺岁专题. A sub-catalog is passed whole as
		// the catalog extra, with the VOD object type, instead of an asset's codes.
		page(2).performItemClick(null, 1, 1);
		Intent special = shadowOf(movies).getNextStartedActivity();
		assertEquals("贺岁专题", ((Catalog) special.getSerializableExtra("catalog")).getAlias());
		assertEquals(ObjType.VOD.getValue(), special.getIntExtra("ObjType", -1));
	}

	@Test
	public void recommendPageListsAndOpensAssets() throws Exception {
		Activity recommend = start(action(R.string.activity_recommendpage));
		AdapterView<?> grid = recommend.findViewById(R.id.recommend_grid);
		// Five recommended assets, position 1 being A1002; the book button is hidden on this page.
		idleUntil(() -> grid.getAdapter().getCount() == 5);
		assertEquals("推荐", ((TextView) recommend.findViewById(R.id.tv_name)).getText());
		assertEquals(View.GONE, recommend.findViewById(R.id.book).getVisibility());
		grid.performItemClick(null, 1, 1);
		assertEquals("A1002", shadowOf(recommend).getNextStartedActivity().getStringExtra("resourceCode"));
		click(recommend, R.id.search);
		assertEquals(recommend.getString(R.string.activity_search), shadowOf(recommend).getNextStartedActivity().getAction());
	}

	@Test
	public void searchByHotOrTypedKeyword() throws Exception {
		Activity search = start(action(R.string.activity_search));
		AdapterView<?> hot = search.findViewById(R.id.hot_search_gridview);
		// The hot keywords grid has no adapter until its reply arrives, hence the null check.
		// Tapping keyword 1 searches it and fills the results grid with two assets.
		idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4);
		AdapterView<?> results = search.findViewById(R.id.search_result_grid);
		hot.performItemClick(null, 1, 1);
		idleUntil(() -> results.getAdapter().getCount() == 2);
		assertEquals(List.of("流浪地球", "战狼"), names(results));

		// A keyword of a single space counts as empty and only shows the keyword_empty toast. 石头
		// then finds one asset, A1007.
		type(search, R.id.search_input, " ");
		click(search, R.id.search_button);
		assertEquals(search.getString(R.string.keyword_empty), ShadowToast.getTextOfLatestToast());
		type(search, R.id.search_input, "石头");
		click(search, R.id.search_button);
		idleUntil(() -> results.getAdapter().getCount() == 1);
		results.performItemClick(null, 0, 0);
		assertEquals("A1007", shadowOf(search).getNextStartedActivity().getStringExtra("resourceCode"));
	}
}
