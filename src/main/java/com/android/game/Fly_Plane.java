/*
 * Simulates one plane on the field, frame by frame. It copies speed, blood and weapons from a
 * Master_Ground, which it keeps using for the bitmap, the turn limit and the blood cap. TurnTo or
 * SetFlyRotate set the turn; Fly then applies it, moves along the heading and adds bullets to the
 * caller's list. Touch and Distance serve GameBloc's hit and firing checks, and TakeGift changes
 * only this plane's own stats and weapon lists.
 */
package com.android.game;

import java.util.ArrayList;

import android.graphics.Canvas;

/**
 * 战场上飞行的飞机：主角飞机或一架敌机。位置是战场坐标，角度 0 朝上，顺时针为正。
 */
public class Fly_Plane {
	Master_Ground mGround;
	float mX, mY;
	float mAngle = 0;
	float mSpeed, mBlood;
	float mAttack = 1;
	float mDefend = 1;
	ArrayList<Weapon_Ground> mWeapons;
	int mWeaponIndex = 0;
	int mRotateDir = 0; // 0 直飞，1 右转，2 左转
	int mRotateStep = 0; // 每帧转动的角度
	boolean mFire = false;
	private int mFireWait = 0; // 离下一发还有几帧

	Fly_Plane(Master_Ground ground, float x, float y) {
		mGround = ground;
		mX = x;
		mY = y;
		mSpeed = ground.mSpeed;
		mBlood = ground.mBlood;
		// A copy, so weapons picked up for this level only stay out of the Master_Ground list.
		mWeapons = new ArrayList<Weapon_Ground>(ground.mWeapons);
	}

	// 选上一个武器，到头后转到最后一个
	public void SelPristWeapon() {
		// Adding size() - 1 keeps the sum non-negative; with 3 weapons, index 0 becomes (0 + 2) %
		// 3 = 2.
		mWeaponIndex = (mWeaponIndex + mWeapons.size() - 1) % mWeapons.size();
	}

	// 选下一个武器，到尾后转到第一个
	public void SelNextWeapon() {
		mWeaponIndex = (mWeaponIndex + 1) % mWeapons.size();
	}

	public void SetFlyRotate(int dir, int step) {
		mRotateDir = dir;
		mRotateStep = step;
	}

	public void StartFire() {
		mFire = true;
	}

	public void StopFire() {
		mFire = false;
	}

	Weapon_Ground Weapon() {
		return mWeapons.get(mWeaponIndex);
	}

	// 转向 (x, y)，每帧最多转 mGround.mTurn 度
	void TurnTo(float x, float y) {
		// atan2(dx, -dy) measures from straight up and clockwise because screen y grows downward;
		// a target 150 to the right gives 90 degrees.
		float diff = (float) Math.toDegrees(Math.atan2(x - mX, mY - y)) - mAngle;
		// Java's % keeps the sign, so adding 540 makes the value positive before it wraps into
		// [-180, 180); a raw difference of 350 becomes -10, a 10-degree left turn.
		diff = ((diff % 360) + 540) % 360 - 180;
		// The step is cut to an int and capped at mTurn: a 90-degree gap turns 5 per frame when
		// mTurn is 5, and a gap under 1 degree gives step 0.
		SetFlyRotate((diff > 0) ? 1 : 2, (int) Math.min(mGround.mTurn, Math.abs(diff)));
	}

	// 飞行一帧：转向，向前飞，开火时每 mRate 帧向 bullets 加一发当前武器的子弹
	void Fly(ArrayList<GameBloc.Field_Item> bullets) {
		if (mRotateDir == 1)
			mAngle += mRotateStep;
		else if (mRotateDir == 2)
			mAngle -= mRotateStep;
		// Heading unit vector: angle 90 gives (1, 0), moving right.
		float dx = (float) Math.sin(Math.toRadians(mAngle));
		float dy = (float) -Math.cos(Math.toRadians(mAngle));
		mX += dx * mSpeed;
		mY += dy * mSpeed;

		// The wait counts down even while not firing, and each shot resets it to mRate, so a held
		// trigger fires once every mRate frames and the first shot after a pause comes at once.
		if (mFireWait > 0)
			mFireWait--;
		if (mFire && mFireWait == 0) {
			Weapon_Ground weapon = Weapon();
			// The bullet starts at the plane's new position and flies along the same heading at
			// the weapon's speed.
			bullets.add(new GameBloc.Field_Item(mX, mY, mAngle, dx * weapon.mSpeed,
					dy * weapon.mSpeed, weapon));
			mFireWait = weapon.mRate;
		}
	}

	// 以 (x, y) 为中心、w x h 大小的物体是否碰到飞机；子弹的 w、h 为 0
	boolean Touch(float x, float y, float w, float h) {
		// Overlap of axis-aligned boxes that ignores rotation; a bullet hits a 40-wide plane when
		// it is within 20 horizontally of the centre.
		return Math.abs(x - mX) * 2 < mGround.mPlane.Width() + w
				&& Math.abs(y - mY) * 2 < mGround.mPlane.Height() + h;
	}

	float Distance(Fly_Plane plane) {
		return (float) Math.hypot(plane.mX - mX, plane.mY - mY);
	}

	// 拾取礼物
	void TakeGift(Gift_Ground.Gift_Info info) {
		switch (info.mType) {
		case Gift_Ground.Gift_Info.GIFTTYPE_BLOODDRUG:
			// Blood is capped at the Master_Ground's starting blood.
			mBlood = Math.min(mBlood + info.mNum, mGround.mBlood);
			break;
		case Gift_Ground.Gift_Info.GIFTTYPE_ATTACKPOWER:
			mAttack += info.mNum;
			break;
		case Gift_Ground.Gift_Info.GIFTTYPE_DEFENDPOWER:
			mDefend += info.mNum;
			break;
		case Gift_Ground.Gift_Info.GIFTTYPE_WEAPON: // 本局以后各关都带着，并且本关也有
			if (!mGround.mWeapons.contains(info.mWeaponLib))
				mGround.mWeapons.add(info.mWeaponLib);
		// GIFTTYPE_WEAPON has no break and falls through to here, which also adds the weapon to
		// this plane; the contains checks keep duplicates out of both lists.
		case Gift_Ground.Gift_Info.GIFTTYPE_WEAPON_TEMP: // 只在本关
			if (!mWeapons.contains(info.mWeaponLib))
				mWeapons.add(info.mWeaponLib);
			break;
		case Gift_Ground.Gift_Info.GIFTTYPE_POWERDRUG:
			mSpeed += info.mNum;
			break;
		}
	}

	void Draw(Canvas c) {
		mGround.mPlane.Draw(c, mX, mY, mAngle);
	}
}
