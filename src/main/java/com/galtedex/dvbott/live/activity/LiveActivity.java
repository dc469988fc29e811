/*
 * Plays a live channel or a catch-up range inside the base video player and keeps an EPG popup in
 * step with it. onCreateView reads the launch intent first, which sets resourceCode, then requests
 * the day's programme guide for that channel; when it arrives, in live mode the programme on air
 * is picked out, and the list goes to a LiveEPGWindow. onItemClick always replays a chosen
 * programme from its start, while playPlayBackSerial and playPlaybackBySearchResult play live when
 * the range covers the current time and catch-up otherwise. The current time is always device
 * seconds plus MyApplication.deltatime.
 */
package com.galtedex.dvbott.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.player.base.IPlayer;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.util.Utils;
import com.galtedex.dvbott.video.player.dlna.DlnaBridging;
import com.galtedex.dvbott.video.player.dlna.StateSave;
import com.galtedex.dvbott.view.LiveEPGWindow;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetChannelProgramParameters;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.List;

public class LiveActivity extends AbsBaseVideoPlayer implements IPlayer,LiveEPGWindow.OnClickItemListener{

    private static final String TAG = "LiveActivity";
    /**
     * Range and name from a search launch, kept by handleIntent for the search path of startPlay.
     */
    private String searchShiftBegin;
    private String searchShiftend;
    private String searchAssetName;
    /**
     * Copy of the index passed to setCurrentFragmentIndex, read by the account check in startPlay.
     */
    private int currentFragmentIndex;

