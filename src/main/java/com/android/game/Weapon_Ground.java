/*
 * Reads one weapon definition from child elements and keeps the defaults for absent ones;
 * Fly_Plane uses rate and speed when firing, and GameBloc uses life and power.
 */
package com.android.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 武器：子弹位图、速度、威力（伤害）、射速（几帧一发）、射程（子弹飞几帧）。
 */
class Weapon_Ground {
	String mWeaponName = "";
	Bitmaps_Ground mBullet = new Bitmaps_Ground();
	float mSpeed = 10;
	float mPower = 1;
	int mRate = 5;
	int mLife = 30;

	public int loadxml(ScreenInfo mScreen, Element weaponElement) {
		for (Node node = weaponElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = node.getNodeName(), text = node.getTextContent().trim();
			if ("wname".equals(name)) {
				mWeaponName = text;
			} else if ("maps".equals(name)) {
				// A failed bullet bitmap stops parsing; later elements are not read.
				if (mBullet.loadXml(mScreen, (Element) node) != 1)
					return 0;
			} else if ("speed".equals(name)) {
				mSpeed = Float.parseFloat(text);
			} else if ("power".equals(name)) {
				mPower = Float.parseFloat(text);
			} else if ("rate".equals(name)) {
				mRate = Integer.parseInt(text);
			} else if ("life".equals(name)) {
				// Speed times life is the range: the defaults 10 and 30 give 300 field units.
				mLife = Integer.parseInt(text);
			}
		}
		return 1;
	}

	public void free() {
		mBullet.free();
	}
}
