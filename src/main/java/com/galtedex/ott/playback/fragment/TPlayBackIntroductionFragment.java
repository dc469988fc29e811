/*
 * Adds two buttons to the view that the inherited playback introduction screen inflates. The share
 * button opens a share popup that is built on its first click and then reused. The popup takes its
 * size from the activity's bottom container and its brand data from the inherited brand fields.
 * The favourite button slot gets a different image and is hidden. The activity is captured in
 * onCreate, which runs before onCreateView, so the inflation and lookups below can use it.
 */
package com.galtedex.ott.playback.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtedex.dvbott.playback.fragment.PlayBackIntroductionFragment;
import com.galtedex.dvbott.view.VideoSharePopWindow;
import com.galtedex.enums.ObjType;
import com.galtedex.ott.phone.R;

public class TPlayBackIntroductionFragment extends PlayBackIntroductionFragment {

	private View sharePopLayout;
	protected ImageView mSharebut;
	protected ImageView mDlanbut;

	private VideoSharePopWindow mSharePopupWindow;
	private Activity mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragview = super
				.onCreateView(inflater, container, savedInstanceState);

		initShareBtn(fragview);
		initAddFavoriteButton(fragview);

		return fragview;
	}

	/**
	 * The popup's content view is inflated without a parent each time the fragment's view is
	 * created, but only the first click hands it to a popup.
	 */
	private void initShareBtn(final View v) {
		sharePopLayout = mContext.getLayoutInflater().inflate(
				R.layout.share_pop_window, null);

		mSharebut = (ImageView) v.findViewById(R.id.vod_share_btn);
		mSharebut.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The popup is built on the first click rather than at view creation, so the
				// bottom container has been laid out and reports real width and height. Later
				// clicks reuse the same window with the size measured that first time.
				if (mSharePopupWindow == null) {
					RelativeLayout bottomContainer = (RelativeLayout) mContext
							.findViewById(R.id.container_bottom);
					int width = bottomContainer.getWidth();
					int height = bottomContainer.getHeight();

					mSharePopupWindow = new VideoSharePopWindow(
							sharePopLayout, height, width, ObjType.BRAND
									.getValue(),
							channelbrand.getBrandName(), brandID, mContext);
				}
				// BOTTOM and LEFT use separate bits, so adding them gives the same value as
				// combining them with OR.
				mSharePopupWindow.show(
						v.findViewById(R.id.vod_detail_center_layout),
						Gravity.BOTTOM + Gravity.LEFT);
			}
		});

	}

	private void initAddFavoriteButton(final View v) {
		mDlanbut = (ImageView) v.findViewById(R.id.vod_favourite_btn);
		mDlanbut.setImageResource(R.drawable.dlan_btn_normal_bg);
		// INVISIBLE keeps the button's layout space, unlike GONE, so the neighbouring buttons do
		// not shift.
		mDlanbut.setVisibility(View.INVISIBLE);
		mDlanbut.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});

	}

}
