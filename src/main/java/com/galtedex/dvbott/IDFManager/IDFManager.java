/*
 * Wraps the transport agents' requests so each screen gets its reply as a Message on its own
 * Handler. Every public method builds a parameters object and hands it to IDFMsisAgent or
 * IDFUserCenterAgent together with a listener; per-user calls take the user code from Session. The
 * agent's IDFAsyncTask goes back to the caller. Reply decides between success and failure in one
 * place, so each subclass only says which message a good reply becomes. The VOD favourite load
 * also keeps MyApplication's favourite map in step by replacing it with the server's list.
 */
package com.galtedex.dvbott.IDFManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.dto.vod.AssetTypeJson;
import com.galtedex.transport.dto.vod.PramJson;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.DelUserRecordParameters;
import com.galtedex.transport.requestparameters.GetAssetTypeParameters;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.transport.requestparameters.GetChannelsCurrentProgramsParameters;
import com.galtedex.transport.requestparameters.GetChannelsParameters;
import com.galtedex.transport.requestparameters.GetPramParameters;
import com.galtedex.transport.requestparameters.QueryLiveFavoriteParameters;
import com.galtedex.transport.requestparameters.UserCodeParameters;
import com.galtedex.transport.requestparameters.UserRecordParameters;
import com.galtedex.transport.util.IDFError;

import java.util.Collections;
import java.util.TreeMap;

/**
 * Calls whose results go to a screen's Handler as messages: 8 / 9 catalogs loaded or failed, 10
 * a parameter's values (arg1 the caller's index), 29 a catalog's asset types, 13 favourites loaded
 * into MyApplication, 16 a favourite added, 17 a favourite deleted, 5 / 12 channels loaded (the
 * ChannelInfosJson) or failed, 6 current and next programmes, 27 live favourites
 * (LiveFavoriteInfoJson), 26 / 28 a live favourite added / deleted (the ChannelInfo).
 */
public class IDFManager {
	/** Posts the message a successful reply makes; a failure posts the failed code, if any. */
	private abstract static class Reply extends RequestListener {
		/**
		 * The Handler that messages are posted to; message() receives it back as its argument.
		 */
		private final Handler handler;
		/**
		 * Message code posted on failure, or -1 (any negative value) to post nothing when the call
		 * fails.
		 */
		private final int failed;

		Reply(Handler handler, int failed) {
			this.handler = handler;
			this.failed = failed;
		}

		@Override
		public void onComplete(BaseJsonBean jsonBean) {
			// A reply counts as good only when it exists and its ret is 0, so a subclass's
			// message() never sees a null bean or a failed one.
			if (jsonBean != null && jsonBean.getRet() == 0) {
				handler.sendMessage(message(handler, jsonBean));
			} else {
				// Passes null as the error, since a bad reply has no IDFError; onError then posts
				// the same failure code as for a transport error.
				onError(null);
			}
		}

		@Override
		public void onError(IDFError error) {
			// Example: getCatalog passes 9, so a failure posts message 9; getPram passes -1, so
			// its caller hears nothing on failure.
			if (failed >= 0) {
				handler.sendEmptyMessage(failed);
			}
		}

		/**
		 * Builds the message for a good reply; it is called only with a bean whose ret is 0, and
		 * the result is sent as it is returned.
		 */
		abstract Message message(Handler handler, BaseJsonBean jsonBean);
	}

	/** All catalogs of the type below the parent: message 8 with the CatalogJson, or 9. */
	public static IDFAsyncTask getCatalog(Context context, Handler handler, int catalogType, int parentID) {
		GetCatalogParameters parameters = new GetCatalogParameters();
		// The ids are sent as strings, e.g. catalogType 2 and parentID 0 become "2" and "0".
		parameters.setCatalogType(String.valueOf(catalogType));
		parameters.setParentID(String.valueOf(parentID));
		return IDFMsisAgent.getInstance().getCatalog(parameters, new Reply(handler, 9) {
			@Override
			Message message(Handler handler, BaseJsonBean jsonBean) {
				return handler.obtainMessage(8, jsonBean);
			}
		});
	}

	/** The values of a named parameter: message 10 with the List of Pram, arg1 the index. */
	public static IDFAsyncTask getPram(String pramName, final int index, Context context, Handler handler) {
		GetPramParameters parameters = new GetPramParameters();
		parameters.setPramName(pramName);
		return IDFMsisAgent.getInstance().getPram(parameters, new Reply(handler, -1) {
			@Override
			Message message(Handler handler, BaseJsonBean jsonBean) {
				// arg1 carries back the caller's index, so one handler can tell several parameter
				// requests apart; arg2 is 0.
				return handler.obtainMessage(10, index, 0, ((PramJson) jsonBean).getDatas());
			}
		});
	}

	/** The kinds of the assets in a catalog: message 29 with the List of AssetType. */
	public static IDFAsyncTask getVodFilerType(String catalogId, Context context, Handler handler) {
		GetAssetTypeParameters parameters = new GetAssetTypeParameters();
		parameters.setCatalogId(catalogId);
		return IDFMsisAgent.getInstance().getAssetType(parameters, new Reply(handler, -1) {
			@Override
			Message message(Handler handler, BaseJsonBean jsonBean) {
				return handler.obtainMessage(29, ((AssetTypeJson) jsonBean).getAssetTypes());
			}
		});
	}

