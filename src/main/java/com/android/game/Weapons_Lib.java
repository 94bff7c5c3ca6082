/*
 * Maps each child element's tag name to a parsed weapon and owns those weapons, freeing their
 * bitmaps in free; planes only refer to them.
 */
package com.android.game;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 武器库：raw 文件 weapons 中的每个元素是一把武器，按元素名查找。
 */
class Weapons_Lib {
	private HashMap<String, Weapon_Ground> mWeapons = new HashMap<String, Weapon_Ground>();

	public int loadxml(ScreenInfo mScreen, Element xmlRoot) {
		free();
		if (xmlRoot == null)
			return 0;
		for (Node node = xmlRoot.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Weapon_Ground weapon = new Weapon_Ground();
				// Stored before loading, so the free below also releases a weapon that failed part
				// way. The key is the tag name, not wname.
				mWeapons.put(node.getNodeName(), weapon);
				if (weapon.loadxml(mScreen, (Element) node) != 1) {
					free();
					return 0;
				}
			}
		}
		return 1;
	}

	// 没有这个名称时返回 null
	public Weapon_Ground getWeapon(String name) {
		return mWeapons.get(name);
	}

	public void free() {
		for (Weapon_Ground weapon : mWeapons.values())
			weapon.free();
		// Clearing means a second free finds nothing to release.
		mWeapons.clear();
	}
}
