/*
 * Sets up a playback screen. The top container sits above an introduction fragment in the bottom
 * container and the detail pane in the right container, and both panes receive this activity's
 * intent extras. The title comes from the "assertTitle" extra, the back button closes the screen,
 * and the DLNA button is hidden and its click does nothing. Switching to landscape goes full
 * screen and hides everything but the top container; portrait restores the rest.
 */
package com.galtedex.ott.playback.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.playback.activity.PlayBackPlayerGroupActivity;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.ott.phone.R;
import com.galtedex.ott.playback.fragment.TPlayBackIntroductionFragment;

public class TPlayBackPlayerGroupActivity extends PlayBackPlayerGroupActivity implements
        View.OnClickListener {

    private RelativeLayout mContainerRight;
    private RelativeLayout mTopBar;
    private TextView mTextView;
    private ImageView dlnaButton;
    private ImageView backBtn;
    private Fragment intruductionFragment;
    private String assetName;

    public TPlayBackPlayerGroupActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the title is already set before the superclass's creation
        // steps run, and initView shows it.
        assetName = this.getIntent().getStringExtra("assertTitle");
        super.onCreate(savedInstanceState);
        intruductionFragment = new TPlayBackIntroductionFragment();
        intruductionFragment.setArguments(getIntent().getExtras());
        startSubActivity(R.id.container_bottom, intruductionFragment, "activityBottom", false);
    }

    @Override
    protected void initBottomView(Bundle savedInstanceState) {
        TPlayBackDetailPageActivity tPlayBackDetailPageActivity = new TPlayBackDetailPageActivity();
        tPlayBackDetailPageActivity.setArguments(getIntent().getExtras());
        startSubActivity(R.id.container_right, tPlayBackDetailPageActivity, "activityRight", false);
        // The detail pane wires this player into its program list and EPG fragments when it sets
        // up its tabs.
        tPlayBackDetailPageActivity.setPlayer(playBackActivity);// 设置player，播放影片时由选集页面调用
    }

    @Override
    protected void initView() {
        mContainerTop = (RelativeLayout) findViewById(R.id.container_top);
        mContainerBottom = (RelativeLayout) findViewById(R.id.container_bottom);
        mContainerRight = (RelativeLayout) findViewById(R.id.container_right);
        mContainerBottom.setVisibility(View.VISIBLE);
        mTopBar = (RelativeLayout) findViewById(R.id.top_bar);
        mTextView = (TextView) findViewById(R.id.title_text);
        mTextView.setText(assetName);
        dlnaButton = (ImageView) this.findViewById(R.id.search);
        dlnaButton.setImageResource(R.drawable.btn_title_dlna);
        // INVISIBLE keeps the button's space in the title bar while hiding it; its click case
        // below does nothing.
        dlnaButton.setVisibility(View.INVISIBLE);
        dlnaButton.setOnClickListener(this);
        backBtn = (ImageView) this.findViewById(R.id.back_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

    }

    @Override
    public void changeLayoutOrientanLand(boolean isLandscape) {
        // The top container is never hidden here, so in landscape it is the only container left on
        // screen.
        if (isLandscape) {
            PlayerUtils.setFullScreen(this);
            mContainerBottom.setVisibility(View.GONE);
            mContainerRight.setVisibility(View.GONE);
            mTopBar.setVisibility(View.GONE);
            this.findViewById(R.id.vod_detailpage_line).setVisibility(View.GONE);
        } else {
            PlayerUtils.quitFullScreen(this);
            mContainerBottom.setVisibility(View.VISIBLE);
            mContainerRight.setVisibility(View.VISIBLE);
            mTopBar.setVisibility(View.VISIBLE);
            this.findViewById(R.id.vod_detailpage_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No action for the hidden DLNA button.
            case R.id.search:
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
