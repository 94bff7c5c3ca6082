/*
 * Draws the level title and a growing bar on black for FRAMECOUNT calls, then reports that it is
 * finished; the caller sets the pace and drops the object after Destory.
 */
package com.android.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.android.airbattle.R;

/**
 * 加载动画："Level N" 和进度条，100 毫秒一帧，约 1 秒。
 */
public class GameState_Loading {
	private static final int FRAMECOUNT = 10;
	private ScreenInfo mScreen;
	private String mText;
	private Paint mPaint = new Paint();
	private int mFrame = 0;

	public GameState_Loading(ScreenInfo screen, int level) {
		mScreen = screen;
		mText = String.format(screen.mThread.GetStringText(R.string.gamestate_level), level);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(32);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
	}

	// 最后一帧返回 true
	public boolean DrawNextFrame(Canvas c) {
		mFrame++;
		float w = mScreen.mFaceRect.width(), h = mScreen.mFaceRect.height();
		c.drawColor(Color.BLACK);
		c.drawText(mText, w / 2, h / 2 - 24, mPaint);
		// The bar spans the middle half and grows by a tenth each frame: on a face 480 wide, frame
		// 3 draws from 120 to 192, and frame 10 reaches 360.
		c.drawRect(w / 4, h / 2, w / 4 + w / 2 * mFrame / FRAMECOUNT, h / 2 + 12, mPaint);
		return mFrame >= FRAMECOUNT;
	}

	public void Destory() {
		// Drawing after this fails, because mPaint is gone.
		mPaint = null;
	}
}
