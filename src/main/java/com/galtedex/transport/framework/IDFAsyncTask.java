/*
 * Runs one JSON-over-HTTP call per task. request builds a task and executes it, and onPreExecute
 * calls onStart on the main thread. doInBackground serializes the parameters with Gson, posts them
 * and parses the body into replyType. onPostExecute then hands either the result or the recorded
 * error to the listener. The error field is the only state carried from the background step to the
 * main thread. It is set only on failure, so a null error means onComplete runs, and it gets a
 * null bean if the body is empty. serverUrl is static and must be set before any task runs.
 */
package com.galtedex.transport.framework;

import android.os.AsyncTask;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The one request every agent call makes: POSTs the parameters as JSON to
 * {@code <serverUrl>/<path>}, maps the reply to the call's bean, and tells the listener on the
 * main thread.
 */
public class IDFAsyncTask extends AsyncTask<Void, Void, BaseJsonBean> {
	/**
	 * One Gson instance is shared by all tasks, since Gson is thread-safe. Its default
	 * configuration leaves null fields out of the request body, so unset String parameters are
	 * never sent.
	 */
	private static final Gson GSON = new Gson();

	/** The server's address; MyApplication sets it from R.string.server_url. */
	public static String serverUrl;

	private final String path;
	private final Object parameters;
	private final Class<? extends BaseJsonBean> replyType;
	private final RequestListener listener;
	/**
	 * Written only in doInBackground, on failure, and read in onPostExecute. AsyncTask orders
	 * these two calls, so no lock is needed.
	 */
	private IDFError error;

	private IDFAsyncTask(String path, Object parameters, Class<? extends BaseJsonBean> replyType,
			RequestListener listener) {
		this.path = path;
		this.parameters = parameters;
		this.replyType = replyType;
		this.listener = listener;
	}

	/**
	 * Starts the request and returns its task. Requests run one at a time in the order they were
	 * made, as AsyncTask's execute runs them: a screen told of a change just requested (the live
	 * screen's booking broadcast) asks only after that change is made.
	 */
	public static IDFAsyncTask request(String path, Object parameters,
			Class<? extends BaseJsonBean> replyType, RequestListener listener) {
		IDFAsyncTask task = new IDFAsyncTask(path, parameters, replyType, listener);
		// Each call makes a new task because an AsyncTask can be executed only once; a second
		// execute on the same task throws.
		task.execute();
		return task;
	}

	@Override
	protected void onPreExecute() {
		listener.onStart();
	}

	@Override
	protected BaseJsonBean doInBackground(Void... nothing) {
		HttpURLConnection connection = null;
		try {
			// One slash is always inserted, so serverUrl S and path P give S/P, and a serverUrl
			// that ends in a slash gives a double slash. A null serverUrl yields a malformed URL,
			// which the catch below turns into onError.
			connection = (HttpURLConnection) new URL(serverUrl + "/" + path).openConnection();
			// Connecting may take up to 10 s and each read up to 20 s. A timeout throws
			// SocketTimeoutException, an IOException, which ends in onError.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// The stream is closed once the body is written, so the whole request has gone out
			// before the response code is read.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(GSON.toJson(parameters).getBytes(StandardCharsets.UTF_8));
			}
			// Any status other than 200 counts as failure, even another 2xx code. The second
			// getResponseCode call only returns the cached code, for the message.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				error = new IDFError(-1, "HTTP " + connection.getResponseCode());
				return null;
			}
			try (InputStream in = connection.getInputStream();
					Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				// A malformed body makes Gson throw JsonSyntaxException, a RuntimeException, so
				// the catch below handles it as well as I/O failures.
				return GSON.fromJson(reader, replyType);
			}
		} catch (IOException | RuntimeException e) {
			// String.valueOf turns a null exception message into the text "null" rather than
			// passing null on.
			error = new IDFError(-1, String.valueOf(e.getMessage()));
			return null;
		} finally {
			// disconnect runs on every path, including the early return after a bad status.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(BaseJsonBean result) {
		// Exactly one of the two callbacks runs. If the returned task is cancelled, AsyncTask
		// calls onCancelled instead, and neither of them runs.
		if (error != null) {
			listener.onError(error);
		} else {
			listener.onComplete(result);
		}
	}
}
