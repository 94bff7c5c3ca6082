/*
 * Holds the game data and loads it from raw XML through the thread. LoadResMain reads the weapon
 * library and then the master plane. LoadResLevel reads one level element into a background, a foe
 * release list with its timings, and a gift library. Each loader frees its old data first and
 * frees again on failure, returning 1 only when everything loads; GameBloc reads these fields
 * while a level runs.
 */
package com.android.game;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 游戏资源库。主数据（武器库、主角飞机）整局保留；关卡数据（名称、背景、敌机、礼物）每关重新加载。
 */
public class GameLib {
	public Weapons_Lib mWeaponsLib = new Weapons_Lib();
	public Master_Ground mMasterGround = null;
	public State_Ground mStateGround = new State_Ground();

	public String mLevelName = "";
	Bitmaps_Ground mBackGround = new Bitmaps_Ground();
	Master_Ground[] mLevelFoes = new Master_Ground[0]; // 按出场顺序
	int[] mFoeIntervals = new int[0]; // 每架敌机在上一架之后多少毫秒出场
	Gifts_Lib mGiftsLib = new Gifts_Lib();

	// 加载武器库和主角飞机，成功返回 1
	public int LoadResMain(ScreenInfo mScreen, String masterName) {
		FreeResMain();
		// Weapons load first because Master_Ground.loadxml resolves its weapon names through
		// mScreen.mThread.mGameLib.mWeaponsLib.
		if (mWeaponsLib.loadxml(mScreen, mScreen.mThread.readRawXmlFile("weapons")) != 1)
			return 0;
		mMasterGround = new Master_Ground();
		if (mMasterGround.loadxml(mScreen, mScreen.mThread.readRawXmlFile(masterName)) != 1) {
			FreeResMain();
			return 0;
		}
		return 1;
	}

	public void FreeResMain() {
		if (mMasterGround != null)
			mMasterGround.free();
		mMasterGround = null;
		mWeaponsLib.free();
	}

	// 加载一关：lname 名称，maps 背景，foe 敌机（type、count、interval），gifts 礼物。成功返回 1
	public int LoadResLevel(ScreenInfo mScreen, Element levelElement) {
		FreeResLevel();
		Element foesRoot = mScreen.mThread.readRawXmlFile("foes");
		ArrayList<Master_Ground> foes = new ArrayList<Master_Ground>();
		ArrayList<Integer> intervals = new ArrayList<Integer>();
		int result = 1;

		// The loop stops at the first part that fails; the rest of the element is not read.
		for (Node node = levelElement.getFirstChild(); node != null && result == 1; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element child = (Element) node;
			String name = child.getNodeName();
			if ("lname".equals(name)) {
				mLevelName = child.getTextContent().trim();
			} else if ("maps".equals(name)) {
				result = mBackGround.loadXml(mScreen, child);
			} else if ("foe".equals(name)) {
				Master_Ground foe = new Master_Ground();
				// Added before loading, so if loading fails FreeResLevel still releases whatever
				// bitmaps it got.
				foes.add(foe);
				result = foe.loadxml(mScreen, GameXmlRader.GetElementByName(child.getAttribute("type"), foesRoot));
				// count repeats the same Master_Ground object: count 3 gives three entries for a
				// single load. A missing or non-numeric count or interval makes parseInt throw.
				for (int i = 1; i < Integer.parseInt(child.getAttribute("count")); i++)
					foes.add(foe);
				// Every entry this element added gets its interval: count 3 with interval 2000
				// appends 2000 three times, which keeps the two arrays the same length.
				while (intervals.size() < foes.size())
					intervals.add(Integer.valueOf(child.getAttribute("interval")));
			} else if ("gifts".equals(name)) {
				result = mGiftsLib.loadxml(mScreen, child);
			}
		}

		// Built even on failure, so FreeResLevel below can reach every foe loaded so far.
		mLevelFoes = foes.toArray(new Master_Ground[0]);
		mFoeIntervals = new int[intervals.size()];
		for (int i = 0; i < mFoeIntervals.length; i++)
			mFoeIntervals[i] = intervals.get(i);
		if (result != 1)
			FreeResLevel();
		return result;
	}

	public void FreeResLevel() {
		mLevelName = "";
		mBackGround.free();
		// A foe repeated by count is freed once per entry; Bitmaps_Ground.free does nothing after
		// its first call.
		for (Master_Ground foe : mLevelFoes)
			foe.free();
		mLevelFoes = new Master_Ground[0];
		mFoeIntervals = new int[0];
		mGiftsLib.free();
	}
}