    public LiveActivity() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragview = super.onCreateView(inflater, container, savedInstanceState);
        // handleIntent must come before getChannelProgramData, since the request is built from the
        // resourceCode it sets.
        handleIntent(intent);
        getChannelProgramData(1);
        initLiveViews();
        showWait(false);
        registerReceiver();
        return fragview;
    }

    public void initLiveViews(){
        btn_EPG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the guide has loaded, epgWindow is null and the button does nothing.
                if(epgWindow != null ){
                    epgWindow.show(btn_EPG,0,0);
                    timingForHidenPanel();
                    if(curProgramInfo != null){
                        epgWindow.setCurProgramId(curProgramInfo.getProgramId());
                    }
                }
            }
        });
    }

    /**
     * Only sourceType 6, which sets isLIVE, and 5, which restores the state saved in DlnaBridging,
     * change anything; any other value, including the -1 default, leaves the fields as they were,
     * and a null intent only sets playType to VOD.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            playSource = intent.getIntExtra("sourceType", -1);
            switch (playSource) {
            case 6:
                isLIVE = true;
                guide_content.setVisibility(View.GONE);
                playedTime.setVisibility(View.INVISIBLE);
                resourceCode = intent.getStringExtra("curChannelResourceCode");
                Log.e("", "handleIntent   assetName ===" + assetName);
                videoType = VideoType.getEnum(intent.getIntExtra("videoType",
                        VideoType.SD.getValue()));
                playType = PlayType.getEnum(intent.getIntExtra("playType",
                        0));
                isFromSearch = intent.getBooleanExtra("isFromSearch", false);
                // A search launch starts the channel at once and saves the range for startPlay.
                if (isFromSearch) {
                    searchShiftBegin = intent.getStringExtra("beginTime");
                    searchShiftend = intent.getStringExtra("endTime");
                    searchAssetName = intent.getStringExtra("assetName");
                    playLive(resourceCode, 0, curBitRate, true);
                }
                initBitRatesView();
                break;

            case 5:
                StateSave mStateSave = DlnaBridging.mStateSave;
                if (mStateSave != null) {
                    // Codes and positions are copied only for a saved playSource of 2; the title
                    // and both play URLs are restored for any saved state.
                    switch (mStateSave.playSource) {
                    case 2:
                        type = mStateSave.type;
                        playType = mStateSave.playType;// playType
                        resourceCode = mStateSave.resourceCode;// resourceCode
                        timeCode = mStateSave.timeCode;// timeCode
                        parentCode = mStateSave.parentCode;// parentCode
                        posterUrl = mStateSave.posterUrl;
                        break;
                    default:
                        break;
                    }
                    assetName = mStateSave.assetName;
                    mTitlePanel.setTitle(assetName);
                    Utils.mobilePlayUrl = mStateSave.mobilePlayUrl;
                    dlnaPlayUrl = mStateSave.dlnaPlayUrl;
                }
                break;

            default:
                break;
            }
        } else {
            playType = PlayType.VOD;
        }
    }
    @Override
	public void resetBitStates() {
    	// Rebuilds the bit-rate view, as handleIntent does for sourceType 6.
    	initBitRatesView();
    }

    @SuppressWarnings("unchecked")
    public void getChannelProgramData(int page) {
        GetChannelProgramParameters parameters = new GetChannelProgramParameters();
        parameters.setChannelResourceCode(resourceCode);
        parameters.setCurPage(page);
        // Asks for page 1 with a page size of 10000, over 00:00:00 to 23:59:59 of the date
        // getToDay returns for the deltatime offset.
        parameters.setPageSize(10000);
        String today = PlayerUtils.getToDay(MyApplication.deltatime);
        parameters.setBeginTime(today + " 00:00:00");
        parameters.setEndTime(today + " 23:59:59");
        parameters.setUserCode(Session.getInstance().getUserCode());
        IDFMsisAgent.getInstance().getChannelProgram(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                try {
                    if (jsonBean != null) {
                        boolean bol = BaseJsonBean.checkResult(mContext, jsonBean);
                        if (bol && jsonBean.getRet() == 0) {
                                ProgramInfosJson result = (ProgramInfosJson) jsonBean;
                                channelPrograms = result.getProgram();
                                // Ranges are half-open: with programmes 10:00 to 11:00 and 11:00
                                // to 12:00 and the clock at exactly 11:00, only the second
                                // matches. The loop does not break, so among overlapping ranges
                                // the last match wins, unlike changeEpgDatas, which keeps the
                                // first.
                                if(playType == PlayType.VOB){//非回看
                                     for (int i = 0;i<channelPrograms.size();i++) {
                                         ProgramInfo program = channelPrograms.get(i);
                                         long startTime = PlayerUtils.dataToSeconds(program.getBeginTime());
                                         long endTime = PlayerUtils.dataToSeconds(program.getEndTime());
                                         long nowTime = System.currentTimeMillis()/1000+MyApplication.deltatime;
                                         if ((startTime<=nowTime)&&(nowTime <endTime)) {
                                             curProgramInfo = program;
                                             curPlayprogramIndex = i;
                                             assetName = curProgramInfo.getEventName();
                                         }
                                    }
                                }
                                //提供生成窗口
                                if(epgWindow == null){
                                    // The window is made once and reused; later guides only reload
                                    // its data.
                                    epgWindow = new LiveEPGWindow(mContext);
                                }
                                epgWindow.initDatas(channelPrograms, LiveActivity.this);
                                if(curProgramInfo != null){
                                    epgWindow.setCurProgramId(curProgramInfo.getProgramId());
                                }
                                // The guide may come after the stream: the programme on air moves on at its end.
                                scheduleProgrammeEnd();

                        } else {
                            IDFLog.e(TAG, jsonBean.getRetInfo());
                        }
                    } else {
                        IDFLog.e(TAG, "jsonBean==null");
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply, such as a failed cast, is logged and
                    // dropped.
                    IDFLog.e(TAG, "Exception:" + e.getMessage());
                }
            }
        });

    }

    public void startPlay() {
        // Search launches replay the saved range through playPlaybackBySearchResult; otherwise
        // nothing happens when resourceCode is null or empty.
        if (isFromSearch) {
            bStart = true;
            bExit = false;
            showWait(true);
            playPlaybackBySearchResult(true, resourceCode, searchShiftBegin, searchShiftend,
                    searchAssetName);
        } else {
            if (resourceCode != null && !resourceCode.equals("")) {
                // A logged-out session passes this check; only a logged-in account whose type is
                // not "0", on a TOPWAY_PAD package and away from fragment index 0, is sent to log
                // in instead of playing.
                if(MyApplication.getInstance().packageType == PackageType.TOPWAY_PAD && Session.getInstance().isLogined() && !Session.getInstance().getUserInfo().getUserType().equals("0") && currentFragmentIndex != 0){//试用帐号只能看精彩推荐页面
                	//跳转到登陆页面
                	showWait(false);
    	            Intent intent = new Intent();
    	            intent.setAction(getString(R.string.activity_userlogin));
    	            startActivity(intent);
                }else{
                	  bStart = true;
                      bExit = false;
                      showWait(true);
                      // A playType other than VOB or PLAYBACK sets the flags and shows the wait
                      // indicator without starting any play call here.
                      if (playType == PlayType.VOB) {
                          playLive(resourceCode, 0, curBitRate);
                      } else if (playType == PlayType.PLAYBACK) {
                          // The play URL decides how catch-up resumes. With "iss1" the start moves
                          // on by the position: timeCode is divided by 1000 and added to the begin
                          // seconds, so a begin of 36000 with a timeCode of 90000 gives 36090.
                          if (!IDFTextUtil.isNull(Utils.mobilePlayUrl) && Utils.mobilePlayUrl.contains("iss1")) {
                              keepOrientation();
                              IDFLog.e(TAG, "seek ..........");
                              this.isSpecial = true;
                              this.saveBitrateTimeCode = -1010;
                              playPlayBack(resourceCode, curProductCode, curSubID, playType,
                                      timeCode, curShilfBigin + timeCode / 1000, curShiftEnd, "",
                                      "", curBitRate);
                          }else if(!IDFTextUtil.isNull(Utils.mobilePlayUrl) && Utils.mobilePlayUrl.contains("iss2")){
                        	  // With "iss2" the range stays as it is and the position is kept in
                        	  // saveBitrateTimeCode; any other URL makes the same call without
                        	  // saving it.
                        	  this.saveBitrateTimeCode = timeCode;//直接赋值当前的timecode
                        	  playPlayBack(resourceCode, curProductCode, "", PlayType.PLAYBACK,
                                      timeCode, curShilfBigin, curShiftEnd, "", "",curBitRate);
                          } else {
                              playPlayBack(resourceCode, curProductCode, "", PlayType.PLAYBACK,
                                      timeCode, curShilfBigin, curShiftEnd, "", "",curBitRate);
                          }
                      }
                      // Keeps the popup's highlight on the current programme once a play starts.
                      if(epgWindow != null && curProgramInfo != null){
                      	epgWindow.setCurProgramId(curProgramInfo.getProgramId());
                      }
                }
              
            }
        }

    }

    public void onItemClick(ProgramInfo epg, int index) {
        // A guide pick is always played as catch-up from the programme's start, even when that
        // programme is on air now.
        currentIndex = index;
        keepOrientation();
        curProgramInfo = epg;
        long shilfBigin = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
        long shiftEnd = PlayerUtils.dataToSeconds(curProgramInfo.getEndTime());
        curShilfBigin = shilfBigin;
        curShiftEnd = shiftEnd;
        assetName = curProgramInfo.getEventName();
        playType = PlayType.PLAYBACK;
        resetAndPlay(resourceCode, assetName, playType, 0, shilfBigin, shiftEnd,curBitRate);
        /**通知列表根据播放的节目进行刷新*/
        if (onchangeEsicodeListener != null) {
            onchangeEsicodeListener.turnToNext(currentIndex, false);
        }
    }

    public void playPlayBackSerial(boolean immediately, int bookMark,ProgramInfo curProgramInfo,int position ) {
        timeCode = bookMark;
        currentIndex = position;
        resourceCode = curProgramInfo.getChannelResourceCode();
        this.curProgramInfo = curProgramInfo;
        long shilfBigin =PlayerUtils.dataToSeconds( curProgramInfo.getBeginTime());
        long shiftEnd = PlayerUtils.dataToSeconds( curProgramInfo.getEndTime());
        // Example: a programme from 36000 to 39600 seconds with the clock at 37000 plays live; at
        // 39600 or later, or before 36000, it plays as catch-up.
        long nowTime  = System.currentTimeMillis()/1000+MyApplication.deltatime;//为了判断当前播放的是直播还是回播
        curShilfBigin = shilfBigin;
        curShiftEnd = shiftEnd;
        assetName = curProgramInfo.getEventName();
        Log.e("", "playPlayBackSerial   assetName ===" + assetName);
        if (immediately) {
            if((shilfBigin <= nowTime) &&(shiftEnd > nowTime )){
                playType = PlayType.VOB;
            }else{
                playType = PlayType.PLAYBACK;
            }

            resetAndPlay(resourceCode, assetName, playType, 0, shilfBigin,
                    shiftEnd,curBitRate);
        } else {
            // Without immediately, the fields are still updated and playType keeps its old value;
            // only the wait indicator is hidden.
            showWait(false);
        }
        if(epgWindow != null){
        	epgWindow.setCurProgramId(curProgramInfo.getProgramId());
        }
    }

    public void playPlaybackBySearchResult(boolean immediately,String resourceCode,String shilfBigin,String shiftEnd,String assetName) {
        this.resourceCode = resourceCode;
        // Times arrive as strings and go through the same dataToSeconds used for guide entries;
        // the live-or-catch-up choice below follows playPlayBackSerial.
        curShilfBigin = PlayerUtils.dataToSeconds(shilfBigin);
        curShiftEnd = PlayerUtils.dataToSeconds(shiftEnd);
        this.assetName = assetName;
        long nowTime = System.currentTimeMillis()/1000+MyApplication.deltatime;//为了判断当前播放的是直播还是回播
        if (immediately) {
            if(curShilfBigin <= nowTime && curShiftEnd >nowTime ){
                playType = PlayType.VOB;
            }else{
                playType = PlayType.PLAYBACK;
            }
            resetAndPlay(resourceCode, assetName, playType, 0, curShilfBigin, curShiftEnd, curBitRate);
        } else {
            showWait(false);
        }
    }
    @Override
    public void changeEpgDatas(List<ProgramInfo> program) {
        // After the base handling the new list replaces channelPrograms; in live mode the first
        // programme on air becomes current and, when its name is non-empty, sets both titles.
        super.changeEpgDatas(program);
        channelPrograms = program;
        if(playType == PlayType.VOB){//非回看
             for (int i = 0;i<channelPrograms.size();i++) {
                 ProgramInfo programInfo = channelPrograms.get(i);

                 long startTime = PlayerUtils.dataToSeconds(programInfo.getBeginTime());
                 long endTime = PlayerUtils.dataToSeconds(programInfo.getEndTime());
                 long nowTime = System.currentTimeMillis()/1000+MyApplication.deltatime;
                 if ((startTime<=nowTime)&&(nowTime <endTime)) {
                     curProgramInfo = programInfo;
                     curPlayprogramIndex = i;
                     assetName = curProgramInfo.getEventName();
                     if(!IDFTextUtil.isNull(assetName)){
                         mTitlePanel.setTitle(assetName);
                         mMovieTitlePortrait.setText(assetName);
                     }
                     break;
                }
            }
        }
        //提供生成窗口
        setDataToEpgWindow(channelPrograms);
        
    }
    
    
    private void setDataToEpgWindow(List<ProgramInfo> program){
    	  // With no window and mContext still null, this retries every second, and each retry
    	  // reads channelPrograms rather than the list passed in, so the newest list is the one
    	  // shown.
    	  if(epgWindow == null){
          	if(mContext==null){//防止异常抛出
    				handler.postDelayed(new Runnable() {
    				@Override
    				public void run() {
    					setDataToEpgWindow(channelPrograms);
    				}
    				}, 1000);
    				return;
    			}
              epgWindow = new LiveEPGWindow(mContext);
          }
          epgWindow.initDatas(program, LiveActivity.this);
          if(curProgramInfo != null){
          	epgWindow.setCurProgramId(curProgramInfo.getProgramId());
          }
    }
    /**
     * The list of the page that listens to the player: while the player plays back a range that
     * the list holds, it turns within that list, from that range's row.
     */
    public void followPlayBack(List<ProgramInfo> programmes, OnchangeEsicodeListener page) {
        // Ignored unless the page is the registered listener and playback is catch-up.
        if (page != onchangeEsicodeListener || playType != PlayType.PLAYBACK) {
            return;
        }
        for (int i = 0; i < programmes.size(); i++) {
            // A row matches when its begin time in seconds equals curShilfBigin, and the first
            // match wins. Because playType is PLAYBACK, changeEpgDatas then skips its on-air
            // search and only reloads the list into the popup; with no match nothing changes.
            if (PlayerUtils.dataToSeconds(programmes.get(i).getBeginTime()) == curShilfBigin) {
                currentIndex = i;
                curProgramInfo = programmes.get(i);
                changeEpgDatas(programmes);
                return;
            }
        }
    }

    public void setCurrentFragmentIndex(int index){
    	super.setCurrentFragmentIndex(index);
    	// Kept here as well so startPlay can tell fragment 0 apart.
    	currentFragmentIndex = index;
    }
}
