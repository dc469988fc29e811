/*
 * Shows a grid of brand channels for the channel code passed in the arguments, fetched in pages of
 * 50 for today's week-day index. onCreate reads that index and the code. onCreateView builds the
 * grid and its ScrollLoader and requests page 1 while brandJson is null. Each reply appends to the
 * adapter and updates the loader's page state.
 */
package com.galtedex.ott.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.live.adapter.LiveBrandChannelAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.ChannelbrandJson;
import com.galtedex.transport.dto.live.ChannelbrandsJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetChannelbrandParameters;
import com.galtedex.transport.util.IDFError;

/** 
 * @ClassName: TLiveRecommedBrandFragment 
 * @Description: 直播界面中的推荐品牌界面
 */
public class TLiveRecommedBrandFragment extends Fragment{

	private GridView brandGridView;
	private LiveBrandChannelAdapter mBrandChannelAdapter;
	private ScrollLoader recommandBrandLoader;
	private Activity mContext;
	private int weekIndex;//本周的第几天
	private ChannelbrandJson brandJson;
	protected String curChannelResourceCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A value of 0 means no play day is sent with requests.
		weekIndex= Utility.getNowWeekIndex();
		mContext = getActivity();
		Bundle bundle = getArguments();
		// The arguments bundle must be set before creation; setSubActivity in TLiveChannelFragment
		// provides it.
		curChannelResourceCode = bundle.getString("curChannelResourceCode");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_recommend_brand_channel_layout, container,false);
		initView(view);
		if(brandJson==null){
			getRecommandBrand(1, weekIndex);
		}
		return view;
	}
	
	private void initView(View v) {
		brandGridView = (GridView) v.findViewById(R.id.live_detail_brandChannelList_gridview);
		mBrandChannelAdapter = new LiveBrandChannelAdapter(mContext);
		brandGridView.setAdapter(mBrandChannelAdapter);
		recommandBrandLoader = new ScrollLoader(mContext, this.brandGridView, new ScrollLoader.CallBack()
				{
					@Override			
					public void loadData(int pageNo)
					{
						getRecommandBrand(pageNo, weekIndex);					
					}
				}
			);	
	}

	/**
	 * 推荐品牌频道列表
	 */
	private void getRecommandBrand(final int pageNo, final int wIndex) {
		final GetChannelbrandParameters pars = new GetChannelbrandParameters();
		pars.setChannelResourceCode(curChannelResourceCode);
		pars.setPageSize(50);
		pars.setCurPage(pageNo);
		pars.setUserCode(Session.getInstance().getUserCode());
		pars.setUserName(Session.getInstance().getUserName());
		if(wIndex!=0){
			pars.setPlayDay(""+wIndex);
		}
		IDFMsisAgent.getInstance().getChannelbrand(pars, new RequestListener(){

			@Override
			public void onStart() {
				
				super.onStart();
			}

			@Override
			public void onComplete(BaseJsonBean bean) {
				ChannelbrandsJson jsonObj = (ChannelbrandsJson)bean;
				if(jsonObj!=null){
					if(jsonObj.getRet()==0){
						// Calls both notifyDataSetChanged and notifyDataSetInvalidated, so the
						// grid redraws with the appended brands.
						if(jsonObj.getChannelbrand()!=null && wIndex==weekIndex){
							mBrandChannelAdapter.addNewData(jsonObj.getChannelbrand());
							recommandBrandLoader.setCurPage(jsonObj.getCurPage());
							recommandBrandLoader.setPageCount(jsonObj.getPageCount());
							mBrandChannelAdapter.notifyDataSetChanged();
							mBrandChannelAdapter.notifyDataSetInvalidated();
						}
					}
				}
			}

			@Override
			public void onError(IDFError e) {
				super.onError(e);
			}
			
		});
	}

}
