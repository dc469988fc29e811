/*
 * Runs the tablet main screen: addTab fills the TabHost with tabs whose content is an activity
 * chosen by an action string, and a radio group plus a separate local-video button decide which
 * tab is shown. Events from MyApplication.eventBus either show or hide those bottom controls, or
 * carry a Bundle that travels through mHandler to build the live tab and check the channel button.
 * onNewIntent feeds the same path by posting the intent's programme Bundle back onto the bus. Tags
 * "6" and "7", whose intents carry the user code and name, open only for a logged-in user of type
 * "0"; anyone else is sent to the login activity.
 */
package com.galtedex.dvbott;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;

/**
 * Tablet variant of MainActivity. It builds the tabs tagged "1", "3", "5", "6", "7" and "8". The
 * live tab "2" is added once, when a Bundle arrives on the event bus or when the base class calls
 * addLiveViewForPad; a later Bundle reaches the live screen on the bus.
 */
public class TMainActivity  extends MainActivity{
    /**
     * Message code on mHandler for a Bundle that should open the live tab.
     */
    private final int goto_live_view = 1;
    /**
     * Last Bundle taken from the bus; addLiveViewForPad copies it into the live tab's intent, so
     * it only has an effect if it arrives before that tab exists.
     */
    private Bundle bundle;
    /**
     * Created during field initialisation, which runs on the main thread, so messages are handled
     * there whatever thread posted the event.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case goto_live_view:
                bundle = (Bundle) msg.obj;
                // Adds the live tab only if it is not there yet, then checks the channel radio
                // button.
                addLiveViewForPad();
                main_tab_group.check(R.id.main_tab_channel);
                break;
            default:
                break;
            }
        };
    };
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before the base setup, so this instance is already a subscriber while
        // the base onCreate runs.
        MyApplication.eventBus.register(this);
        super.onCreate(savedInstanceState);
    }
    public void addTab(){
        // Tab tags, not the local variable names, are what setCurrentTabByTag uses elsewhere: t2
        // is tag "3", t3 is tag "5" and so on.
        TabHost.TabSpec t1 = mth.newTabSpec("1").setIndicator("1");
        Intent serviceListIntent = new Intent();
        serviceListIntent.setAction(getString(R.string.activity_recommendpage));
        t1.setContent(serviceListIntent);
        mth.addTab(t1);
        
        TabHost.TabSpec t2 = mth.newTabSpec("3").setIndicator("3");
        Intent vodmoviesIntent = new Intent();
        vodmoviesIntent.setAction(getString(R.string.activity_vodmovies));
        t2.setContent(vodmoviesIntent);
        mth.addTab(t2);

        TabHost.TabSpec t3 = mth.newTabSpec("5").setIndicator("5");
        Intent moreIntent = new Intent();
        moreIntent.setAction(getString(R.string.activity_usercenter));
        t3.setContent(moreIntent);
        mth.addTab(t3);

        TabHost.TabSpec t4 = mth.newTabSpec("6").setIndicator("6");
        Intent wechatIntent = new Intent();
        // User code and name are read from Session once, when the tabs are built; a later login
        // does not change these extras.
        wechatIntent.putExtra("userCode",Session.getInstance().getUserCode());
        wechatIntent.putExtra("userName", Session.getInstance().getUserName());
        wechatIntent.setAction(getString(R.string.activity_wechat));
        t4.setContent(wechatIntent);
        mth.addTab(t4);

        TabHost.TabSpec t5 = mth.newTabSpec("7").setIndicator("7");
        Intent netDiskIntent = new Intent();
        netDiskIntent.putExtra("userCode",Session.getInstance().getUserCode());
        netDiskIntent.putExtra("userName", Session.getInstance().getUserName());
        netDiskIntent.setAction(getString(R.string.activity_netdisk_center));
        t5.setContent(netDiskIntent);
        mth.addTab(t5);

        TabHost.TabSpec t6 = mth.newTabSpec("8").setIndicator("8");
        Intent localMediaIntent = new Intent();
        localMediaIntent.setAction(getString(R.string.activity_localmedia));
        t6.setContent(localMediaIntent);
        mth.addTab(t6);
    }
    
    /**
     * 是否清空单选组
     */
    private boolean isClearRadioGroup;
    /**
     * Assigned only in initViewForTopwayPad; onCheckedChanged and onEvent dereference it, so that
     * setup must have run first.
     */
    private RadioButton main_tab_localmedia;
    /**
     * A set isClearRadioGroup swallows exactly one call and resets itself: the local-video
     * listener sets it just before clearCheck, so a change raised by that clearing skips the base
     * handling, the login checks and the unchecking of the local-video button, which every other
     * change performs.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(isClearRadioGroup){
            isClearRadioGroup = false;
        }else{
            super.onCheckedChanged(group, checkedId);
            //用于控制处于非注销状态不需要登陆，处于注销状态需要登陆，否则自动跳转到登陆页面
            int id = group.getCheckedRadioButtonId();
            // isLogined is tested first, so getUserInfo is only read for a logged-in session.
            if(id == R.id.main_tab_wechat){
                if(Session.getInstance().isLogined() && Session.getInstance().getUserInfo().getUserType().equals("0")){
                    mth.setCurrentTabByTag("6");
                }else{
                    Intent intent = new Intent();
                    intent.setAction(getString(R.string.activity_userlogin));
                    startActivity(intent);
                }
            }else if(id == R.id.main_tab_netdisk){
                if(Session.getInstance().isLogined() && Session.getInstance().getUserInfo().getUserType().equals("0")){
                    mth.setCurrentTabByTag("7");
                }else{
                    Intent intent = new Intent();
                    intent.setAction(getString(R.string.activity_userlogin));
                    startActivity(intent);
                }
            }
            //取消选定本地视频
            main_tab_localmedia.setChecked(false);
        }
    }

    private AlertDialog.Builder updateDialog;
    /**
     * Unregisters from the bus before the base teardown, balancing the registration in onCreate.
     */
    protected void onDestroy() {
        MyApplication.eventBus.unregister(this);
        super.onDestroy();
  
    }
    /**
     * 当接收到显示底部view的消息时，显示*/
    public void onEvent(Object action){
        // Any other event, including strings other than these two, is ignored. The group and the
        // local-video button are shown or hidden together because the button is a separate view.
        if(action.equals("show_bottm_view")){
            main_tab_group.setVisibility(View.VISIBLE);
            main_tab_localmedia.setVisibility(View.VISIBLE);
        }else if(action.equals("hide_bottm_view")){
            main_tab_group.setVisibility(View.GONE);
            main_tab_localmedia.setVisibility(View.GONE);
        }else if(action instanceof Bundle){
            // Bundles are handed to mHandler with a 200 ms delay rather than acted on at once; the
            // message carries the Bundle as obj.
            Message msg = mHandler.obtainMessage(goto_live_view,action);
            mHandler.sendMessageDelayed(msg, 200);
        }
        
    }
    private TabHost.TabSpec live_view;
    @Override
    protected void addLiveViewForPad() {
        // live_view stays set once added, so later calls return here and a later Bundle never
        // changes the live tab's intent.
        if(live_view != null){
            return;
        }
        live_view = mth.newTabSpec("2").setIndicator("2");
        Intent serviceListIntent = new Intent();
        // When the base class calls this before any Bundle has arrived, the live tab starts
        // without extras.
        if(bundle!=null){
            serviceListIntent.putExtras(bundle);
        }
        serviceListIntent.setAction(getString(R.string.activity_livewatchfragment));
        live_view.setContent(serviceListIntent);
        mth.addTab(live_view);
    }
    @Override
    protected void initViewForTopwayPad() {
        // The only place main_tab_localmedia is bound; its listener acts only when the button
        // becomes checked.
        main_tab_localmedia = (RadioButton)findViewById(R.id.main_tab_local_video);
        main_tab_localmedia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// The flag has to be set before clearCheck so that the group change it raises
					// is swallowed in onCheckedChanged; tag "8" is the local-media tab from
					// addTab.
					isClearRadioGroup = true;
	                main_tab_group.clearCheck();
	                main_tab_group.clearFocus();
	                mth.setCurrentTabByTag("8");
	                main_tab_localmedia.setChecked(true);
				}
				
			}
		});
        
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	// Without a GOTO_INDEX extra the tab tagged "1" is shown. With one, for example "2", the
    	// channel button is checked and the programme Bundle is posted, which comes back to
    	// onEvent here and, 200 ms later, reaches mHandler.
    	String showTab = "1";
    		if(intent.getStringExtra("GOTO_INDEX") != null){
    			showTab = intent.getStringExtra("GOTO_INDEX");
    			main_tab_group.check(R.id.main_tab_channel);
    			MyApplication.eventBus.post(intent.getBundleExtra("book_program_info"));
    		}
        	mth.setCurrentTabByTag(showTab);
    	super.onNewIntent(intent);
    }
   
}
