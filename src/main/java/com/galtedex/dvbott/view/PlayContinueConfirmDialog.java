/*
 * An inline view, not a window: it inflates its layout into itself and starts hidden. show fills
 * in the text and rebinds both buttons before it becomes visible. Each answer hides the view and
 * then reports true for yes or false for no.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

/**
 * Over the player: where the user last stopped, and whether to go on from there or start over.
 */
public class PlayContinueConfirmDialog extends LinearLayout {
	public interface OnConfirmListener {
		void onConfirm(boolean goOn);
	}

	public PlayContinueConfirmDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.play_continue_dialog, this, true);
		setVisibility(GONE);
	}

	/** Asks about the position, in seconds. */
	public void show(int position, final OnConfirmListener listener) {
		((TextView) findViewById(R.id.play_continue_text)).setText(getContext().getString(
				R.string.play_continue, position / 60, position % 60));
		// The text receives minutes and seconds, so 125 s appears as 2 and 5. Listeners are
		// replaced on each show, so only the latest caller hears the answer.
		findViewById(R.id.play_continue_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(GONE);
				listener.onConfirm(true);
			}
		});
		findViewById(R.id.play_continue_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(GONE);
				listener.onConfirm(false);
			}
		});
		setVisibility(VISIBLE);
	}
}
