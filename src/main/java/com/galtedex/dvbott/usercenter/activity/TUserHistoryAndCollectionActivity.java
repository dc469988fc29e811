/*
 * Adds an edit mode, run from a top bar, to the inherited history and favourites grid screen.
 * initView sets the bar title from historyOrCollection and binds four buttons: edit enters the
 * mode through showEdit and shows select-all, cancel and delete; cancel hides those buttons, shows
 * edit again and calls cancelEdit; delete and select-all call inherited methods. Both mode
 * switches check the inherited isEdit flag, so a repeated tap changes nothing.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;
import com.galtedex.util.IDFTextUtil;

public class TUserHistoryAndCollectionActivity extends UserHistoryAndCollectionActivity {
	private RelativeLayout topBarLayout;
	private TextView 	titleTv;
	private Button 		editBtn;
	private Button 		selectAllButton;
	private Button 		cancleBtn;
	private Button 		deleteBtn;
	
	@Override
	protected void initView() {
		super.initView();
		topBarLayout = ((RelativeLayout)findViewById(R.id.top_bar_my_pad));
		titleTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		editBtn = (Button)topBarLayout.findViewById(R.id.topway_pad_topbar_editBtn);
		selectAllButton = (Button)topBarLayout.findViewById(R.id.topway_pad_topbar_selectBtn);
		cancleBtn = (Button)topBarLayout.findViewById(R.id.topway_pad_topbar_cancleBtn);
		deleteBtn = (Button)topBarLayout.findViewById(R.id.topway_pad_topbar_deleteBtn);
		
		// Only the values 1 and 2 set a title; any other value leaves the title text from the
		// layout.
		if(historyOrCollection==1){
			titleTv.setText("播放记录");
		}else if(historyOrCollection==2){
			titleTv.setText("我的收藏");
		}
		
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEdit();
				selectAllButton.setVisibility(View.VISIBLE);
				cancleBtn.setVisibility(View.VISIBLE);
				deleteBtn.setVisibility(View.VISIBLE);
				
				// INVISIBLE, not GONE, so the edit button keeps its space in the bar while hidden.
				editBtn.setVisibility(View.INVISIBLE);
			}
		});
		
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAllButton.setVisibility(View.GONE);
				cancleBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
				
				editBtn.setVisibility(View.VISIBLE);
				
				cancelEdit();
			}
		});
		
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSeleced();
			}
		});
		
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAll();
			}
		});
	}
	
	/**
	 * 显示选择布局
	 */
	private void showEdit() {
		// The flag check makes this run once per edit session, so the grid is refreshed only when
		// the mode actually changes.
		if (isEdit == false) {
			isEdit = true;
			selectAllButton.setVisibility(View.VISIBLE);
			changeGridViews();
		}
	}
	
	/**
	 * 取消编辑图片背景，全选背景置空，
	 */
	private void cancelEdit() {
		if (isEdit == true) {
			isEdit = false;
			selectAll = false;
			
			selectAnddeleteLayout.setVisibility(View.GONE);
			cancelEditTextView.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			/* 清空现在所选择的历史记录ID，代表没有历史记录被选中*/
			if(historyOrCollection==1){
				if(!IDFTextUtil.isNull(selectedHistorys)){
					selectedHistorys.clear();
				}
			}else if(historyOrCollection==2){
				if(!IDFTextUtil.isNull(selectedCollections)){
					selectedCollections.clear();
				}
			}else{
				return;
			}
			/* 清空选择状态*/
			changeGridViews();
		}
	}
	
}
