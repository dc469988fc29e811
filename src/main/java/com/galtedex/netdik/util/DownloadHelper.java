/*
 * Keeps every net-disk transfer as a row of one SQLite table, holding its direction, state and
 * owning user, and runs the transfers themselves. download and upload first add a pending row;
 * finish then marks it done or deletes it, so a failed transfer leaves no record. Screens read
 * records back through getDownloadInfoByResourceCode. upload also posts UPLOAD_PENDING on the
 * application event bus when it starts, and UPLOADS_DONE once none of that user's uploads is
 * pending.
 */
package com.galtedex.netdik.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Base64;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.enums.LoadType;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.requestparameters.UploadFileParameters;
import com.galtedex.transport.util.IDFError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The net disk's transfers, kept in SQLite: downloads of the user's files to local storage and
 * uploads of local files, each pending until done. While uploads are pending it posts
 * EventAction 2101; when the last is done, 2104.
 */
public class DownloadHelper extends SQLiteOpenHelper {
	/**
	 * Values of the state column; failed transfers are deleted, so no failed state exists.
	 */
	public static final int STATE_DONE = 1;
	public static final int STATE_PENDING = 2;
	public static final int UPLOAD_PENDING = 2101;
	public static final int UPLOADS_DONE = 2104;
	/**
	 * The order matches the DownloadInfo constructor, which is fed these columns by index.
	 */
	private static final String[] COLUMNS = { "resourceCode", "fileName", "fileType", "localPath" };

	public DownloadHelper(Context context) {
		// Schema version 1; onUpgrade is empty, so any change to the table needs both a new
		// version and upgrade code.
		super(context, "netdisk_transfers.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// loadType holds LoadType.name(), such as "UPLOAD", and state holds STATE_DONE or
		// STATE_PENDING.
		db.execSQL("CREATE TABLE transfer (id INTEGER PRIMARY KEY AUTOINCREMENT, resourceCode TEXT, fileName TEXT,"
				+ " fileType INTEGER, localPath TEXT, loadType TEXT, state INTEGER, userCode TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The user's transfers of the direction and state; a null code or name matches any. */
	public List<DownloadInfo> getDownloadInfoByResourceCode(String resourceCode, String fileName, int state,
			LoadType loadType, String userCode) {
		// Every value goes in as a ? argument in the same order as its condition.
		StringBuilder where = new StringBuilder("state = ? AND loadType = ? AND userCode = ?");
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(state));
		args.add(loadType.name());
		args.add(userCode);
		// Optional filters are appended; a resourceCode with a null fileName gives four conditions
		// and four arguments.
		if (resourceCode != null) {
			where.append(" AND resourceCode = ?");
			args.add(resourceCode);
		}
		if (fileName != null) {
			where.append(" AND fileName = ?");
			args.add(fileName);
		}
		List<DownloadInfo> found = new ArrayList<DownloadInfo>();
		// Ordering by id returns records oldest first.
		Cursor cursor = getReadableDatabase().query("transfer", COLUMNS, where.toString(),
				args.toArray(new String[0]), null, null, "id");
		while (cursor.moveToNext()) {
			found.add(new DownloadInfo(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
		}
		cursor.close();
		return found;
	}

	private long add(String resourceCode, String fileName, int fileType, String localPath, LoadType loadType,
			String userCode) {
		ContentValues values = new ContentValues();
		values.put("resourceCode", resourceCode);
		values.put("fileName", fileName);
		values.put("fileType", fileType);
		values.put("localPath", localPath);
		values.put("loadType", loadType.name());
		// Every new row starts pending.
		values.put("state", STATE_PENDING);
		values.put("userCode", userCode);
		// Returns the new row's id, or -1 if the insert fails; finish later uses this id.
		return getWritableDatabase().insert("transfer", null, values);
	}

	/** Marks the transfer done, or forgets it when it failed. */
	private void finish(long id, boolean done) {
		String[] args = { String.valueOf(id) };
		if (done) {
			ContentValues values = new ContentValues();
			values.put("state", STATE_DONE);
			getWritableDatabase().update("transfer", values, "id = ?", args);
		} else {
			getWritableDatabase().delete("transfer", "id = ?", args);
		}
	}

	/** Told once a download has ended, and whether the file was kept. */
	public interface OnDownloaded {
		void onDownloaded(boolean ok);
	}

	/** Downloads the file into the app's net-disk folder; done is told once it has ended. */
	public void download(Context context, final Content content, String userCode, final OnDownloaded done) {
		// The file is named after the content name in the app's external "netdisk" folder, so a
		// second download with the same name writes to the same file.
		final File target = new File(context.getExternalFilesDir("netdisk"), content.getContentName());
		// The row is added on the calling thread before the task starts, so it is pending while
		// the copy runs.
		final long id = add(content.getContentID(), content.getContentName(), content.getFileType(),
				target.getPath(), LoadType.DOWNLOAD, userCode);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... nothing) {
				// Creates the netdisk folder if it is missing.
				target.getParentFile().mkdirs();
				// try-with-resources closes both streams whether or not the copy succeeds.
				try (InputStream in = new URL(content.getUrl()).openStream();
						OutputStream out = new FileOutputStream(target)) {
					copy(in, out);
					return true;
				} catch (IOException e) {
					// Any IOException, including one while opening the URL, reports false.
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// onPostExecute runs on the main thread, so the record is updated before the
				// caller is told.
				finish(id, ok);
				done.onDownloaded(ok);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// The loop ends at end of stream, where read returns -1.
		for (int read; (read = in.read(buffer)) > 0;) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * The whole file is held in memory.
	 */
	private static byte[] read(File file) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(file)) {
			copy(in, bytes);
		}
		return bytes.toByteArray();
	}

	/** Uploads the local file to the user's net disk. */
	public void upload(File file, int fileType, final String userCode) throws IOException {
		UploadFileParameters parameters = new UploadFileParameters();
		parameters.setUserCode(userCode);
		parameters.setFileName(file.getName());
		parameters.setFileType(fileType);
		// Base64 without line breaks turns every 3 bytes into 4 characters, so a 3 MB file becomes
		// about 4 MB of text.
		parameters.setContent(Base64.encodeToString(read(file), Base64.NO_WRAP));
		// The row is added only after reading; if reading throws, no row is added, no event is
		// posted, and the exception reaches the caller.
		final long id = add(null, file.getName(), fileType, file.getPath(), LoadType.UPLOAD, userCode);
		// Posted at the start of every upload.
		MyApplication.eventBus.post(new EventAction(UPLOAD_PENDING, null));
		IDFNetDiskAgent.getInstance().uploadFile(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// Success requires a non-null answer with ret 0.
				ended(jsonBean != null && jsonBean.getRet() == 0);
			}

			@Override
			public void onError(IDFError error) {
				ended(false);
			}

			private void ended(boolean ok) {
				finish(id, ok);
				// Checks the pending uploads of the same user after finishing this one; with two
				// uploads running, the first to end still leaves one pending, and only the second
				// posts UPLOADS_DONE.
				if (getDownloadInfoByResourceCode(null, null, STATE_PENDING, LoadType.UPLOAD, userCode).isEmpty()) {
					MyApplication.eventBus.post(new EventAction(UPLOADS_DONE, null));
				}
			}
		});
	}
}
