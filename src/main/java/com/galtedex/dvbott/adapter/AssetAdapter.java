/*
 * Each row is an AssetListInfo from CommonAdapter's list. getView fills a reused or newly inflated
 * asset_item with the name, the first poster's local path through ImageLoader, and the check mark.
 * Subclasses turn the mark on by overriding isChecked.
 */
package com.galtedex.dvbott.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.util.IDFTextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A grid of assets: each shows its poster and name, and a mark when it is chosen.
 */
public class AssetAdapter extends CommonAdapter {
	private final Context context;

	public AssetAdapter(Context context) {
		this.context = context;
	}

	/** Whether the asset shows the chosen mark. */
	protected boolean isChecked(AssetListInfo asset) {
		// Never shows the mark here; subclasses override this to mark chosen assets.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the view the list hands back and inflates only when none is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.asset_item, parent, false);
		}
		AssetListInfo asset = (AssetListInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.asset_name)).setText(asset.getAssetName());
		if (!IDFTextUtil.isNull(asset.getPosterInfo())) {
			// Only the first poster in the list is shown.
			ImageLoader.getInstance().displayImage(asset.getPosterInfo().get(0).getLocalPath(),
					(ImageView) convertView.findViewById(R.id.asset_poster));
		}
		// Set on every bind, since a reused view may still show the mark from the asset it held
		// before.
		convertView.findViewById(R.id.asset_check).setVisibility(isChecked(asset) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
