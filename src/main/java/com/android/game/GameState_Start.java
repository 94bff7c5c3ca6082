/*
 * Draws "Ready" and then "Go!" centred over whatever frame the caller drew first, for FRAMECOUNT
 * calls, returning true on the last.
 */
package com.android.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.android.airbattle.R;

/**
 * 开始动画：画在战场之上，先 "Ready" 后 "Go!"，55 毫秒一帧，约 1.5 秒。
 */
public class GameState_Start {
	private static final int FRAMECOUNT = 27;
	private ScreenInfo mScreen;
	private Paint mPaint = new Paint();
	private int mFrame = 0;

	public GameState_Start(ScreenInfo screen) {
		mScreen = screen;
		mPaint.setColor(Color.YELLOW);
		mPaint.setTextSize(48);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
	}

	// 最后一帧返回 true
	public boolean DrawNextFrame(Canvas c) {
		mFrame++;
		// 27 * 2 / 3 is 18 in integer arithmetic, so frames 1 to 18 show ready and frames 19 to 27
		// show go; the string is looked up on every call.
		int text = (mFrame <= FRAMECOUNT * 2 / 3) ? R.string.gamestate_ready : R.string.gamestate_go;
		c.drawText(mScreen.mThread.GetStringText(text), mScreen.mFaceRect.exactCenterX(),
				mScreen.mFaceRect.exactCenterY(), mPaint);
		return mFrame >= FRAMECOUNT;
	}

	public void Destory() {
		mPaint = null;
	}
}
