/*
 * Paints the status bar in screen pixels across the top of the canvas: the title on the first
 * line, then blood, current weapon name and remaining foes.
 */
package com.android.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 状态栏：标题、血量、当前武器、剩下的敌机。
 */
public class State_Ground {
	public String mTitleText = "";
	private Paint mPaint = new Paint();

	public State_Ground() {
		mPaint.setTextSize(18);
		mPaint.setAntiAlias(true);
	}

	void Draw(Canvas c, Fly_Plane master, int foesLeft) {
		mPaint.setColor(0x80000000);
		// A band 52 pixels tall in half-transparent black, as wide as the canvas.
		c.drawRect(0, 0, c.getWidth(), 52, mPaint);
		mPaint.setColor(Color.WHITE);
		c.drawText(mTitleText, 8, 22, mPaint);
		// Blood is truncated, so 0.6 shows as 0.
		c.drawText("Blood " + (int) master.mBlood + "   " + master.Weapon().mWeaponName
				+ "   Foes " + foesLeft, 8, 44, mPaint);
	}
}
