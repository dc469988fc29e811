/*
 * Shows one of the user's two record lists in a grid fed by RecordAdapter, chosen by the extra
 * flag (1 for history, anything else for favourites). load requests the list and replaces the
 * adapter's data. isEdit decides what a tap does: outside edit mode it plays the record, and in
 * edit mode it toggles the record's resource code in the selection for the current flag, which the
 * adapter draws as checked. deleteSeleced sends the chosen codes and reloads after success.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galtedex.dvbott.adapter.AssetAdapter;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.DelUserRecordParameters;
import com.galtedex.transport.requestparameters.UserCodeParameters;
import com.galtedex.transport.util.IDFToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's play history (flag 1) or favourites (flag 2) in a grid. Tapping one plays it; in
 * edit mode taps choose records, and delete removes the chosen ones at the server.
 */
public class UserHistoryAndCollectionActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * 1 means play history; load, selected and deleteSeleced treat any other value as favourites.
	 */
	protected int historyOrCollection;
	protected boolean isEdit;
	/**
	 * Records whether the last selectAll call chose everything, so the next call clears the
	 * selection instead.
	 */
	protected boolean selectAll;
	protected View editButton;
	protected View cancelEditTextView;
	protected View selectAnddeleteLayout;
	/**
	 * One list per flag; selected() returns the one in use, and the flag stays fixed for the
	 * screen's life.
	 */
	protected List<String> selectedHistorys = new ArrayList<String>();
	protected List<String> selectedCollections = new ArrayList<String>();
	private RecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 1, history, when no flag is passed.
		historyOrCollection = getIntent().getIntExtra("flag", 1);
		setContentView(R.layout.user_history_collection);
		initView();
		// initView must run first, because load's listener writes to adapter.
		load();
	}

	protected void initView() {
		// The pad's edit controls are the top bar's own buttons.
		editButton = findViewById(R.id.topway_pad_topbar_editBtn);
		cancelEditTextView = findViewById(R.id.topway_pad_topbar_cancleBtn);
		selectAnddeleteLayout = findViewById(R.id.topway_pad_topbar_selectBtn);
		GridView grid = (GridView) findViewById(R.id.history_grid);
		adapter = new RecordAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	private List<String> selected() {
		return historyOrCollection == 1 ? selectedHistorys : selectedCollections;
	}

	private void load() {
		UserCodeParameters parameters = new UserCodeParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		RequestListener listener = new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (BaseJsonBean.checkResult(UserHistoryAndCollectionActivity.this, jsonBean)) {
					// The old records are dropped before the new ones go in, so a reload after a
					// delete does not duplicate records.
					adapter.removeAllDatas();
					adapter.addNewData(((AssetListJson) jsonBean).getAssetList());
					changeGridViews();
				}
			}
		};
		if (historyOrCollection == 1) {
			// Both requests take the same user code and are answered with an AssetListJson.
			IDFUserCenterAgent.getInstance().getPlayHistory(parameters, listener);
		} else {
			IDFUserCenterAgent.getInstance().getFavourite(parameters, listener);
		}
	}

	/** Redraws the grid; in edit mode each record shows whether it is chosen. */
	protected void changeGridViews() {
		adapter.notifyDataSetChanged();
	}

	/** Chooses every record, or none when all were chosen. */
	protected void selectAll() {
		// Toggles between all and none, whatever was tapped in between. With three records and one
		// tapped, the first call clears the selection and adds all three; the next call clears it
		// to none.
		selectAll = !selectAll;
		selected().clear();
		if (selectAll) {
			// A record's resource code identifies it both in the selection and in the delete
			// request.
			for (Object record : adapter.getDatas()) {
				selected().add(((AssetListInfo) record).getResourceCode());
			}
		}
		changeGridViews();
	}

	protected void deleteSeleced() {
		// Nothing is sent when the selection is empty.
		if (selected().isEmpty()) {
			IDFToast.makeTextShort(this, R.string.select_nothing);
			return;
		}
		DelUserRecordParameters parameters = new DelUserRecordParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		// A copy is sent, so later taps that change the selection do not change the request's
		// list.
		parameters.setResourceCodes(new ArrayList<String>(selected()));
		RequestListener listener = new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (BaseJsonBean.checkResult(UserHistoryAndCollectionActivity.this, jsonBean)) {
					// Runs only after the server accepts: the selection and the select-all state
					// reset, and load fetches the list again instead of removing records locally.
					selected().clear();
					selectAll = false;
					load();
				}
			}
		};
		if (historyOrCollection == 1) {
			IDFUserCenterAgent.getInstance().delPlayHistory(parameters, listener);
		} else {
			IDFUserCenterAgent.getInstance().delFavourite(parameters, listener);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AssetListInfo record = (AssetListInfo) adapter.getItem(position);
		if (!isEdit) {
			startActivity(PlayerUtils.vodPlayerIntent(this, record));
		} else {
			// remove returns false when the code was not chosen, and the code is then added, so
			// each tap toggles. Codes are compared with equals, so records that share a code
			// toggle together.
			if (!selected().remove(record.getResourceCode())) {
				selected().add(record.getResourceCode());
			}
			changeGridViews();
		}
	}

	private class RecordAdapter extends AssetAdapter {
		RecordAdapter() {
			super(UserHistoryAndCollectionActivity.this);
		}

		@Override
		protected boolean isChecked(AssetListInfo asset) {
			// Outside edit mode nothing draws as checked, even when codes are still selected.
			return isEdit && selected().contains(asset.getResourceCode());
		}
	}
}
