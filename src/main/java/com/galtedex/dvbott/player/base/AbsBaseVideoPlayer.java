/*
 * Turns what a subclass decides to play into a stream on screen. Arguments become intent extras in
 * onCreate, then onStart calls the subclass's startPlay, which reaches play through playLive,
 * playPlayBack or resetAndPlay; play asks the server for a URL and hands it to the VideoView. One
 * Handler carries the panel hiding, the programme-end timer and the deferred start after a new
 * guide arrives, and playerStop cancels the timer and outdates every pending URL reply. When a
 * stream ends or an on-air programme's end time passes, the player moves through channelPrograms
 * itself and tells onchangeEsicodeListener the new index.
 */
package com.galtedex.dvbott.player.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.util.Utils;
import com.galtedex.dvbott.view.LiveEPGWindow;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.PlayUrlJson;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetPlayUrlParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

import java.util.List;

/**
 * The player: asks the server where the stream of what it plays is (a channel live, a channel's
 * time range, an asset) and hands that URL to its VideoView, with the title, wait indicator, bit
 * rates, guide button and full-screen toggle over it. Subclasses decide what to play in
 * startPlay, which runs when the player starts and whenever a stopped player is given a guide.
 */
public abstract class AbsBaseVideoPlayer extends Fragment implements IPlayer {
	/** Told when the player moves to another programme or episode. */
	public interface OnchangeEsicodeListener {
		/**
		 * index is where the player moved in its list and isLive whether it now plays live; an
		 * episode's end always passes 1 and false.
		 */
		void turnToNext(int index, boolean isLive);
	}

	/** Told when the player enters (true) or leaves (false) full screen. */
	public interface OnChangeLayoutOrientationListener {
		void changeLayoutOrientanLand(boolean isFull);
	}

	/** The bit rates, standard then high definition; HD content offers both. */
	private static final int[] BIT_RATES = { 800, 2000 };
	/**
	 * Milliseconds the control panel stays up after the last tap before hidePanel hides it.
	 */
	private static final int PANEL_SHOWN_MS = 5000;

	protected Intent intent;
	protected Context mContext;
	protected Handler handler = new Handler();
	protected int playSource;
	protected boolean isLIVE;
	protected boolean isFromSearch;
	protected String resourceCode;
	protected String assetName;
	protected String parentCode;
	protected String posterUrl;
	protected String dlnaPlayUrl;
	protected String curProductCode;
	protected String curSubID;
	protected VideoType videoType = VideoType.SD;
	protected PlayType playType = PlayType.VOD;
	protected int type;
	/** Where to start, in milliseconds. */
	protected int timeCode;
	/**
	 * Starts at the standard rate; initBitRatesView lowers it to 800 when the content is not HD,
	 * and a bit rate button changes it.
	 */
	protected int curBitRate = BIT_RATES[0];
	protected int saveBitrateTimeCode;
	protected int currentIndex;
	protected int curPlayprogramIndex;
	/** The programme's time range, in seconds. */
	protected long curShilfBigin;
	protected long curShiftEnd;
	/**
	 * True from the moment a stream is asked for until playerStop or the end of the stream; while
	 * it is true, onStart and startIfStopped do not start again.
	 */
	protected boolean bStart;
	protected boolean bExit;
	protected boolean isSpecial;
	protected boolean hasPlayback = true;
	protected List<ProgramInfo> channelPrograms;
	protected ProgramInfo curProgramInfo;
	protected LiveEPGWindow epgWindow;
	protected View guide_content;
	protected View btn_EPG;
	protected TextView playedTime;
	protected TextView mMovieTitlePortrait;
	protected TitlePanel mTitlePanel;
	protected OnchangeEsicodeListener onchangeEsicodeListener;
	public ImageView btn_favourt;
	public boolean isEcisode;

	private OnChangeLayoutOrientationListener orientationListener;
	protected VideoView videoView;
	private View waitView;
	private View controls;
	private View ecisodeButton;
	private LinearLayout bitRates;
	private boolean isFull;
	private BroadcastReceiver screenOffReceiver;
	/**
	 * Counts play requests and stops, so only the reply to the latest request plays, and none
	 * that was asked before the player stopped.
	 */
	private int playRequest;

	/** The title over the video. */
	protected class TitlePanel {
		private final TextView title;

		TitlePanel(TextView title) {
			this.title = title;
		}

		public void setTitle(String text) {
			title.setText(text);
		}
	}

	private final Runnable hidePanel = new Runnable() {
		@Override
		public void run() {
			controls.setVisibility(View.GONE);
		}
	};

