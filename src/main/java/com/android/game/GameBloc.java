/*
 * Runs one level's battle in field coordinates. Build places the master and the view. Each frame,
 * Move steers the master from the stored touch, scrolls the view, releases foes on their time
 * intervals, and flies the foes and bullets; DrawCurrentFrame then paints the field scaled and
 * offset by the view. AttackScan applies hits, downs foes, drops and collects gifts, and asks the
 * thread to end the level on a win or a loss. The foe list and timings come from GameLib; screen
 * size, time and touch come from the shared ScreenInfo.
 */
package com.android.game;

import java.util.ArrayList;
import java.util.Iterator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 一关的战场：主角飞机、敌机、子弹和礼物。GameThread 每帧调用 DrawNextFrame，游戏运行时再调用
 * AttackScan。
 */
public class GameBloc {
	// 场上的一发子弹或一个礼物
	static class Field_Item {
		/**
		 * mDX and mDY are the movement per frame; gifts leave them and mLife at 0 and are never
		 * moved.
		 */
		float mX, mY, mAngle, mDX, mDY;
		int mLife; // 子弹还能飞几帧
		Bitmaps_Ground mMaps;
		Weapon_Ground mWeapon;
		Gift_Ground mGift;

		Field_Item(float x, float y, float angle, float dx, float dy, Weapon_Ground weapon) {
			mX = x;
			mY = y;
			mAngle = angle;
			mDX = dx;
			mDY = dy;
			mWeapon = weapon;
			mLife = weapon.mLife;
			mMaps = weapon.mBullet;
		}

		Field_Item(float x, float y, Gift_Ground gift) {
			mX = x;
			mY = y;
			mGift = gift;
			mMaps = gift.mGift;
		}
	}

	static final float FOE_FIRE_RANGE = 250; // 敌机在这个距离之内开火

	private ScreenInfo mScreen;
	private GameLib mGameLib;
	public Fly_Plane mMaster = null;
	ArrayList<Fly_Plane> mFoes = new ArrayList<Fly_Plane>();
	ArrayList<Field_Item> mBullets = new ArrayList<Field_Item>(); // 主角的子弹
	ArrayList<Field_Item> mFoeBullets = new ArrayList<Field_Item>();
	ArrayList<Field_Item> mGifts = new ArrayList<Field_Item>();
	/**
	 * Also the index into mLevelFoes and mFoeIntervals of the next foe to release.
	 */
	int mFoeSent = 0; // 已出场的敌机数
	/**
	 * The mTimeCount value when the last foe was released; the next interval is measured from it.
	 */
	private long mLastFoeTime = 0;
	float mViewX = 0, mViewY = 0; // 视窗左上角的战场坐标

	public GameBloc(ScreenInfo screen, GameLib gameLib) {
		mScreen = screen;
		mGameLib = gameLib;
	}

	// 建立本关战场：主角在视窗中央，游戏时间从 0 开始
	public void Build() {
		UnBuild();
		mMaster = new Fly_Plane(mGameLib.mMasterGround, 0, 0);
		// Puts field point (0, 0), where the master starts, mRadiusW and mRadiusH in from the
		// view's top-left corner.
		mViewX = -mScreen.mRadiusW;
		mViewY = -mScreen.mRadiusH;
		mScreen.mTimeCount = 0;
		mLastFoeTime = 0;
		// Drops any touch left over from before, so the master starts flying straight.
		mScreen.mMotionEvent.mAction = -1;
	}

	public void UnBuild() {
		mFoes.clear();
		mBullets.clear();
		mFoeBullets.clear();
		mGifts.clear();
		mFoeSent = 0;
	}

	// 走一步再画
	public void DrawNextFrame(Canvas c) {
		Move();
		DrawCurrentFrame(c);
	}

	// 结束时的战场，画在结果之下
	public void DrawLastFrame(Canvas c) {
		DrawCurrentFrame(c);
	}

