/*
 * Stand-in for the analytics service's client library, which cannot be had here. It keeps only
 * the members that the game calls, and each does nothing: no data is collected or sent.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void setUpdateOnlyWifi(boolean onlyWifi) {}

	public static void update(Context context) {}

	public static void setReportPolicy(int policy) {}

	public static void onError(Context context) {}

	public static void onPause(Context context) {}

	public static void onResume(Context context) {}

	public static void onEvent(Context context, String eventId, String label) {}
}
