/*
 * Adds the user-center top bar to the feedback form and replaces the send step. sendFeedBackInfo
 * builds AddUserFeedBackParameters from the session and the form fields and posts them through
 * IDFMsisAgent. A result with ret 0 clears the form, refills the phone from the session and shows
 * a success toast; any other result shows a failure toast. onResume also prefills the phone
 * whenever the session user has one.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddUserFeedBackParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

public class TUserFeedBackTopwayActivity extends UserFeedBackTopwayActivity
{	
	private RelativeLayout topBarLayout;
	private TextView titleTv;
	private TextView editBtn;
	
	@Override
	protected void findView()
	{
		// Base findView exceptions are printed only, so the top bar is still configured.
		try
		{
			super.findView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_my_pad);
		titleTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		editBtn = (TextView) findViewById(R.id.topway_pad_topbar_editBtn);
		titleTv.setText("建议与反馈");
		editBtn.setVisibility(View.GONE);
	}
	
	@Override
	protected void sendFeedBackInfo()
	{
		AddUserFeedBackParameters parameters = new AddUserFeedBackParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setFeedbackType(feedTypeId);
		parameters.setFeedback(inputFeedContent.getText().toString());
		parameters.setPhone(inputPhone.getText().toString());
		parameters.setEmail(inputEmail.getText().toString());
		// The QQ field is always sent as an empty string.
		parameters.setQq("");
		IDFLog.d("feedTypeId", feedTypeId+"^^");
		IDFMsisAgent.getInstance().addUserFeedBack(parameters, new RequestListener()
		{

			@Override
			public void onComplete(BaseJsonBean result)
			{
				// A null result counts as a failure, the same as a non-zero ret.
				if (result != null && result.getRet() == 0)
				{
					inputFeedContent.setText("");
					inputPhone.setText("");
					inputEmail.setText("");
					
					// After clearing, the phone field is refilled from the session user, so users
					// with a stored phone don't see it emptied.
					if(!IDFTextUtil.isNull(Session.getInstance().getUserInfo()) && 
							!IDFTextUtil.isNull(Session.getInstance().getUserInfo().getPhone())){
					inputPhone.setText(Session.getInstance().getUserInfo().getPhone());
				}
					IDFToast.makeTextShort(mActivity, getString(R.string.send_success));
				}
				else
				{
					IDFToast.makeTextShort(mActivity, getString(R.string.send_failed));
				}
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if(!IDFTextUtil.isNull(Session.getInstance().getUserInfo()) && 
				!IDFTextUtil.isNull(Session.getInstance().getUserInfo().getPhone())){
			inputPhone.setText(Session.getInstance().getUserInfo().getPhone());
		}
		
	}
}
