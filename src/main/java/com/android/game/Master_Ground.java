/*
 * Parses one plane definition and keeps its bitmap, stats and weapon list. Fly_Plane copies the
 * stats and weapons for each plane in flight but shares the bitmap and turn limit. Fields keep
 * their defaults when an element is absent, and unknown elements are skipped.
 */
package com.android.game;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 飞机数据：主角飞机（raw 文件 master_feiniao）或一种敌机（raw 文件 foes 中的一个元素）。
 */
class Master_Ground {
	String mMasterName = "";
	Bitmaps_Ground mPlane = new Bitmaps_Ground();
	float mBlood = 100;
	float mSpeed = 5;
	int mTurn = 5; // 自动转向时每帧最多转的角度
	ArrayList<Weapon_Ground> mWeapons = new ArrayList<Weapon_Ground>();

	public int loadxml(ScreenInfo mScreen, Element planeElement) {
		if (planeElement == null)
			return 0;
		for (Node node = planeElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = node.getNodeName(), text = node.getTextContent().trim();
			if ("mname".equals(name)) {
				mMasterName = text;
			} else if ("maps".equals(name)) {
				// Bitmaps_Ground.loadXml frees its own bitmaps on failure, so nothing more is
				// released here.
				if (mPlane.loadXml(mScreen, (Element) node) != 1)
					return 0;
			} else if ("blood".equals(name)) {
				mBlood = Float.parseFloat(text);
			} else if ("speed".equals(name)) {
				mSpeed = Float.parseFloat(text);
			} else if ("turn".equals(name)) {
				mTurn = Integer.parseInt(text);
			} else if ("weapon".equals(name)) {
				// Needs the weapon library loaded already; a name it does not know fails the whole
				// plane.
				Weapon_Ground weapon = mScreen.mThread.mGameLib.mWeaponsLib.getWeapon(text);
				if (weapon == null) {
					free();
					return 0;
				}
				mWeapons.add(weapon);
			}
		}
		return 1;
	}

	// 武器属于武器库，这里只释放飞机位图
	public void free() {
		mPlane.free();
	}
}
