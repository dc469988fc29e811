/*
 * Holds state that every screen reads through static fields or getInstance(), and sets up shared
 * services once at process start. onCreate must run before anything calls getInstance(), reads
 * width or starts a request. It stores the instance, the screen width and the server URL used by
 * IDFAsyncTask, and starts the image loader that the adapters draw with. The favourite maps are
 * replaced wholesale through their setters.
 */
package com.galtedex.dvbott;

import android.app.Application;

import com.galtedex.enums.PackageType;
import com.galtedex.netdik.util.DownloadHelper;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.TreeMap;

import de.greenrobot.event.EventBus;

/**
 * The application: app-wide state and the event bus the screens talk over.
 */
public class MyApplication extends Application {
	public static EventBus eventBus = EventBus.getDefault();
	/**
	 * Which build this is; MainActivity wires the tablet views only when it is TOPWAY_PAD.
	 */
	public static PackageType packageType = PackageType.TOPWAY_PAD;
	/** True when the server has a newer version than this one. */
	public static boolean needUpdate;
	/** When the login screen was last closed without logging in, in milliseconds. */
	public static long loginDialogDismissTime;
	/** Seconds the server clock runs ahead of this device's. */
	public static long deltatime;
	/** Screen width in pixels. */
	public static int width;
	/** The net disk's downloads and uploads. */
	public static DownloadHelper downloadHelper;

	private static MyApplication instance;
	/** The user's VOD favourites by resource code. */
	private TreeMap<String, AssetListInfo> userFavourite = new TreeMap<String, AssetListInfo>();
	/** The user's favourite channels by resource code. */
	private TreeMap<String, ChannelInfo> myFavouriteChannels = new TreeMap<String, ChannelInfo>();

	/**
	 * Null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Returns the held map itself, so a change made by a caller is seen by every reader.
	 */
	public TreeMap<String, AssetListInfo> getUserFavourite() {
		return userFavourite;
	}

	public void setUserFavourite(TreeMap<String, AssetListInfo> userFavourite) {
		this.userFavourite = userFavourite;
	}

	public TreeMap<String, ChannelInfo> getMyFavouriteChannels() {
		return myFavouriteChannels;
	}

	public void setMyFavouriteChannels(TreeMap<String, ChannelInfo> myFavouriteChannels) {
		this.myFavouriteChannels = myFavouriteChannels;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Read once at start and not updated afterwards here.
		width = getResources().getDisplayMetrics().widthPixels;
		// Stored in IDFAsyncTask's static serverUrl before any screen can start a request.
		IDFAsyncTask.serverUrl = getString(R.string.server_url);
		downloadHelper = new DownloadHelper(this);
		// ImageLoader must be initialised before displayImage is called, as AssetAdapter does for
		// every row.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
