/*
 * Builds a three-tab detail pane for a playback item: a pager holding a program list, an EPG list
 * and comments, with three text tabs that switch pages when tapped. When a page is selected, the
 * tabs are recoloured and, outside the TOPWAY package, an indicator image slides under the chosen
 * tab. curSelectTextView is the shared state: it records which tab the indicator sits under, and
 * each move starts from it. initView supplies the indicator image and initData sets the first tab.
 * A message posted in onResume then sizes the indicator and places it under that tab.
 */
package com.galtedex.ott.playback.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.fragment.PlayBackDetailEpgFragment;
import com.galtedex.dvbott.playback.activity.PlayBackDetailPageActivity;
import com.galtedex.dvbott.playback.fragment.PlayBackProgramFragment;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.vod.fragment.VodCommentFragment;
import com.galtedex.enums.ObjType;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

public class TPlayBackDetailPageActivity extends PlayBackDetailPageActivity {

    public TPlayBackDetailPageActivity() {
    }
    /**
     * Message code sent from onResume and handled by mHandler to size and place the indicator.
     */
    private final int SHOW_BOTTOM_LINE = 0;
    /**
     * Tab the indicator currently sits under; changeSecondCatalogItemColor animates from this
     * view, and showSelectLine updates it after each move.
     */
    private TextView curSelectTextView;
    private ImageView selectedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragview = super.onCreateView(inflater, container, savedInstanceState);

