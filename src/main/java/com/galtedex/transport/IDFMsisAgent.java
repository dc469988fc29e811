/*
 * Maps each content call to one request. Every method joins the shared PATH prefix with an
 * endpoint name and hands IDFAsyncTask.request four things: that path, the caller's parameters,
 * the reply class to read into and the listener. It returns the task that request gives back. The
 * agent holds no state besides two constants, so the single instance can serve any caller in any
 * order. Several endpoints share a reply class: AssetListJson serves asset lists, recommendations,
 * search, episodes and related assets, so one list screen can show any of them.
 */
package com.galtedex.transport;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.LiveProgramDetailListJson;
import com.galtedex.transport.dto.PlayUrlJson;
import com.galtedex.transport.dto.live.ChannelInfosJson;
import com.galtedex.transport.dto.live.ChannelbrandJson;
import com.galtedex.transport.dto.live.ChannelbrandsJson;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.dto.usercenter.SoftwareUpdateJson;
import com.galtedex.transport.dto.vod.AssetDetailJson;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.dto.vod.AssetTypeJson;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.dto.vod.CommentJson;
import com.galtedex.transport.dto.vod.HotKeywordJson;
import com.galtedex.transport.dto.vod.PramJson;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddUserFeedBackParameters;
import com.galtedex.transport.requestparameters.BrandParameters;
import com.galtedex.transport.requestparameters.CommentParameters;
import com.galtedex.transport.requestparameters.GetAssetDetailParameters;
import com.galtedex.transport.requestparameters.GetAssetListParameters;
import com.galtedex.transport.requestparameters.GetAssetTypeParameters;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.transport.requestparameters.GetChannelProgramParameters;
import com.galtedex.transport.requestparameters.GetChannelbrandParameters;
import com.galtedex.transport.requestparameters.GetChannelsCurrentProgramsParameters;
import com.galtedex.transport.requestparameters.GetChannelsParameters;
import com.galtedex.transport.requestparameters.GetPlayUrlParameters;
import com.galtedex.transport.requestparameters.GetPramParameters;
import com.galtedex.transport.requestparameters.GetRecommendParameters;
import com.galtedex.transport.requestparameters.SearchParameters;
import com.galtedex.transport.requestparameters.SoftwareUpdateParameters;
import com.galtedex.transport.tianwei.dto.ChannelBrandListByTypeJson;
import com.galtedex.transport.tianwei.dto.ChannelBrandTypeJson;
import com.galtedex.transport.tianwei.requestparameters.GetChannelBrandListByTypeParams;
import com.galtedex.transport.tianwei.requestparameters.GetChannelBrandTypeParams;

/**
 * The content calls: channels, programmes, catalogs, assets, brands.
 */
public class IDFMsisAgent {
	/**
	 * Prefix of every path here; with it, getCatalog asks for "msis/getCatalog".
	 */
	private static final String PATH = "msis/";
	/**
	 * Built eagerly when the class loads; the class has no declared constructor, so its implicit
	 * public one still exists beside getInstance.
	 */
	private static final IDFMsisAgent INSTANCE = new IDFMsisAgent();

	public static IDFMsisAgent getInstance() {
		return INSTANCE;
	}