	public void DrawCurrentFrame(Canvas c) {
		c.save();
		c.scale(mScreen.mScale, mScreen.mScale);
		// After scaling, translating by the negated view corner maps field point (mViewX, mViewY)
		// to the screen's top-left.
		c.translate(-mViewX, -mViewY);
		// 背景平铺
		Bitmap back = mGameLib.mBackGround.mBitmaps[0];
		int bw = back.getWidth(), bh = back.getHeight();
		// Math.floor aligns the first tile at or before the view edge even for negative
		// coordinates: with mViewX at -240 and tiles 100 wide, tiles start at -300, while integer
		// division would start at -200 and leave a gap.
		for (float x = (float) Math.floor(mViewX / bw) * bw; x < mViewX + mScreen.mWidth; x += bw)
			for (float y = (float) Math.floor(mViewY / bh) * bh; y < mViewY + mScreen.mHeight; y += bh)
				c.drawBitmap(back, x, y, null);
		// Later draws cover earlier ones, so planes lie over bullets and gifts, and the master
		// lies over the foes.
		DrawItems(c, mGifts);
		DrawItems(c, mBullets);
		DrawItems(c, mFoeBullets);
		for (Fly_Plane foe : mFoes)
			foe.Draw(c);
		mMaster.Draw(c);
		c.restore();
		// Drawn after restore, so the status bar uses screen pixels and does not scroll.
		mGameLib.mStateGround.Draw(c, mMaster, FoesLeft());
	}

	// 碰撞检查：子弹伤害、敌机被击落与掉落礼物、拾取礼物、胜负
	public void AttackScan() {
		for (Iterator<Field_Item> it = mBullets.iterator(); it.hasNext();) {
			Field_Item b = it.next();
			// Each bullet damages at most one foe, the first in list order that it touches, and is
			// then removed.
			for (Fly_Plane foe : mFoes) {
				if (foe.Touch(b.mX, b.mY, 0, 0)) {
					// Damage scales with the master's attack: a power 2 bullet with attack 2 takes
					// 4 blood.
					foe.mBlood -= b.mWeapon.mPower * mMaster.mAttack;
					it.remove();
					break;
				}
			}
		}
		for (Iterator<Fly_Plane> it = mFoes.iterator(); it.hasNext();) {
			Fly_Plane foe = it.next();
			// Removal happens in a separate pass, so a foe hit by several bullets in one frame is
			// removed and drops a gift only once.
			if (foe.mBlood <= 0) {
				it.remove();
				Gift_Ground gift = mGameLib.mGiftsLib.GetRateGift();
				if (gift != null)
					mGifts.add(new Field_Item(foe.mX, foe.mY, gift));
			}
		}
		for (Iterator<Field_Item> it = mFoeBullets.iterator(); it.hasNext();) {
			Field_Item b = it.next();
			if (mMaster.Touch(b.mX, b.mY, 0, 0)) {
				// Defence divides the damage: power 4 against defend 2 costs 2 blood.
				mMaster.mBlood -= b.mWeapon.mPower / mMaster.mDefend;
				it.remove();
			}
		}
		for (Iterator<Field_Item> it = mGifts.iterator(); it.hasNext();) {
			Field_Item g = it.next();
			// Gifts add their own bitmap size to the overlap test, while bullets count as points.
			if (mMaster.Touch(g.mX, g.mY, g.mMaps.Width(), g.mMaps.Height())) {
				mMaster.TakeGift(g.mGift.mGiftInfo);
				mScreen.mSound.playSound(g.mGift.mGiftInfo.mSoundID);
				it.remove();
			}
		}

		// Loss is checked first, so if the master dies in the same frame the last foe falls, the
		// level is lost.
		if (mMaster.mBlood <= 0)
			mScreen.mThread.FormGBloc_GameOver();
		else if (FoesLeft() == 0)
			mScreen.mThread.FormGBloc_GameFinish();
	}

	// 还没出场的和还在场上的敌机
	int FoesLeft() {
		// With 5 foes in the level, 3 released and 1 still flying, this gives 5 - 3 + 1 = 3.
		return mGameLib.mLevelFoes.length - mFoeSent + mFoes.size();
	}

