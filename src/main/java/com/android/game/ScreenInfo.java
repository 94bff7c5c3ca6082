/*
 * Shared state handed to every game object: the thread and sound, the screen geometry and scale,
 * the game time and the latest touch. The geometry fields keep their defaults until the owner
 * fills them, so a reader before then sees scale 1 and zero size.
 */
package com.android.game;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 屏幕与游戏的公用信息，由 GameThread 建立，交给各个游戏对象。
 */
public class ScreenInfo {
	/**
	 * 触摸事件的副本。MotionEvent 在分发之后会被回收，所以只留下动作和坐标；mAction 为 -1 时没有
	 * 待处理的触摸。
	 */
	public static class MotionInfo {
		public int mAction = -1;
		public float mX = 0;
		public float mY = 0;

		/**
		 * Only the latest event is kept: a DOWN followed by an UP before the next frame leaves
		 * just the UP.
		 */
		public void setEvent(MotionEvent event) {
			mX = event.getX();
			mY = event.getY();
			mAction = event.getAction();
		}
	}

	public GameThread mThread = null;
	public GameSound mSound = null;
	public Rect mFaceRect = new Rect(); // 显示区域（像素）
	public Rect mCameraRect = new Rect(); // 主角在视窗中的活动范围
	public float mScale = 1; // 缩放比例
	public float mWidth = 0; // 按比例的视窗大小
	public float mHeight = 0;
	public float mRadiusW = 0;
	public float mRadiusH = 0;
	public long mTimeCount = 0; // 游戏时间（毫秒）
	public MotionInfo mMotionEvent = new MotionInfo();
}
