/*
 * Wraps one looping background track and a pool of sound effects. Effects are loaded by raw
 * resource name into ids that playSound takes, and every method copes with a missing track.
 * release frees both players, and neither is created again.
 */
package com.android.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.android.airbattle.R;

/**
 * 游戏声音：背景音乐用 MediaPlayer，音效用 SoundPool。没有媒体支持时 MediaPlayer.create 返回
 * null，背景音乐就不播放。
 */
public class GameSound {
	private Context mContext = null;
	/**
	 * At most 4 effects sound at the same time.
	 */
	private SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private MediaPlayer mBackMusic = null;

	public GameSound(Context context) {
		mContext = context;
		mBackMusic = MediaPlayer.create(context, R.raw.backmusic);
		if (mBackMusic != null)
			mBackMusic.setLooping(true);
	}

	// 加载 raw 中的音效，没有这个文件时返回 -1
	public int getSoundFileID(String rawName) {
		int rID = mContext.getResources().getIdentifier(rawName, "raw",
				mContext.getPackageName());
		// getIdentifier gives 0 for an unknown name, which becomes -1 here; a loaded sound gets a
		// positive id from SoundPool.
		return (rID > 0) ? mSoundPool.load(mContext, rID, 1) : -1;
	}

	public void playSound(int soundID) {
		// Ids of 0 or below, such as the -1 for a missing file, are ignored.
		if (soundID > 0)
			mSoundPool.play(soundID, 1, 1, 0, 0, 1);
	}

	public void playBackMusic() {
		if (mBackMusic != null)
			mBackMusic.start();
	}

	public void puaseBackMusic() {
		if (mBackMusic != null && mBackMusic.isPlaying())
			mBackMusic.pause();
	}

	public void release() {
		mSoundPool.release();
		if (mBackMusic != null)
			mBackMusic.release();
		mBackMusic = null;
	}
}
