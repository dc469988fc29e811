/*
 * Comment pane for one resource. newInstance stores resourceCode and objType as arguments, and
 * parameters rebuilds the common request fields from them. load fetches the first page into a list
 * of plain strings, and send posts a comment and then reloads. Both replies are ignored once the
 * fragment has left its activity.
 */
package com.galtedex.dvbott.vod.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.CommentInfo;
import com.galtedex.transport.dto.vod.CommentJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.CommentParameters;
import com.galtedex.transport.util.IDFToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on an asset or a brand (objType); a logged-in user's typed comment is posted and
 * shown.
 */
public class VodCommentFragment extends Fragment {
	private static final int PAGE_SIZE = 50;
	private ListView list;
	private EditText input;

	/**
	 * Build the fragment with this factory rather than the constructor, because parameters reads
	 * both values from the arguments.
	 */
	public static VodCommentFragment newInstance(String resourceCode, int objType) {
		VodCommentFragment fragment = new VodCommentFragment();
		Bundle args = new Bundle();
		args.putString("resourceCode", resourceCode);
		args.putInt("objType", objType);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A fresh request on every call, so paging fields set by load never reach send, and send's
	 * fields never reach load.
	 */
	private CommentParameters parameters() {
		CommentParameters parameters = new CommentParameters();
		parameters.setResourceCode(getArguments().getString("resourceCode"));
		parameters.setObjType(getArguments().getInt("objType"));
		return parameters;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vod_comment, container, false);
		list = (ListView) view.findViewById(R.id.comment_list);
		input = (EditText) view.findViewById(R.id.comment_input);
		view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// The load runs in onCreateView, so every recreated view fetches the comments again.
		load();
		return view;
	}

	private void load() {
		CommentParameters parameters = parameters();
		// Only the first 50 comments are requested, and no later pages are loaded.
		parameters.setCurPage(1);
		parameters.setPageSize(PAGE_SIZE);
		IDFMsisAgent.getInstance().getComments(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// getActivity is null once the fragment is detached, so a late reply is dropped.
				// checkResult has to pass before the reply is cast to CommentJson.
				if (getActivity() != null && BaseJsonBean.checkResult(getActivity(), jsonBean)) {
					List<String> rows = new ArrayList<String>();
					for (CommentInfo comment : ((CommentJson) jsonBean).getCommentList()) {
						// Each row is the name, a full-width colon, the content, two spaces and
						// the time.
						rows.add(comment.getUserName() + "：" + comment.getContent() + "  " + comment.getTime());
					}
					list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
				}
			}
		});
	}

	private void send() {
		String content = input.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty.
		if (content.length() == 0) {
			IDFToast.makeTextShort(getActivity(), R.string.value_empty);
			return;
		}
		// Content is checked before login, so a guest with empty input gets the empty message. A
		// guest's typed text stays in the field while the login screen opens, and the comment is
		// not posted afterwards.
		if (!Session.getInstance().isLogined()) {
			startActivity(new Intent(getString(R.string.activity_userlogin)));
			return;
		}
		CommentParameters parameters = parameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		// The name comes from the session's userInfo, so it is null when only a userCode was set.
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setContent(content);
		IDFMsisAgent.getInstance().addComment(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (getActivity() != null && BaseJsonBean.checkResult(getActivity(), jsonBean)) {
					// The field is cleared and the list reloaded only on success, so a failed post
					// keeps the text for another try.
					input.setText("");
					// The list is reloaded rather than appended to, so it shows the server's own
					// copy and order.
					load();
				}
			}
		});
	}
}
