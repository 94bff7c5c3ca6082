/*
 * Callback that receives the level number of a clicked Level_Button.
 */
package com.android.controls;

public interface onLevelButtonClickListener {
	void OnClick(int levelnum);
}
