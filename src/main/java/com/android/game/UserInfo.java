/*
 * Holds the player name, which defaults to "Player".
 */
package com.android.game;

/**
 * 玩家信息。
 */
public class UserInfo {
	public String mUserName = "Player";
}
