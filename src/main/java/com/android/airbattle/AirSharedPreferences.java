/*
 * Keeps the level progress as one int under "levelnum" in the private preferences file "abdata".
 * It uses a static context that Initial must set first.
 */
package com.android.airbattle;

import android.content.Context;
import android.content.SharedPreferences;

public final class AirSharedPreferences {
	private static Context mContext = null;
	private static String mFileName = "abdata";
	
	public static void Initial(Context context)
	{
		mContext = context;
	}

	public static void SetLevelData(int num)
	{
		SharedPreferences mShared = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mShareData = mShared.edit();
		mShareData.putInt("levelnum", num);
		mShareData.commit();
	}
	
	public static int GetLevelData()
	{
		SharedPreferences mShared = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
		// Returns 0 when nothing has been saved yet.
		return mShared.getInt("levelnum", 0);
	}
}
