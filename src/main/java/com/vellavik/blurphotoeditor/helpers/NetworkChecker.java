/*
 * Asks the system connectivity service for the default network and reports whether it is
 * connected.
 */
package com.vellavik.blurphotoeditor.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is connected.
 */
public class NetworkChecker {
	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network, and that counts as not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