	/**
	 * Feedback gets only the BaseJsonBean status back, which BaseJsonBean.checkResult can test.
	 */
	public IDFAsyncTask addUserFeedBack(AddUserFeedBackParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "addUserFeedBack", parameters, BaseJsonBean.class, listener);
	}

	/**
	 * Reads into SoftwareUpdateJson, whose needUpdate says whether the server's version is newer.
	 */
	public IDFAsyncTask getSoftwareUpdate(SoftwareUpdateParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getSoftwareUpdate", parameters, SoftwareUpdateJson.class, listener);
	}

	/**
	 * The reply is CatalogJson: every catalog level in one flat list, to be linked by parentID.
	 */
	public IDFAsyncTask getCatalog(GetCatalogParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getCatalog", parameters, CatalogJson.class, listener);
	}

	public IDFAsyncTask getPram(GetPramParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getPram", parameters, PramJson.class, listener);
	}

	public IDFAsyncTask getAssetType(GetAssetTypeParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getAssetType", parameters, AssetTypeJson.class, listener);
	}

	public IDFAsyncTask getAssetList(GetAssetListParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getAssetList", parameters, AssetListJson.class, listener);
	}

	/**
	 * Reads into AssetListJson like getAssetList, so its reply has the same assetList, curPage and
	 * pageCount fields.
	 */
	public IDFAsyncTask getRecommend(GetRecommendParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getRecommend", parameters, AssetListJson.class, listener);
	}

	/**
	 * Takes the same parameter class as getRecommend but reads the reply into HotKeywordJson
	 * rather than an asset list.
	 */
	public IDFAsyncTask getHotKeywords(GetRecommendParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getHotKeywords", parameters, HotKeywordJson.class, listener);
	}

	/**
	 * Search results arrive as an AssetListJson page, the same shape as catalog listings.
	 */
	public IDFAsyncTask search(SearchParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "search", parameters, AssetListJson.class, listener);
	}

	/**
	 * The reply is ProgramInfosJson, the same page type that getBrandPrograms and the user
	 * centre's queryBook return.
	 */
	public IDFAsyncTask getChannelProgram(GetChannelProgramParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getChannelProgram", parameters, ProgramInfosJson.class, listener);
	}

	/**
	 * PlayUrlJson holds a single playUrl beside ret and retInfo.
	 */
	public IDFAsyncTask getPlayUrl(GetPlayUrlParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getPlayUrl", parameters, PlayUrlJson.class, listener);
	}

	/**
	 * getAssetDetail, getEpisodes and getRelatedAssets all take GetAssetDetailParameters; only
	 * this one reads a single AssetInfo, while the other two read asset lists.
	 */
	public IDFAsyncTask getAssetDetail(GetAssetDetailParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getAssetDetail", parameters, AssetDetailJson.class, listener);
	}

	/** A series' episodes, in order. */
	public IDFAsyncTask getEpisodes(GetAssetDetailParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getEpisodes", parameters, AssetListJson.class, listener);
	}

	/**
	 * Same parameters as getAssetDetail; the reply is a page of assets.
	 */
	public IDFAsyncTask getRelatedAssets(GetAssetDetailParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getRelatedAssets", parameters, AssetListJson.class, listener);
	}

	public IDFAsyncTask getComments(CommentParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getComments", parameters, CommentJson.class, listener);
	}

	/**
	 * getComments and addComment share CommentParameters, but adding reads only the BaseJsonBean
	 * status, so no comment list comes back from it.
	 */
	public IDFAsyncTask addComment(CommentParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "addComment", parameters, BaseJsonBean.class, listener);
	}

	/**
	 * The reply is one page of ChannelInfo, with curPage and pageCount.
	 */
	public IDFAsyncTask getChannels(GetChannelsParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getChannels", parameters, ChannelInfosJson.class, listener);
	}

	/**
	 * The reply gives, per channel, the programme on air and the next one.
	 */
	public IDFAsyncTask getChannelsCurrentPrograms(GetChannelsCurrentProgramsParameters parameters,
			RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getChannelsCurrentPrograms", parameters, LiveProgramDetailListJson.class,
				listener);
	}

	/**
	 * The reply is a page of Channelbrand entries; getChannelbrandDetail fetches a single brand.
	 */
	public IDFAsyncTask getChannelbrand(GetChannelbrandParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getChannelbrand", parameters, ChannelbrandsJson.class, listener);
	}

	/**
	 * The capital G is part of the endpoint name as well as the method name, so the path reads
	 * "msis/GetChannelBrandListByType".
	 */
	public IDFAsyncTask GetChannelBrandListByType(GetChannelBrandListByTypeParams parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "GetChannelBrandListByType", parameters, ChannelBrandListByTypeJson.class,
				listener);
	}

	/**
	 * The reply class ChannelBrandTypeJson comes from the tianwei dto package, like the one of
	 * GetChannelBrandListByType.
	 */
	public IDFAsyncTask getChannelBrandType(GetChannelBrandTypeParams parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getChannelBrandType", parameters, ChannelBrandTypeJson.class, listener);
	}

	/**
	 * getChannelbrandDetail and getBrandPrograms both take BrandParameters; this one reads a
	 * single ChannelbrandJson.
	 */
	public IDFAsyncTask getChannelbrandDetail(BrandParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getChannelbrandDetail", parameters, ChannelbrandJson.class, listener);
	}

	/** The brand's airings of the last seven days that have begun, oldest first. */
	public IDFAsyncTask getBrandPrograms(BrandParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getBrandPrograms", parameters, ProgramInfosJson.class, listener);
	}
}
