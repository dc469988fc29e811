/*
 * Reuses LiveDetailPageActivity's programme list for a single brand. newInstance stores the brand
 * ID as an argument, and load sends it in the server's brand-programme request, handing the reply
 * to the listener the base class supplies.
 */
package com.galtedex.dvbott.playback.fragment;

import android.os.Bundle;

import com.galtedex.dvbott.live.activity.LiveDetailPageActivity;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.BrandParameters;

/**
 * The brand's past programmes (argument brandID); choosing one plays it back, and the list
 * follows the player when it turns to the next.
 */
public class PlayBackProgramFragment extends LiveDetailPageActivity {
	public static PlayBackProgramFragment newInstance(String brandID) {
		PlayBackProgramFragment fragment = new PlayBackProgramFragment();
		Bundle args = new Bundle();
		args.putString("brandID", brandID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void load(RequestListener listener) {
		BrandParameters parameters = new BrandParameters();
		// Reads the ID newInstance stored; a fragment made any other way has no arguments and
		// fails here.
		parameters.setBrandID(getArguments().getString("brandID"));
		IDFMsisAgent.getInstance().getBrandPrograms(parameters, listener);
	}
}
