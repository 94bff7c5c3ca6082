/*
 * Stand-in for the ad service's ad bar, which cannot be had here: an empty view group that
 * shows no ad.
 */
package com.guohead.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class GuoheAdLayout extends FrameLayout {
	public GuoheAdLayout(Context context) {
		super(context);
	}
}
