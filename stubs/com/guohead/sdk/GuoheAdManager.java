/*
 * Stand-in for the ad service's client library, which cannot be had here: init does nothing.
 */
package com.guohead.sdk;

public class GuoheAdManager {
	public static void init(String appId) {}
}