        return fragview;
    }

    @Override
    public void onResume() {
        // The handler sizes the indicator from the tab's width and ignores a width of 0, so the
        // 500 ms delay gives the tabs a chance to be measured first.
        mHandler.sendEmptyMessageDelayed(SHOW_BOTTOM_LINE, 500);
        super.onResume();
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // The introduction text and image block are hidden, and the playback tab starts in the
        // selected colour to match page 0, the pager's first page.
        mIntroductionText.setVisibility(View.GONE);
        View imageLayout = v.findViewById(R.id.image_layout);
        imageLayout.setVisibility(View.GONE);
        mPlaybackText.setTextColor(resources.getColor(R.color.catalog_seleced));
        selectedImage = (ImageView) v.findViewById(R.id.selected_indicate);
        selectedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        LoadThreeLineInfo();
        // Set after the tabs are wired so the delayed SHOW_BOTTOM_LINE message places the
        // indicator under the playback tab.
        curSelectTextView = mPlaybackText;
    }

    /**
     * 加载ViewPager的3个Fragment：回看节目 节目单 评论
     */
    @Override
    public void LoadThreeLineInfo() {
        // The list order fixes the page indices: 0 is the program list, 1 is the EPG list and 2 is
        // comments. The click listeners and the onPageSelected cases below use the same indices.
        IDFLog.d(TAG, "loadFourLineInfo");
        orderTextView.setVisibility(View.VISIBLE);
        mPlaybackText.setVisibility(View.VISIBLE);
        mPlaybackTextFragment = PlayBackProgramFragment.newInstance(brandID);
        // The program list fragment is registered as the player's episode-change listener, so
        // player must already be set when this runs.
        player.setOnchangeEsicodeListener((AbsBaseVideoPlayer.OnchangeEsicodeListener) mPlaybackTextFragment);
        mCommentTextFragment = VodCommentFragment.newInstance(brandID, ObjType.BRAND.getValue());
        mPlayBackDetailEpgFragment = PlayBackDetailEpgFragment.newInstance(resourceCode);
        mFragmentsList.add(mPlaybackTextFragment);

        mFragmentsList.add(mPlayBackDetailEpgFragment);

        mFragmentsList.add(mCommentTextFragment);
        mProgramPager.setOnPageChangeListener(new PagerListener());
        // Each tab holds its page index and only moves the pager; colour and indicator changes
        // come from PagerListener when the page changes.
        mPlaybackText.setOnClickListener(new ProgramDetailMenuListener(0));
        orderTextView.setOnClickListener(new ProgramDetailMenuListener(1));
        mCommentText.setOnClickListener(new ProgramDetailMenuListener(2));
        ((PlayBackProgramFragment) mPlaybackTextFragment).setPlayer(player);
        ((PlayBackDetailEpgFragment) mPlayBackDetailEpgFragment).setPlayer(player);
    }

    /**
     * Records the new tab and sets the indicator to three fifths of its width using integer maths.
     * For example, a 200 px tab gives 120 px and a 199 px tab gives 119 px. A tab not yet measured
     * (width 0) leaves the previous width unchanged.
     */
    private void showSelectLine(TextView selectView) {
        curSelectTextView = selectView;
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) selectedImage
                .getLayoutParams();
        if (selectView.getWidth() != 0) {
            para.width = selectView.getWidth() * 3 / 5;
        }
        selectedImage.setLayoutParams(para);
    }

    /**
     * 将二级目录下方的选中指示条移动到新选中项
     */
    private void changeSecondCatalogItemColor(final TextView oldSelectView,
            final TextView newSelectView) {

        // Start and end x are each tab's left edge plus one fifth of its width. With the indicator
        // three fifths wide, that leaves a one-fifth margin on each side, which centres it. For
        // tabs of width 200 at x 0 and x 200, the indicator slides from 40 to 240.
        TranslateAnimation animation = new TranslateAnimation(curSelectTextView.getX()
                + curSelectTextView.getWidth() / 5,
                newSelectView.getX() + newSelectView.getWidth() / 5, 0f, 0f);
        animation.setDuration(100);
        // Fill-after keeps the indicator at the end position once the 100 ms animation finishes.
        // The call to showSelectLine then makes the new tab the start point for the next move.
        animation.setFillAfter(true);
        selectedImage.startAnimation(animation);
        showSelectLine(newSelectView);
    }

    /**
     * 控制Viewpager下面二级目录颜色变化
     *
     */
    class PagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            IDFLog.d(TAG, "position:" + position);
            // In the TOPWAY package, tabs are marked with per-tab underline views instead of the
            // sliding indicator: all three are cleared, then the selected page's tab and line are
            // set.
            if (MyApplication.packageType == PackageType.TOPWAY) {
                mCommentText.setTextColor(resources.getColor(R.color.catalog_not_selected));
                mPlaybackText.setTextColor(resources.getColor(R.color.catalog_not_selected));
                orderTextView.setTextColor(resources.getColor(R.color.catalog_not_selected));
                mPlaybackTextLine.setVisibility(View.GONE);
                orderTextViewLine.setVisibility(View.GONE);
                mCommentTextLine.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        mPlaybackText.setTextColor(resources.getColor(R.color.catalog_seleced));
                        mPlaybackTextLine.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        orderTextView.setTextColor(resources.getColor(R.color.catalog_seleced));
                        orderTextViewLine.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mCommentText.setTextColor(resources.getColor(R.color.catalog_seleced));
                        mCommentTextLine.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            } else {
                Animation animation = null;
                // currIndex tells which tab was selected before, so only that tab is dimmed before
                // the new one is highlighted and the indicator moves to it.
                switch (position) {
                    case 0:
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(position_two, 0, 0f, 0f);
                            orderTextView.setTextColor(resources
                                    .getColor(R.color.catalog_not_selected));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(position_two, 0, 0f, 0f);
                            mCommentText.setTextColor(resources
                                    .getColor(R.color.catalog_not_selected));
                        }
                        mPlaybackText.setTextColor(resources.getColor(R.color.catalog_seleced));
                        changeSecondCatalogItemColor(curSelectTextView, mPlaybackText);
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(offset, position_two, 0f, 0f);
                            mPlaybackText.setTextColor(resources
                                    .getColor(R.color.catalog_not_selected));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(position_two, 0, 0f, 0f);
                            mCommentText.setTextColor(resources
                                    .getColor(R.color.catalog_not_selected));
                        }
                        orderTextView.setTextColor(resources.getColor(R.color.catalog_seleced));
                        changeSecondCatalogItemColor(curSelectTextView, orderTextView);
                        break;
                    case 2:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(offset, position_two, 0f, 0f);
                            mPlaybackText.setTextColor(resources
                                    .getColor(R.color.catalog_not_selected));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(position_two, 0, 0f, 0f);
                            orderTextView.setTextColor(resources
                                    .getColor(R.color.catalog_not_selected));
                        }
                        mCommentText.setTextColor(resources.getColor(R.color.catalog_seleced));
                        changeSecondCatalogItemColor(curSelectTextView, mCommentText);

                        break;

                    default:
                        break;
                }
                // Stored so the next page change knows which tab to dim.
                currIndex = position;
                animation.setFillAfter(true);
                animation.setDuration(200);

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 目录导航事件处理
     *
     */
    class ProgramDetailMenuListener implements View.OnClickListener {
        /**
         * Pager page index this tab opens; fixed at construction.
         */
        private int position;

        public ProgramDetailMenuListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            mProgramPager.setCurrentItem(position);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_BOTTOM_LINE:
                    showSelectLine(curSelectTextView);
                    // Passing the same tab as both ends gives an animation whose start and end are
                    // equal. The indicator therefore appears directly under the current tab
                    // without visible movement.
                    changeSecondCatalogItemColor(curSelectTextView, curSelectTextView);
                    break;
                default:

                    break;
            }
        }
    };

}
