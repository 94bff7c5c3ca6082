/*
 * Shows one message (win, loss or any given text) on a translucent band across the middle for
 * FRAMECOUNT frames, then reports that it is finished; the boolean constructor only picks the win
 * or loss string. The canvas is not cleared, so the message appears over whatever was drawn first,
 * such as GameBloc.DrawLastFrame.
 */
package com.android.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.android.airbattle.R;

/**
 * 结果提示：过关、失败或错误信息，画在一条半透明的横条上，100 毫秒一帧，约 2 秒。
 */
public class GameState_Result {
	private static final int FRAMECOUNT = 20;
	private ScreenInfo mScreen;
	private String mText;
	private Paint mPaint = new Paint();
	private int mFrame = 0;

	public GameState_Result(ScreenInfo screen, boolean finished) {
		this(screen, screen.mThread.GetStringText(finished ? R.string.gamestate_win
				: R.string.gamestate_lost));
	}

	public GameState_Result(ScreenInfo screen, String message) {
		mScreen = screen;
		mText = message;
		mPaint.setTextSize(30);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
	}

	// 最后一帧返回 true
	public boolean DrawNextFrame(Canvas c) {
		mFrame++;
		float x = mScreen.mFaceRect.exactCenterX(), y = mScreen.mFaceRect.exactCenterY();
		// Black with alpha 0xC0, so the field behind stays faintly visible.
		mPaint.setColor(0xC0000000);
		// The band runs from 40 above to 30 below the text baseline.
		c.drawRect(0, y - 40, mScreen.mFaceRect.width(), y + 30, mPaint);
		mPaint.setColor(Color.WHITE);
		c.drawText(mText, x, y, mPaint);
		return mFrame >= FRAMECOUNT;
	}

	public void Destory() {
		mPaint = null;
	}
}
