/*
 * Shows one brand's details. onCreate reads the brand ID from the arguments. Each onCreateView
 * sends a fresh detail request and returns the empty layout at once; the four text views are
 * filled only when the server's reply arrives.
 */
package com.galtedex.dvbott.playback.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ChannelbrandJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.BrandParameters;

/**
 * The brand's introduction (argument brandID): its name, channel, latest airing and description,
 * from the server.
 */
public class PlayBackIntroductionFragment extends Fragment {
	protected String brandID;
	protected Channelbrand channelbrand;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments, or this line fails before any view is
		// built.
		brandID = getArguments().getString("brandID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.video_detail_introduction, container, false);
		BrandParameters parameters = new BrandParameters();
		parameters.setBrandID(brandID);
		// The listener keeps the view inflated in this call, so the reply fills that view even if
		// it arrives a while after it was returned.
		IDFMsisAgent.getInstance().getChannelbrandDetail(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// A reply that comes after the fragment has left its activity, or one with a
				// failed result, leaves the texts as inflated; getString below also needs the
				// activity.
				if (getActivity() != null && BaseJsonBean.checkResult(getActivity(), jsonBean)) {
					// The detail is kept in the field as well as shown, so subclasses can read it
					// after the reply.
					channelbrand = ((ChannelbrandJson) jsonBean).getChannelbrand();
					((TextView) view.findViewById(R.id.pro_type)).setText(getString(R.string.brand_name, channelbrand.getBrandName()));
					((TextView) view.findViewById(R.id.pro_direct)).setText(getString(R.string.brand_channel, channelbrand.getChannelName()));
					((TextView) view.findViewById(R.id.pro_major)).setText(getString(R.string.brand_time, channelbrand.getBeginTime()));
					((TextView) view.findViewById(R.id.pro_intro)).setText(channelbrand.getDescribe());
				}
			}
		});
		return view;
	}
}
