/*
 * Base of the feedback screen. It collects the kind, the text, the phone and the mail, and refuses
 * to send empty text. Subclasses do the sending in sendFeedBackInfo, reading the protected fields
 * and feedTypeId.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;

/**
 * Feedback: a kind, the text and how to reach the user; sendFeedBackInfo sends it.
 */
public abstract class UserFeedBackTopwayActivity extends Activity {
	protected Activity mActivity;
	protected EditText inputFeedContent;
	protected EditText inputPhone;
	protected EditText inputEmail;
	/** The chosen kind of feedback: "1" advice, "2" content, "3" other. */
	protected String feedTypeId = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.user_feedback);
		findView();
	}

	protected void findView() {
		inputFeedContent = (EditText) findViewById(R.id.feedback_content);
		inputPhone = (EditText) findViewById(R.id.feedback_phone);
		inputEmail = (EditText) findViewById(R.id.feedback_email);
		((RadioGroup) findViewById(R.id.feedback_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The kind is the checked button's position in the group plus one, so the first
				// button gives "1" and the third gives "3". This depends on the buttons being the
				// group's direct children in that order.
				feedTypeId = String.valueOf(group.indexOfChild(group.findViewById(checkedId)) + 1);
			}
		});
		findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the text is required; the phone and mail may be left empty.
				if (inputFeedContent.getText().toString().trim().length() == 0) {
					IDFToast.makeTextShort(mActivity, R.string.value_empty);
				} else {
					sendFeedBackInfo();
				}
			}
		});
	}

	protected abstract void sendFeedBackInfo();
}
