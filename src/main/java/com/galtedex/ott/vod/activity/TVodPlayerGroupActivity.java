/*
 * Hosts a video-on-demand player with two panels: the introduction fragment in container_bottom
 * and a detail fragment in container_right, each given the base class's vodActivity as its player.
 * The title comes from the "assertTitle" extra and is read before super.onCreate runs. Picking a
 * recommended item rebuilds both panels from a fresh bundle, and leaving full screen has the
 * introduction panel re-check the favourite state.
 */
package com.galtedex.ott.vod.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.view.PlayContinueConfirmDialog;
import com.galtedex.dvbott.vod.activity.VodPlayerGroupActivity;
import com.galtedex.dvbott.vod.activity.VodSpecialCatalogDetailPageActivity;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.util.IDFTextUtil;

import java.util.List;

public class TVodPlayerGroupActivity extends VodPlayerGroupActivity implements View.OnClickListener{
    private String assetName;
    private TextView mTextView;
    private ImageView dlnaButton;
    private ImageView backBtn;
    private Fragment vodIntruductionFragment;
    private RelativeLayout mTopBar;
    private RelativeLayout mContainerRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        assetName = this.getIntent().getStringExtra("assertTitle");
        super.onCreate(savedInstanceState);
        // The introduction panel receives the launching intent's extras unchanged, so its resource
        // code, title and any catalog come from them; the player is set after the fragment is
        // started.
        vodIntruductionFragment = new TVodIntroductionActivity();
        vodIntruductionFragment.setArguments(getIntent().getExtras());
        startSubActivity(R.id.container_bottom, vodIntruductionFragment, "activityBottom", false);
        ((TVodIntroductionActivity)vodIntruductionFragment).setPlayer(vodActivity);
    }

    @Override
    protected void initBottomView(Bundle mBundle) {
        // A catalog extra selects the special-catalog detail panel; otherwise, including when the
        // bundle is null, the regular detail panel is used. Either panel gets the intent's extras,
        // not mBundle.
        if(mBundle == null || !mBundle.containsKey("catalog")){
            vodDetailPageActivity = new TVodDetailPageActivity();
            ((TVodDetailPageActivity)vodDetailPageActivity).setPlayer(vodActivity);
        }else{
            vodDetailPageActivity = new VodSpecialCatalogDetailPageActivity();
            ((VodSpecialCatalogDetailPageActivity)vodDetailPageActivity).setPlayer(vodActivity);
        }
        vodDetailPageActivity.setArguments(getIntent().getExtras());
        startSubActivity(R.id.container_right, vodDetailPageActivity, "activityRight", false);
    }

    @Override
    protected void initView() {
        // Finds the containers and the top bar, shows the bottom container, sets the title from
        // assetName, and leaves the DLNA button wired but invisible.
        mContainerTop = (RelativeLayout) this.findViewById(R.id.container_top);
        mContainerBottom = (RelativeLayout) this.findViewById(R.id.container_bottom);
        mContainerRight = (RelativeLayout) this.findViewById(R.id.container_right); 
        mContainerBottom.setVisibility(View.VISIBLE);
        mTopBar = (RelativeLayout) this.findViewById(R.id.top_bar); 
        mTextView = (TextView) findViewById(R.id.title_text);
        mTextView.setText(assetName);
        dlnaButton = (ImageView) findViewById(R.id.search);
        dlnaButton.setImageResource(R.drawable.btn_title_dlna);
        dlnaButton.setOnClickListener(this);
        dlnaButton.setVisibility(View.INVISIBLE);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        dialog = (PlayContinueConfirmDialog)findViewById(R.id.abs_player_vod_playcontinue_dialog);
    }
    
    /**
     * 全屏与非全屏接口切换
     * @param flag
     */
    @Override
    public void changeLayoutOrientanLand(boolean flag) {
        // Full screen hides both panels, the top bar and the divider line. Leaving it shows them
        // again and has the introduction panel re-read the favourites.
        if (flag) {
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
            ((TVodIntroductionActivity)vodIntruductionFragment).resetFavoriteBtn();
        }
    }

    @Override
    public void resetSubActivity(AssetListInfo recommendItem) {
        // imageUrl stays null unless a poster list exists and its first entry has a local path.
        String imageUrl = null;
        List<Poster> posters = recommendItem.getPosterInfo();
        if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0).getLocalPath())) {
            imageUrl = posters.get(0).getLocalPath();
        }
        assetName = recommendItem.getAssetName();
        mTextView.setText(assetName);
        // Uses the same keys the panels read from launch extras, with sourceType fixed at 2 and
        // playType set to VOD; productCode is added only when the item has a product.
        Bundle mBundle = new Bundle();
        mBundle.putString("resourceCode", recommendItem.getResourceCode());
        mBundle.putString("assetID", recommendItem.getAssetID());
        mBundle.putString("assertTitle", recommendItem.getAssetName());
        mBundle.putString("posterUrl", imageUrl);
        mBundle.putInt("sourceType", 2);
        mBundle.putInt("type", recommendItem.getType());
        mBundle.putInt("videoType", recommendItem.getVideoType());
        mBundle.putInt("playType", PlayType.VOD.getValue());
        if(recommendItem.getProduct() != null){
            mBundle.putString("productCode", recommendItem.getProduct().getProductCode());
        }
        // Both panels are replaced by new fragments under the same tags. Unlike initBottomView, no
        // catalog check is made, since this bundle never carries a catalog.
        vodIntruductionFragment = new TVodIntroductionActivity();
        vodIntruductionFragment.setArguments(mBundle);
        startSubActivity(R.id.container_bottom, vodIntruductionFragment, "activityBottom", false);
        ((TVodIntroductionActivity)vodIntruductionFragment).setPlayer(vodActivity);
        vodDetailPageActivity = new TVodDetailPageActivity();
        vodDetailPageActivity.setArguments(mBundle);
        startSubActivity(R.id.container_right, vodDetailPageActivity, "activityRight", false);
        ((TVodDetailPageActivity)vodDetailPageActivity).setPlayer(vodActivity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
        case R.id.search:
            break;
        // Back closes the activity.
        case R.id.back_btn:
            finish();
            break;
        }
    }
}
