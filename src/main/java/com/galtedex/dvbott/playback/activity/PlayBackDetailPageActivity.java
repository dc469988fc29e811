/*
 * onCreate reads the two arguments. onCreateView then inflates the layout, finds the tab texts,
 * lines and pager, and lets the subclass fill mFragmentsList in initData. Only after that does the
 * pager get its adapter over the list. The player is set from outside and held for the subclass to
 * use.
 */
package com.galtedex.dvbott.playback.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.dvbott.live.activity.LiveActivity;
import com.galtedex.dvbott.video.adapter.ProgramFragmentPagerAdapter;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand's detail pane (arguments brandID, resourceCode): tabs over a pager whose pages
 * subclasses put in mFragmentsList.
 */
public abstract class PlayBackDetailPageActivity extends Fragment {
	protected static final String TAG = "PlayBackDetailPage";
	protected Resources resources;
	protected String brandID;
	protected String resourceCode;
	protected LiveActivity player;
	protected TextView mIntroductionText;
	protected TextView mPlaybackText;
	protected TextView orderTextView;
	protected TextView mCommentText;
	protected View mPlaybackTextLine;
	protected View orderTextViewLine;
	protected View mCommentTextLine;
	/**
	 * Pages a subclass may create and put into mFragmentsList.
	 */
	protected Fragment mPlaybackTextFragment;
	protected Fragment mCommentTextFragment;
	protected Fragment mPlayBackDetailEpgFragment;
	/**
	 * Pages in tab order; the subclass's initData must fill this list before the adapter is made
	 * over it.
	 */
	protected List<Fragment> mFragmentsList = new ArrayList<Fragment>();
	protected ViewPager mProgramPager;
	/** The page selected last, and the indicator's offsets for the tab animations. */
	protected int currIndex;
	protected int offset;
	protected int position_two;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		// Both arguments are read here, so they must be set before the fragment is created.
		brandID = getArguments().getString("brandID");
		resourceCode = getArguments().getString("resourceCode");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.playback_detail_page, container, false);
		initView(view);
		initData();
		// Uses the child fragment manager, so the pages are held by this fragment rather than by
		// the activity.
		mProgramPager.setAdapter(new ProgramFragmentPagerAdapter(getChildFragmentManager(), mFragmentsList));
		return view;
	}

	public void initView(View v) {
		mIntroductionText = (TextView) v.findViewById(R.id.playback_introduction_text);
		mPlaybackText = (TextView) v.findViewById(R.id.playback_program_text);
		orderTextView = (TextView) v.findViewById(R.id.playback_epg_text);
		mCommentText = (TextView) v.findViewById(R.id.comment_text);
		mPlaybackTextLine = v.findViewById(R.id.playback_program_line);
		orderTextViewLine = v.findViewById(R.id.playback_epg_line);
		mCommentTextLine = v.findViewById(R.id.comment_line);
		mProgramPager = (ViewPager) v.findViewById(R.id.viewpage);
	}

	/** Fills mFragmentsList and wires the tabs. */
	public abstract void initData();

	public abstract void LoadThreeLineInfo();

	/**
	 * Set from outside; this class only stores it for subclasses.
	 */
	public void setPlayer(LiveActivity player) {
		this.player = player;
	}
}
