/*
 * Adapts the booking list screen to one of two top bars, chosen by the "flag" intent extra. When
 * flag is "usercenter", the default top bar is hidden and an embedded one is shown. Its edit,
 * cancel, delete and select-all buttons toggle the shared editFlag and booksChosed state, then
 * refresh bookListAdapter. Any other flag keeps the default top bar, which only gets a different
 * background and a new cancel-all text size.
 */
package com.galtedex.dvbott.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.ott.phone.R;

public class TSearchBookListActivity extends SearchBookListActivity
{
	private RelativeLayout topBarLayout;
	private TextView titleTv;
	private ListView book_list_view2;
    private Button deleteBtn;
    private Button selectAllButton;
    private Button cancleBtn;
    private Button editBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The flag is read before super.onCreate, so it is already set while the base creation
		// runs.
		flag = getIntent().getStringExtra("flag");
		super.onCreate(savedInstanceState);
		// The null check comes first, so a missing extra falls to the else branch instead of
		// throwing.
		if (flag != null && flag.equals("usercenter"))
		{
			findViewById(R.id.top_bar).setVisibility(View.INVISIBLE);
			topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_in_usercenter);
			topBarLayout.setVisibility(View.VISIBLE);
			titleTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_title);
			editBtn = (Button) topBarLayout.findViewById(R.id.topway_pad_topbar_editBtn);
			selectAllButton = (Button) topBarLayout.findViewById(R.id.topway_pad_topbar_selectBtn);
			cancleBtn = (Button) topBarLayout.findViewById(R.id.topway_pad_topbar_cancleBtn);
			deleteBtn = (Button) topBarLayout.findViewById(R.id.topway_pad_topbar_deleteBtn);
			// Select-all starts hidden and appears only after edit mode is entered.
			selectAllButton.setVisibility(View.GONE);
			titleTv.setText(getResources().getString(R.string.tv_orders));
			// Entering edit mode swaps the edit button for cancel, delete and select-all, sets
			// editFlag, and refreshes the adapter so the rows redraw in edit mode.
			editBtn.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					cancleBtn.setVisibility(View.VISIBLE);
					deleteBtn.setVisibility(View.VISIBLE);
					editBtn.setVisibility(View.INVISIBLE);
					selectAllButton.setVisibility(View.VISIBLE);
					editFlag = true;
					bookListAdapter.notifyDataSetChanged();
				}
            });
			 
            // Leaving edit mode reverses the button swap and clears any chosen bookings before
            // refreshing, so no row stays selected when edit mode is entered again.
            cancleBtn.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					cancleBtn.setVisibility(View.GONE);
					deleteBtn.setVisibility(View.GONE);
					selectAllButton.setVisibility(View.GONE);
                    editBtn.setVisibility(View.VISIBLE);
                    editFlag = false;
                    if (booksChosed != null && booksChosed.size() > 0)
                    {
                    	booksChosed.clear();
                    }
                    bookListAdapter.notifyDataSetChanged();
				}
			});
            // Delete and select-all hand off to the base deleteAll and selectAll, which work on
            // the same editFlag and booksChosed state.
            deleteBtn.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					deleteAll();
				}
			});

            selectAllButton.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					selectAll();
				}
			});
		}
		else
		{
			topbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_down_colorful));
			cancelAll.setTextSize(PlayerUtils.Px2Dp(mActivity, 20f));
		}
	}


	@Override
	protected void initView()
	{
		super.initView();
	}
}
