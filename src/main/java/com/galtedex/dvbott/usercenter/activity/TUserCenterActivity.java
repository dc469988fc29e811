/*
 * Runs the user center as a host screen whose menu items all route through onClick. Depending on
 * the item and login state, onClick opens the login screen, starts a full activity, or loads a
 * sub-screen into mActivityContent through the LocalActivityManager. Each call to startSubActivity
 * replaces the current sub-screen, so at most one is embedded at a time. setCheckItemBackgroud
 * tracks the highlighted item in oldSelectItemTextView.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;

public class TUserCenterActivity extends UserCenterActivity
{

	private static final String TAG = "SUserCenterActivity";
	private TextView authorTv;
	private TextView assetTv;
	private TextView updateTv;
	private LinearLayout mActivityContent;
	private TextView bookTv;
	private TextView collectTv;
	private TextView deviceTv;
	private TextView historyTv;
    /**
     * Holds the highlighted menu item; it stays null until the first selection.
     */
    private TextView oldSelectItemTextView;
	/**
	 * Assigned only after the base onCreate returns, so startSubActivity fails if it is called
	 * before then.
	 */
	protected LocalActivityManager manager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		manager = getLocalActivityManager();
	}
	@Override
	protected void initView()
	{
		// The activity itself listens for taps on the avatar area and each menu item, so every tap
		// arrives in onClick.
		findViewById(R.id.login_image_layout).setOnClickListener(this);
		userImage= (CustormImageView) findViewById(R.id.login_image);
		historyTv = (TextView) findViewById(R.id.history_records_text);
		bookTv = (TextView) findViewById(R.id.order_text);
		collectTv = (TextView) findViewById(R.id.collects_text);
		deviceTv = (TextView) findViewById(R.id.devices_text);
		authorTv = (TextView) findViewById(R.id.author_order_text);
		authorTv.setVisibility(View.GONE);
		assetTv = (TextView) findViewById(R.id.assets_text);
		updateTv = (TextView) findViewById(R.id.update_text);
		if(!MyApplication.needUpdate){
			updateTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mine_update), null, null,null);
		}else{
			updateTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mine_update_dot), null, null,null);
		}
		userNameText = (TextView)findViewById(R.id.login_text);
		mActivityContent = (LinearLayout) findViewById(R.id.usercenter_viewgroup);
		historyTv.setOnClickListener(this);
		bookTv.setOnClickListener(this);
		collectTv.setOnClickListener(this);
		deviceTv.setOnClickListener(this);
		authorTv.setOnClickListener(this);
		assetTv.setOnClickListener(this);
		updateTv.setOnClickListener(this);
		
		// This second pass through setUpdateIcon replaces the drawable set above with one whose
		// bounds are set explicitly.
		if (MyApplication.needUpdate)
		{
			setUpdateIcon(R.drawable.mine_update_dot);
		}
		else
		{
			setUpdateIcon(R.drawable.mine_update);
		}
	}
	/**
	 * setCompoundDrawables uses the drawable's existing bounds, unlike the WithIntrinsicBounds
	 * variant, so the bounds are set to the minimum size first.
	 */
	private void setUpdateIcon(int drawbleId){
		Drawable img = getResources().getDrawable(drawbleId);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		updateTv.setCompoundDrawables(img, null, null, null);
	}
	@Override
	public void startActivity(Intent intent)
	{
		// 对于启动登录界面，不需要使用子Activity方式
		super.startActivity(intent);
	}

	/**
	 * Replaces the embedded area with the activity for the intent, always under the id
	 * subActivity. A null intent leaves the current sub-screen in place.
	 */
	public void startSubActivity(Intent intent)
	{
		if (intent != null)
		{
			// 先删除所有的
			mActivityContent.removeAllViews();
			// 在删除在ActivityManager中的activity
			manager.removeAllActivities();

			// With CLEAR_TOP, LocalActivityManager starts a fresh instance under the same id
			// instead of reusing an existing one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = manager.startActivity("subActivity", intent);
			mActivityContent.addView(subActivity.getDecorView());
			
		}
	}

	@Override
	public void onClick(View v)
	{
		// 1. 判断是否已经登录，如果未登录，则自动跳转到登录页面
		// 1.1 未登录，跳转登录页面；1.2 已经登录，跳转相关页面
		int id = v.getId();
		// A user who is not logged in, or whose user type is not "0", is sent to login for the
		// avatar, history, collection, order and device ids; other ids fall through.
		if (!session.isLogined() || !"0".equals(session.getUserInfo().getUserType()))
		{
			if (id == R.id.login_image_layout || id == R.id.history_records_layout || id == R.id.collects_layout || id == R.id.order_layout || id == R.id.devices_choose_row
					|| id == R.id.history_records_text || id == R.id.order_text || id == R.id.collects_text || id == R.id.devices_text)
			{
				Intent loginIntent = new Intent();
				loginIntent.setAction(getString(R.string.activity_userlogin));
				startActivity(loginIntent);
				return;
			}
		}

		if (id == R.id.login_image_layout)
		{
			if (session.isLogined() && "0".equals(session.getUserInfo().getUserType()))
			{
				Intent userMessageIntent = new Intent();
				userMessageIntent.setAction(getString(R.string.activity_usermessage));
				startActivityForResult(userMessageIntent, 22);
			}
		}
		else if (id == R.id.history_records_text)
		{
			if (session.isLogined() && "0".equals(session.getUserInfo().getUserType()))
			{
				Intent historyIntent = new Intent();
				historyIntent.setAction(getString(R.string.activity_userhistoryandcollection));
				// History and collections use the same screen; the int extra flag is 1 here and 2
				// in the collections branch.
				historyIntent.putExtra("flag", 1);
				startSubActivity(historyIntent);
			}
			else
			{
				if (historysNumber == 0)
				{
					IDFToast.makeTextLong(this.mActivity,R.string.person_no_movie_history);
				}
			}
			setCheckItemBackgroud(historyTv);
		}
		else if (id == R.id.collects_text)
		{
			if (session.isLogined() && "0".equals(session.getUserInfo().getUserType()))
			{
				Intent historyIntent = new Intent();
				historyIntent.setAction(getString(R.string.activity_userhistoryandcollection));
				historyIntent.putExtra("flag", 2);
				startSubActivity(historyIntent);
			}
			else
			{
				if (collectionsNumber == 0)
				{
					IDFToast.makeTextLong(this.mActivity,R.string.person_no_movie_collection);
				}
			}
			setCheckItemBackgroud(collectTv);
		}
		else if (id == R.id.devices_text)
		{
			Intent intent = new Intent();
			// Builds other than TOPWAY and TOPWAY_PAD open the device list as a full activity,
			// with type 3 and request code 3. Those two package types embed the account binding
			// screen instead.
			if (MyApplication.packageType != PackageType.TOPWAY && MyApplication.packageType != PackageType.TOPWAY_PAD)
			{
				intent.setAction(getString(R.string.activity_devicelist));
				intent.putExtra("intent_devicelist_type", 3);
				startActivityForResult(intent, 3);
				setCheckItemBackgroud(deviceTv);
			}
			else
					{
						intent.setAction(getString(R.string.activity_accountbind));
						startSubActivity(intent);
						setCheckItemBackgroud(deviceTv);
					}
		}
		else if (id == R.id.assets_text)
		{
			// The assets and update items are not in the login gate list, so they open for any
			// user.
			Intent feedbackIntent = new Intent();
			feedbackIntent.setAction(getString(R.string.activity_userfeedback));
			startSubActivity(feedbackIntent);
			setCheckItemBackgroud(assetTv);
		}
		else if (id == R.id.update_text)
		{
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_softwareupdate));
			startSubActivity(intent);
			
			setCheckItemBackgroud(updateTv);
		}
		else if (id == R.id.author_order_text)
		{
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_userauthororder));
			startSubActivity(intent);
			setCheckItemBackgroud(authorTv);
			
		}
		else if (id == R.id.order_text)
		{
			if (session.isLogined() && "0".equals(session.getUserInfo().getUserType()))
			{
				Intent intent = new Intent();
				intent.setAction(getString(R.string.activity_searchbooklist));
				// This value matches the "flag" check in TSearchBookListActivity, which then shows
				// its user-center top bar.
				intent.putExtra("flag", "usercenter");
				startSubActivity(intent);
			}
			setCheckItemBackgroud(bookTv);
		}
	}
	/**
	 * Moves the highlight to the new item and makes the previous one transparent. Tapping the
	 * already highlighted item changes nothing.
	 */
	private void setCheckItemBackgroud(TextView newText)
	{
		if (!newText.equals(oldSelectItemTextView))
		{
			newText.setBackgroundResource(R.drawable.user_center_item_select_bg);
			if (oldSelectItemTextView != null)
			{
				oldSelectItemTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			oldSelectItemTextView = newText;
		}
	}
}
