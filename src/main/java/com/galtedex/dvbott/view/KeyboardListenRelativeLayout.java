/*
 * Infers keyboard state from the layout's own size changes, so it reports nothing unless this view
 * is actually resized when the keyboard appears.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that tells when the soft keyboard shows (-3) or hides (-2), from how its height
 * changes.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;
	private static final int KEYBOARD_MIN_HEIGHT = 100;

	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}

	private IOnKeyboardStateChangedListener listener;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An oldh of 0 means the first layout, not a keyboard, and changes of 100 px or less are
		// ignored. Examples: 1800 to 1000 reports SHOW, 1000 to 1800 reports HIDE, and 1800 to
		// 1750 reports nothing.
		if (listener != null && oldh > 0 && Math.abs(h - oldh) > KEYBOARD_MIN_HEIGHT) {
			listener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}
}
