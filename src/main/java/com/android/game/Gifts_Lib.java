/*
 * Builds the set of gifts a level can drop and picks one at random. loadxml reads the count and
 * drop rate from the level element, loads each listed gift from the gifts raw XML and stores
 * cumulative thresholds; any failure frees everything and returns 0. GetRateGift rolls against
 * those thresholds.
 */
package com.android.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Gifts_Lib {
	public int GIFTCOUNT = 0;
	public int mGiftRate = 50;
		
	public Gift_Ground[] mGiftGround = null;
	private int[] mGiftRates = null;
	
	/**
	 * Resets only when the array exists; entries left null by a failed load are skipped.
	 */
	public void free() {
		if (mGiftGround != null) {
			for (int i = 0; i < GIFTCOUNT; i++) {
				if (mGiftGround[i] != null)
					mGiftGround[i].free();
			}

			GIFTCOUNT = 0;
			mGiftGround = null;
			mGiftRates = null;
		}
	}

	public int loadxml(ScreenInfo mScreen, Element childNode) {		
		GIFTCOUNT = Integer.parseInt(childNode.getAttribute("gcount"));
		mGiftRate = Integer.parseInt(childNode.getAttribute("frate"));
		mGiftGround = new Gift_Ground[GIFTCOUNT];
		mGiftRates = new int[GIFTCOUNT];
		
		Element giftElement;
		Element giftNode;

		int ccCount = 0;
		// Each gift's frate is subtracted from 100 to give falling thresholds: rates 30 and 20
		// store 70 and 50.
		int ccRate = 100;
		NodeList giftNodes = childNode.getChildNodes();
		Element xmlRoot = mScreen.mThread.readRawXmlFile("gifts");
		if (xmlRoot == null) {
			free();
			return 0;
		}

		for (int k = 0; k < giftNodes.getLength(); k++) {
			// Children past gcount are ignored, and too few fail the count check after the loop.
			if (ccCount >= GIFTCOUNT)
				break;

			Node node = giftNodes.item(k);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				giftNode = (Element) node;

				giftElement = GameXmlRader.GetElementByName(
						giftNode.getAttribute("giftname"), xmlRoot);
				if (giftElement == null) {
					free();
					return 0;
				} else {
					mGiftGround[ccCount] = new Gift_Ground();
					
					if (mGiftGround[ccCount].loadxml(mScreen, giftElement,
							giftNode.getAttribute("value")) != 1) {
						free();
						return 0;
					} else {
						ccRate -= Integer.parseInt(giftNode.getAttribute("frate"));
						mGiftRates[ccCount] = ccRate;
						ccCount++;
					}
				}
			}
		}

		if (ccCount != GIFTCOUNT) {
			free();
			return 0;
		}

		return 1;
	}

	// 随机得到一个礼物
	public Gift_Ground GetRateGift() {
		// First roll: with mGiftRate 50, about half of calls return no gift.
		if (Math.random() * 100 > mGiftRate)
			return null;

		// Second roll, 0 to 99, against the thresholds: with 70 and 50, 71 to 99 picks the first
		// gift, 51 to 70 the second, and 0 to 50 gives none.
		int nNum = (int) (Math.random() * 100);

		for (int i = 0; i < GIFTCOUNT; i++) {
			if (nNum > mGiftRates[i])
				return mGiftGround[i];
		}
		
		return null;
	}
}
