package com.galtedex.dvbott.IDFManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetTypeJson;
import com.galtedex.transport.dto.vod.PramJson;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetAssetTypeParameters;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.transport.requestparameters.GetPramParameters;
import com.galtedex.transport.util.IDFError;

/**
 * Calls whose results go to a screen's Handler as messages: 8 / 9 catalogs loaded or failed, 10
 * a parameter's values (arg1 the caller's index), 29 a catalog's asset types.
 */
public class IDFManager {
	/** Posts the message a successful reply makes; a failure posts the failed code, if any. */
	private abstract static class Reply extends RequestListener {
		private final Handler handler;
		private final int failed;

		Reply(Handler handler, int failed) {
			this.handler = handler;
			this.failed = failed;
		}

		@Override
		public void onComplete(BaseJsonBean jsonBean) {
			if (jsonBean != null && jsonBean.getRet() == 0) {
				handler.sendMessage(message(handler, jsonBean));
			} else {
				onError(null);
			}
		}

		@Override
		public void onError(IDFError error) {
			if (failed >= 0) {
				handler.sendEmptyMessage(failed);
			}
		}

		abstract Message message(Handler handler, BaseJsonBean jsonBean);
	}

	/** All catalogs of the type below the parent: message 8 with the CatalogJson, or 9. */
	public static IDFAsyncTask getCatalog(Context context, Handler handler, int catalogType, int parentID) {
		GetCatalogParameters parameters = new GetCatalogParameters();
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
}
