/*
 * Loads a set of drawables named by the map children of one XML element and draws the first of
 * them, centred and rotated. loadXml must succeed before Width, Height or Draw are called, since
 * all three read index 0. free releases every bitmap and can be called again with no effect.
 */
package com.android.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 位图集：maps 元素中每个 map 子元素是一个 drawable 的名称。画的是第一张。
 */
class Bitmaps_Ground {
	Bitmap[] mBitmaps = null;

	// 全部位图都加载成功时返回 1，否则释放并返回 0
	public int loadXml(ScreenInfo mScreen, Element maps) {
		free();
		NodeList mapNodes = maps.getElementsByTagName("map");
		mBitmaps = new Bitmap[mapNodes.getLength()];
		for (int i = 0; i < mBitmaps.length; i++) {
			mBitmaps[i] = mScreen.mThread.getBitmap(mapNodes.item(i)
					.getTextContent().trim());
			if (mBitmaps[i] == null) {
				free();
				return 0;
			}
		}
		// An element with no map children gives an empty array and returns 0 without freeing it.
		return (mBitmaps.length > 0) ? 1 : 0;
	}

	public void free() {
		if (mBitmaps != null) {
			for (Bitmap b : mBitmaps) {
				if (b != null)
					b.recycle();
			}
			mBitmaps = null;
		}
	}

	int Width() {
		return mBitmaps[0].getWidth();
	}

	int Height() {
		return mBitmaps[0].getHeight();
	}

	// 以 (x, y) 为中心，旋转 angle 度画出
	void Draw(Canvas c, float x, float y, float angle) {
		c.save();
		c.rotate(angle, x, y);
		// Offsetting by half the size puts the bitmap's centre on (x, y), the same point rotate
		// turns about; a 40 x 60 bitmap at (100, 100) gets its corner at (80, 70).
		c.drawBitmap(mBitmaps[0], x - Width() / 2f, y - Height() / 2f, null);
		c.restore();
	}
}
