/*
 * Holds one collectable gift: name, description, bitmaps and a Gift_Info giving its effect type
 * and either an amount or a weapon. loadxml fills these from a gift's XML element, with the value
 * string from the level supplying the amount or the weapon name.
 */
package com.android.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Gift_Ground {
	/**
	 * Weapon types 4 and 5 carry a weapon set through the second constructor; the other types
	 * carry a numeric amount.
	 */
	class Gift_Info {
		public static final int GIFTTYPE_BLOODDRUG = 1;
		public static final int GIFTTYPE_ATTACKPOWER = 2;
		public static final int GIFTTYPE_DEFENDPOWER = 3;
		public static final int GIFTTYPE_WEAPON = 4;
		public static final int GIFTTYPE_WEAPON_TEMP = 5;
		public static final int GIFTTYPE_POWERDRUG = 6;

		int mType = GIFTTYPE_BLOODDRUG;
		float mNum = 1;
		Weapon_Ground mWeaponLib = null;

		int mSoundID = -1;

		Gift_Info(int type, float num) {
			mType = type;
			mNum = num;
		}

		Gift_Info(int type, Weapon_Ground weaponLib) {
			mType = type;
			mWeaponLib = weaponLib;
		}
	}

	// 名称
	String mGiftName = "";
	String mGiftDes = "";

	// 图形形态数据
	Bitmaps_Ground mGift = new Bitmaps_Ground();
	Gift_Info mGiftInfo = null;

	public void free() {
		mGift.free();
		mGiftInfo = null;
	}

	/**
	 * Returns 1 even when no ftype child appears, leaving mGiftInfo null; only a failed bitmap
	 * load frees and returns 0.
	 */
	public int loadxml(ScreenInfo mScreen, Element giftElement, String gValue) {
		Element childNode;
		NodeList childsNodes = giftElement.getChildNodes();

		for (int j = 0; j < childsNodes.getLength(); j++) {
			Node node = childsNodes.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				childNode = (Element) node;

				if ("fname".equals(childNode.getNodeName())) {
					mGiftName = childNode.getFirstChild().getNodeValue();
				} else if ("fdes".equals(childNode.getNodeName())) {
					mGiftDes = childNode.getFirstChild().getNodeValue();
				} else if ("maps".equals(childNode.getNodeName())) { // 读取位图集
					if (mGift.loadXml(mScreen, childNode) != 1) {
						free();
						return 0;
					}
				} else if ("ftype".equals(childNode.getNodeName())) {
					int mgiftType = Integer.parseInt(childNode.getFirstChild()
							.getNodeValue());
					if (mgiftType == Gift_Info.GIFTTYPE_WEAPON
							|| mgiftType == Gift_Info.GIFTTYPE_WEAPON_TEMP) {
						// For weapon gifts gValue names the weapon, looked up in the shared
						// GameLib.
						mGiftInfo = new Gift_Info(mgiftType, mScreen.mThread.mGameLib.mWeaponsLib
								.getWeapon(gValue));
					} else {
						mGiftInfo = new Gift_Info(mgiftType, Float.parseFloat(gValue));
					}
				} else if ("fsoundid".equals(childNode.getNodeName())) {
					// mGiftInfo is created by the ftype element, so ftype has to come before
					// fsoundid among the children.
					mGiftInfo.mSoundID = mScreen.mSound.getSoundFileID(childNode.getFirstChild().getNodeValue());
				}
			}
		}

		return 1;
	}
}
