/*
 * Shows the installed version name, then asks the server through checkUpdate whether a newer one
 * exists and writes the answer below it. checkUpdate is static, so other code can run the same
 * check without this screen. It wraps the caller's listener so that MyApplication.needUpdate is
 * set from a successful reply before the caller sees it.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.usercenter.SoftwareUpdateJson;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.SoftwareUpdateParameters;

/**
 * Software update: this version against the server's latest; says up to date or shows the new
 * version.
 */
public class SoftwareUpdateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software_update);
		initView();
	}

	protected void initView() {
		((TextView) findViewById(R.id.current_version)).setText(getString(R.string.current_version, version(this)));
		checkUpdate(this, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// A rejected reply leaves the status text as the layout has it.
				if (BaseJsonBean.checkResult(SoftwareUpdateActivity.this, jsonBean)) {
					SoftwareUpdateJson update = (SoftwareUpdateJson) jsonBean;
					((TextView) findViewById(R.id.update_status)).setText(update.isNeedUpdate()
							? getString(R.string.new_version, update.getVersion(), update.getDescription())
							: getString(R.string.up_to_date));
				}
			}
		});
	}

	private static String version(Context context) {
		try {
			// The version name comes from this package's own info. When the lookup fails it falls
			// back to an empty string, which is then sent to the server as the version.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Asks the server for its latest version; MyApplication.needUpdate follows the reply. */
	public static IDFAsyncTask checkUpdate(Context context, final RequestListener listener) {
		SoftwareUpdateParameters parameters = new SoftwareUpdateParameters();
		parameters.setVersion(version(context));
		return IDFMsisAgent.getInstance().getSoftwareUpdate(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// Only a reply with ret 0 updates the flag; a null or failed reply leaves its
				// earlier value in place.
				if (jsonBean != null && jsonBean.getRet() == 0) {
					MyApplication.needUpdate = ((SoftwareUpdateJson) jsonBean).isNeedUpdate();
				}
				// The caller's listener is always called with the raw reply, null included, so
				// checking it is left to the caller.
				listener.onComplete(jsonBean);
			}
		});
	}
}