	/** Moves a live channel's current programme on when it ends. */
	private final Runnable programmeEnd = new Runnable() {
		@Override
		public void run() {
			// indexOf gives -1 when the current programme is not in the guide, so next is 0 and
			// nothing moves; after the last programme next equals the size and nothing moves
			// either. Example: current at index 2 of 5 makes index 3 current, and the timer is set
			// again for that programme's end.
			int next = channelPrograms.indexOf(curProgramInfo) + 1;
			if (next > 0 && next < channelPrograms.size()) {
				curProgramInfo = channelPrograms.get(next);
				curPlayprogramIndex = next;
				assetName = curProgramInfo.getEventName();
				setTitles(assetName);
				if (onchangeEsicodeListener != null) {
					onchangeEsicodeListener.turnToNext(next, true);
				}
				scheduleProgrammeEnd();
			}
		}
	};

	/**
	 * Run through handler.post, so it happens on a later pass of the main loop, after the code
	 * that handed over the guide has returned.
	 */
	private final Runnable startIfStopped = new Runnable() {
		@Override
		public void run() {
			if (!bStart) {
				// A programme handed over stopped (a channel switch) plays live while on air, else back.
				if (playType != PlayType.VOD && curProgramInfo != null) {
					playType = PlayerUtils.isOnAir(curProgramInfo) ? PlayType.VOB : PlayType.PLAYBACK;
					setTitles(curProgramInfo.getEventName());
				}
				startPlay();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		intent = new Intent();
		// Without arguments the intent stays empty, so every extra a subclass reads from it is
		// absent.
		if (getArguments() != null) {
			intent.putExtras(getArguments());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.abs_player, container, false);
		videoView = (VideoView) view.findViewById(R.id.player_video);
		waitView = view.findViewById(R.id.player_wait);
		controls = view.findViewById(R.id.player_controls);
		mTitlePanel = new TitlePanel((TextView) view.findViewById(R.id.player_title));
		mMovieTitlePortrait = (TextView) view.findViewById(R.id.player_title_portrait);
		guide_content = view.findViewById(R.id.player_guide);
		playedTime = (TextView) view.findViewById(R.id.player_played_time);
		bitRates = (LinearLayout) view.findViewById(R.id.player_bitrates);
		btn_EPG = view.findViewById(R.id.player_epg);
		btn_favourt = (ImageView) view.findViewById(R.id.player_favourite);
		ecisodeButton = view.findViewById(R.id.player_ecisode);
		// Any tap on the player shows the panel and restarts its five-second count.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timingForHidenPanel();
			}
		});
		view.findViewById(R.id.player_full).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setFullScreen(!isFull);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onPlayCompletion();
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A player that was stopped starts afresh when the fragment is shown again; one already
		// started is left playing.
		if (!bStart) {
			startPlay();
		}
	}

	@Override
	public void onDestroyView() {
		// Stopped before the views go, while videoView still exists to be stopped.
		playerDestory();
		super.onDestroyView();
	}

	protected void showWait(boolean show) {
		waitView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Shows the control panel, and hides it again a few seconds later. */
	protected void timingForHidenPanel() {
		controls.setVisibility(View.VISIBLE);
		// Removing the pending hide first means repeated taps push the hide to five seconds after
		// the last tap, instead of hiding at the first tap's deadline.
		handler.removeCallbacks(hidePanel);
		handler.postDelayed(hidePanel, PANEL_SHOWN_MS);
	}

	/** Stops the player when the screen goes off. */
	protected void registerReceiver() {
		// playerDestory unregisters the receiver kept in this field; until then, a screen-off
		// broadcast stops playback.
		screenOffReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				playerStop();
			}
		};
		mContext.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	/** Holds the screen in its present orientation while the stream changes. */
	protected void keepOrientation() {
		// Any orientation other than landscape is held as portrait.
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		getActivity().setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void setTitles(String name) {
		// A name that IDFTextUtil.isNull rejects leaves both titles as they were.
		if (!IDFTextUtil.isNull(name)) {
			mTitlePanel.setTitle(name);
			mMovieTitlePortrait.setText(name);
		}
	}

	/** One button a bit rate the content offers; choosing one plays again at that rate. */
	protected void initBitRatesView() {
		bitRates.removeAllViews();
		// HD offers both rates and anything else only the first. Example: SD with curBitRate 2000
		// gives count 1 and curBitRate min(2000, 800) = 800, so the rate in use is one the buttons
		// show.
		int count = videoType == VideoType.HD ? BIT_RATES.length : 1;
		curBitRate = Math.min(curBitRate, BIT_RATES[count - 1]);
		// Names are read by the same index as BIT_RATES, so the array needs at least count
		// entries.
		String[] names = getResources().getStringArray(R.array.bit_rate_names);
		for (int i = 0; i < count; i++) {
			final int rate = BIT_RATES[i];
			TextView button = (TextView) LayoutInflater.from(mContext).inflate(R.layout.player_bitrate, bitRates, false);
			button.setText(names[i]);
			// The tag holds the rate as an Integer, which markBitRate compares with curBitRate by
			// value.
			button.setTag(rate);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the rate already in use does nothing; another rate restarts the
					// stream from the present position.
					if (curBitRate != rate) {
						curBitRate = rate;
						resetBitStates();
						timeCode = videoView.getCurrentPosition();
						startPlay();
					}
				}
			});
			bitRates.addView(button);
		}
		markBitRate();
	}

	@Override
	public void resetBitStates() {
		markBitRate();
	}

	private void markBitRate() {
		for (int i = 0; i < bitRates.getChildCount(); i++) {
			View button = bitRates.getChildAt(i);
			button.setSelected(button.getTag().equals(curBitRate));
		}
	}

	protected void playLive(String resourceCode, int timeCode, int bitRate) {
		playLive(resourceCode, timeCode, bitRate, true);
	}

	/** Takes the channel; immediately, its live stream plays at once. */
	protected void playLive(String resourceCode, int timeCode, int bitRate, boolean immediately) {
		this.resourceCode = resourceCode;
		if (immediately) {
			// Live play always asks with no range and no time code, whatever timeCode was given.
			play(resourceCode, PlayType.VOB, 0, 0, 0, bitRate);
		}
	}

	/** Plays a channel's time range (seconds) from timeCode milliseconds in. */
	protected void playPlayBack(String resourceCode, String productCode, String subID, PlayType playType,
			int timeCode, long begin, long end, String reserved1, String reserved2, int bitRate) {
		// Without playback allowed no request is sent, so the wait indicator that resetAndPlay
		// shows has to be hidden here.
		if (!hasPlayback) {
			showWait(false);
			IDFToast.makeTextShort(mContext, R.string.no_playback);
			return;
		}
		curProductCode = productCode;
		play(resourceCode, playType, begin, end, timeCode, bitRate);
	}

	/** Stops what plays and plays the given channel or range instead. */
	protected void resetAndPlay(String resourceCode, String assetName, PlayType playType, int timeCode,
			long begin, long end, int bitRate) {
		// Stopping first outdates any reply still pending and cancels the programme-end timer
		// before the new fields are set.
		playerStop();
		this.resourceCode = resourceCode;
		this.assetName = assetName;
		this.playType = playType;
		this.timeCode = timeCode;
		curShilfBigin = begin;
		curShiftEnd = end;
		setTitles(assetName);
		// Set before the request, so a start from onStart or from a new guide does not ask a
		// second time.
		bStart = true;
		showWait(true);
		if (playType == PlayType.VOB) {
			playLive(resourceCode, timeCode, bitRate);
		} else {
			playPlayBack(resourceCode, curProductCode, "", playType, timeCode, begin, end, "", "", bitRate);
		}
	}

	/** Asks the server for the stream's URL and plays it from timeCode milliseconds. */
	protected void play(String code, PlayType what, long begin, long end, final int timeCode, int bitRate) {
		// Example: a request numbered 3 is outdated once another play makes the count 4, or once
		// playerStop does; its reply is then dropped.
		final int request = ++playRequest;
		GetPlayUrlParameters parameters = new GetPlayUrlParameters();
		parameters.setResourceCode(code);
		parameters.setPlayType(what.getValue());
		parameters.setBeginTime(begin);
		parameters.setEndTime(end);
		parameters.setBitRate(bitRate);
		parameters.setUserCode(Session.getInstance().getUserCode());
		IDFMsisAgent.getInstance().getPlayUrl(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// Drops replies that arrive after the view is gone, or after a newer request or a
				// stop.
				if (getView() == null || request != playRequest) {
					return;
				}
				showWait(false);
				// On a failed result the wait indicator is still hidden, but nothing plays.
				if (BaseJsonBean.checkResult(mContext, jsonBean)) {
					// The URL is kept in the static Utils.mobilePlayUrl as well as given to the
					// VideoView.
					Utils.mobilePlayUrl = ((PlayUrlJson) jsonBean).getPlayUrl();
					videoView.setVideoURI(Uri.parse(Utils.mobilePlayUrl));
					// A time code of 0 starts from the beginning without a seek.
					if (timeCode > 0) {
						videoView.seekTo(timeCode);
					}
					videoView.start();
					scheduleProgrammeEnd();
				}
			}

			@Override
			public void onError(IDFError error) {
				if (getView() != null && request == playRequest) {
					showWait(false);
					IDFToast.makeTextShort(mContext, R.string.network_error);
				}
			}
		});
	}

	/** While a channel plays live the programme on air, moves it on when that programme ends. */
	protected void scheduleProgrammeEnd() {
		handler.removeCallbacks(programmeEnd);
		// Only live play of a programme that is on air, with a guide present, gets a timer; in
		// every other case the old timer is simply removed.
		if (bStart && playType == PlayType.VOB && curProgramInfo != null && channelPrograms != null
				&& PlayerUtils.isOnAir(curProgramInfo)) {
			// Now is taken in seconds plus MyApplication.deltatime. Example: a programme ending 90
			// seconds after now gives a delay of 90 000 ms.
			long now = System.currentTimeMillis() / 1000 + MyApplication.deltatime;
			handler.postDelayed(programmeEnd, (PlayerUtils.dataToSeconds(curProgramInfo.getEndTime()) - now) * 1000);
		}
	}

	/** An episode ends: the listener turns to the next. A programme ends: the next one plays. */
	private void onPlayCompletion() {
		// The stream is over, so a later onStart or a new guide will start playing again.
		bStart = false;
		if (playType == PlayType.VOD) {
			if (onchangeEsicodeListener != null) {
				// For VOD the player only tells the listener; it does not pick the next episode
				// itself.
				onchangeEsicodeListener.turnToNext(1, false);
			}
		} else if (channelPrograms != null && currentIndex + 1 < channelPrograms.size()) {
			// Example: with currentIndex 3 in a guide of 5 programmes, index 4 plays; at index 4
			// the stream just ends.
			currentIndex++;
			curProgramInfo = channelPrograms.get(currentIndex);
			PlayType next = PlayerUtils.isOnAir(curProgramInfo) ? PlayType.VOB : PlayType.PLAYBACK;
			// Plays from the programme's start, live when it is on air and back otherwise, at the
			// present bit rate.
			resetAndPlay(resourceCode, curProgramInfo.getEventName(), next, 0,
					PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime()),
					PlayerUtils.dataToSeconds(curProgramInfo.getEndTime()), curBitRate);
			if (onchangeEsicodeListener != null) {
				onchangeEsicodeListener.turnToNext(currentIndex, next == PlayType.VOB);
			}
		}
	}

	/** Takes the channel's guide; a stopped player starts with it. */
	public void changeEpgDatas(List<ProgramInfo> program) {
		channelPrograms = program;
		// Posted, so the start check runs after the guide is stored and this call has returned.
		handler.post(startIfStopped);
	}

	/** The index of the live screen's category tab showing now. */
	public void setCurrentFragmentIndex(int index) {
	}

	public void setOnchangeEsicodeListener(OnchangeEsicodeListener listener) {
		onchangeEsicodeListener = listener;
	}

	public void setOnChangeLayoutOrientationListener(OnChangeLayoutOrientationListener listener) {
		orientationListener = listener;
	}

	private void setFullScreen(boolean full) {
		// The player only records the state and tells the listener; the listener changes the
		// layout.
		isFull = full;
		if (orientationListener != null) {
			orientationListener.changeLayoutOrientanLand(full);
		}
	}

	/** Leaves full screen. */
	public void changViewPortrait() {
		setFullScreen(false);
	}

	public void playerStop() {
		// Outdates every pending URL reply, so a request sent before this stop never starts
		// playing.
		playRequest++;
		handler.removeCallbacks(programmeEnd);
		videoView.stopPlayback();
		bStart = false;
		showWait(false);
	}

	public void playerResume() {
		// A started stream resumes where it was; otherwise the subclass starts again from
		// startPlay.
		if (bStart) {
			videoView.start();
		} else {
			startPlay();
		}
	}

	public void playerDestory() {
		playerStop();
		bExit = true;
		if (screenOffReceiver != null) {
			mContext.unregisterReceiver(screenOffReceiver);
			// Cleared, so a second destroy does not unregister the same receiver again.
			screenOffReceiver = null;
		}
	}

	/** Whether the channel allows playing its past programmes. */
	public void setHasPlayback(boolean hasPlayback) {
		this.hasPlayback = hasPlayback;
	}

	public void invisibleEcisodeButton(int visibility) {
		ecisodeButton.setVisibility(visibility);
	}

	/** The detail of the asset playing, as the introduction pane loaded it. */
	public void resetAssetInfo(AssetInfo assetInfo) {
		assetName = assetInfo.getAssetName();
		type = assetInfo.getType();
		setTitles(assetName);
	}
}
