/*
 * Static helpers that read connectivity, app version, CPU ABI and telephony identifiers from
 * system services. Each helper turns a missing service, a missing network or a thrown exception
 * into false, "none" or an empty string instead of failing. The network methods share
 * activeNetwork and the telephony methods share telephony.
 */
package com.nd.hilauncherdev.classifier;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and network facts that the ring screens check and send to the ring server.
 */
public final class GroupLabelComparator {

	/**
	 * Connected means the active network reports isConnected; with no ConnectivityManager or no
	 * active network the result is false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * The active network's type name, such as "WIFI" or "MOBILE"; "none" without a network.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null || info.getTypeName() == null ? "none" : info.getTypeName();
	}

	public static String getAppVersion(Context context) {
		try {
			// Any failure, such as the package not being found, yields an empty string rather than
			// an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getCpuModel() {
		// The first SUPPORTED_ABIS entry is the device's preferred ABI; an empty array gives an
		// empty string.
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	}

	/**
	 * Empty when the phone state may not be read.
	 */
	public static String getImei(Context context) {
		try {
			// A missing permission or a null service makes this throw, and the catch turns that
			// into an empty string.
			return telephony(context).getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the service is unavailable, so callers need only one null test.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