	/** Loads the user's favourites into MyApplication, then posts what. */
	private static IDFAsyncTask loadFavourites(Handler handler, final int what) {
		// The user code is read from Session when the request is built, so it names the user
		// logged in at that moment.
		UserCodeParameters parameters = new UserCodeParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		return IDFUserCenterAgent.getInstance().getFavourite(parameters, new Reply(handler, -1) {
			@Override
			Message message(Handler handler, BaseJsonBean jsonBean) {
				// A fresh map each time, so the server's list replaces the held favourites instead
				// of merging into them; a resource code listed twice keeps the later asset.
				TreeMap<String, AssetListInfo> favourites = new TreeMap<String, AssetListInfo>();
				for (AssetListInfo asset : ((AssetListJson) jsonBean).getAssetList()) {
					favourites.put(asset.getResourceCode(), asset);
				}
				// The map is stored before the message is built, so the handler that receives what
				// already finds the new favourites in MyApplication.
				MyApplication.getInstance().setUserFavourite(favourites);
				return handler.obtainMessage(what);
			}
		});
	}

	public static IDFAsyncTask getAllFavourite(Context context, Handler handler) {
		// Message 13 is posted only after the loaded map has been stored.
		return loadFavourites(handler, 13);
	}

	/** Adds the asset to the user's favourites and reloads them: message 16. */
	public static IDFAsyncTask addFavourite(Context context, final Handler handler, String resourceCode) {
		UserRecordParameters parameters = new UserRecordParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setResourceCode(resourceCode);
		// A plain RequestListener, not a Reply: a good add starts loadFavourites, and that reply
		// posts 16. The screen therefore hears only once the stored map holds the server's list.
		return IDFUserCenterAgent.getInstance().addFavourite(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (jsonBean != null && jsonBean.getRet() == 0) {
					// The reload's task is not returned; the caller holds only the add request's
					// task.
					loadFavourites(handler, 16);
				}
			}
		});
	}

	/** Removes the asset from the user's favourites: message 17. */
	public static IDFAsyncTask delMyFavorite(Handler handler, String resourceCode) {
		DelUserRecordParameters parameters = new DelUserRecordParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		// The request takes a list of codes, so one asset is sent as a one-element list.
		parameters.setResourceCodes(Collections.singletonList(resourceCode));
		// Only the message is posted; MyApplication's favourite map keeps the deleted asset until
		// the next load replaces it.
		return IDFUserCenterAgent.getInstance().delFavourite(parameters, new Reply(handler, -1) {
			@Override
			Message message(Handler handler, BaseJsonBean jsonBean) {
				return handler.obtainMessage(17);
			}
		});
	}

	/** A page of channels: message 5 with the ChannelInfosJson, or 12. */
	public static IDFAsyncTask getChannels(Context context, Handler handler, GetChannelsParameters parameters) {
		// The caller's parameters are sent as given, so paging and filters are the caller's to
		// set.
		return IDFMsisAgent.getInstance().getChannels(parameters, new Reply(handler, 12) {
			@Override
			Message message(Handler handler, BaseJsonBean jsonBean) {
				return handler.obtainMessage(5, jsonBean);
			}
		});
	}

	/** The channels' (comma-separated codes) current and next programmes: message 6, or 12. */
	public static IDFAsyncTask getChannelsCurrentPrograms(Context context, Handler handler, String channelResourceCodes) {
		GetChannelsCurrentProgramsParameters parameters = new GetChannelsCurrentProgramsParameters();
		parameters.setChannelResourceCodes(channelResourceCodes);
		return IDFMsisAgent.getInstance().getChannelsCurrentPrograms(parameters, new Reply(handler, 12) {
			@Override
			Message message(Handler handler, BaseJsonBean jsonBean) {
				return handler.obtainMessage(6, jsonBean);
			}
		});
	}

	/**
	 * Query, add and delete of a live favourite all send this same pair: the session's user code
	 * and the channel's resource code.
	 */
	private static QueryLiveFavoriteParameters liveFavourite(String resourceCode) {
		QueryLiveFavoriteParameters parameters = new QueryLiveFavoriteParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setResourceCode(resourceCode);
		return parameters;
	}

	/** The user's favourite channels (all when the code is empty): message 27. */
	public static IDFAsyncTask queryLiveFavorite(Context context, Handler handler, String resourceCode) {
		return IDFUserCenterAgent.getInstance().queryLiveFavorite(liveFavourite(resourceCode), new Reply(handler, -1) {
			@Override
			Message message(Handler handler, BaseJsonBean jsonBean) {
				return handler.obtainMessage(27, jsonBean);
			}
		});
	}

	public static IDFAsyncTask addLiveFavorite(Context context, Handler handler, final ChannelInfo channel) {
		return IDFUserCenterAgent.getInstance().addLiveFavorite(liveFavourite(channel.getResourceCode()),
				new Reply(handler, -1) {
					@Override
					Message message(Handler handler, BaseJsonBean jsonBean) {
						// Posts the channel passed in rather than the reply, so the handler knows
						// which channel was added; MyApplication's favourite channels are not
						// changed here.
						return handler.obtainMessage(26, channel);
					}
				});
	}

	public static IDFAsyncTask delLiveFavorite(Context context, Handler handler, final ChannelInfo channel) {
		return IDFUserCenterAgent.getInstance().delLiveFavorite(liveFavourite(channel.getResourceCode()),
				new Reply(handler, -1) {
					@Override
					Message message(Handler handler, BaseJsonBean jsonBean) {
						// As with adding, the message carries the caller's channel object, not the
						// server's reply.
						return handler.obtainMessage(28, channel);
					}
				});
	}
}
