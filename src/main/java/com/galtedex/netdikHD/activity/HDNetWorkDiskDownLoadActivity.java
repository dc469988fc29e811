/*
 * HD variant of the download screen that adds a right-hand pane for previewing a chosen image.
 * After the inherited setup, initHDView reveals the pane and hides the back and extra controls in
 * its top bar, and showImage fills the pane's title and picture.
 */
package com.galtedex.netdikHD.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.netdik.activity.NetWorkDiskDownLoadActivity;
import com.galtedex.netdik.util.TopbarLayout;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.netdisk.dto.Content;

import java.util.ArrayList;
import java.util.List;

public class HDNetWorkDiskDownLoadActivity extends NetWorkDiskDownLoadActivity {

	private RelativeLayout rightLayout;
	private TopbarLayout topBarRight;
	private CustormImageView rightImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHDView();
	}

	private void initHDView() {
		rightLayout = (RelativeLayout) findViewById(R.id.right_content);
		rightLayout.setVisibility(View.VISIBLE);
		topBarRight = (TopbarLayout) findViewById(R.id.topbar_right);
		topBarRight.setbackgroud(R.drawable.netdisk_right_top_bg);
		topBarRight.findViewById(R.id.back_btn)
				.setVisibility(View.INVISIBLE);
		topBarRight.findViewById(R.id.back_text)
				.setVisibility(View.INVISIBLE);
		topBarRight.findViewById(R.id.other_item)
				.setVisibility(View.INVISIBLE);
		rightImage = (CustormImageView) findViewById(R.id.image);
	}

	/**
	 * Shows the entry at palyPosition in the right-hand pane.
	 */
	@Override
	public void showImage(int palyPosition, ArrayList<String> uriList,
			List<Content> filelist) {
		// palyPosition indexes both lists, so uriList and filelist must be parallel and the index
		// in range, or get throws IndexOutOfBoundsException; for position 2 the title is the
		// content name of filelist entry 2 and the image is loaded from uriList entry 2.
		topBarRight.setTitle(filelist.get(palyPosition).getContentName());
		rightImage.setImageLocalUrl(uriList.get(palyPosition));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is declined; other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