	private void Move() {
		// 触摸：按着时飞向手指并开火，抬起时直飞并停火
		ScreenInfo.MotionInfo touch = mScreen.mMotionEvent;
		// DOWN and MOVE stay pending, so the plane keeps steering toward a held finger every
		// frame.
		if (touch.mAction == MotionEvent.ACTION_DOWN || touch.mAction == MotionEvent.ACTION_MOVE) {
			// Touch coordinates are screen pixels; dividing by mScale and adding the view corner
			// gives the field point.
			mMaster.TurnTo(mViewX + touch.mX / mScreen.mScale, mViewY + touch.mY / mScreen.mScale);
			mMaster.StartFire();
		} else if (touch.mAction == MotionEvent.ACTION_UP) {
			// UP is consumed once, so later frames leave the rotation alone instead of resetting
			// it each time.
			touch.mAction = -1;
			mMaster.SetFlyRotate(0, 0);
			mMaster.StopFire();
		}
		mMaster.Fly(mBullets);

		// 视窗跟着主角移动，让主角留在 mCameraRect 之内
		Rect camera = mScreen.mCameraRect;
		// Shifts the view just enough to bring the master back to the nearest edge of the camera
		// box; a master 10 past camera.right moves the view 10 to the right.
		if (mMaster.mX - mViewX < camera.left)
			mViewX = mMaster.mX - camera.left;
		else if (mMaster.mX - mViewX > camera.right)
			mViewX = mMaster.mX - camera.right;
		if (mMaster.mY - mViewY < camera.top)
			mViewY = mMaster.mY - camera.top;
		else if (mMaster.mY - mViewY > camera.bottom)
			mViewY = mMaster.mY - camera.bottom;

		// 敌机按间隔一架一架地从视窗边上出场
		if (mFoeSent < mGameLib.mLevelFoes.length
				&& mScreen.mTimeCount - mLastFoeTime >= mGameLib.mFoeIntervals[mFoeSent]) {
			mLastFoeTime = mScreen.mTimeCount;
			SendFoe(mGameLib.mLevelFoes[mFoeSent++]);
		}
		for (Fly_Plane foe : mFoes) {
			foe.TurnTo(mMaster.mX, mMaster.mY);
			// Recomputed every frame, so a foe stops firing as soon as the master is 250 or more
			// away.
			foe.mFire = foe.Distance(mMaster) < FOE_FIRE_RANGE;
			foe.Fly(mFoeBullets);
		}
		// Bullets move after the planes have fired, so a new bullet already travels one step and
		// loses one life in its first frame.
		MoveItems(mBullets);
		MoveItems(mFoeBullets);
	}

	private void SendFoe(Master_Ground foeGround) {
		float x = mViewX, y = mViewY;
		// The foe appears at a random point on one of the four view edges, each edge with chance
		// 1/4.
		if (Math.random() < 0.5) { // 上边或下边
			x += (float) Math.random() * mScreen.mWidth;
			y += (Math.random() < 0.5) ? 0 : mScreen.mHeight;
		} else { // 左边或右边
			x += (Math.random() < 0.5) ? 0 : mScreen.mWidth;
			y += (float) Math.random() * mScreen.mHeight;
		}
		mFoes.add(new Fly_Plane(foeGround, x, y));
	}

	private static void MoveItems(ArrayList<Field_Item> items) {
		for (Iterator<Field_Item> it = items.iterator(); it.hasNext();) {
			Field_Item b = it.next();
			b.mX += b.mDX;
			b.mY += b.mDY;
			// A bullet with mLife 30 is removed on its 30th move.
			if (--b.mLife <= 0)
				it.remove();
		}
	}

	private static void DrawItems(Canvas c, ArrayList<Field_Item> items) {
		for (Field_Item item : items)
			item.mMaps.Draw(c, item.mX, item.mY, item.mAngle);
	}
}
