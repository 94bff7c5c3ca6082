/*
 * Runs the game loop on its own thread as a state machine. It first draws a background and loads
 * shared resources once, then each pass draws the frame for the current mGameState and waits so a
 * pass lasts about DRAWTIMER_INTERVAL ms. Loading, start and result animations end by moving to
 * the next state, and GameBloc reports game over or level finished through the FormGBloc
 * callbacks. ChangeGameState pairs states with their sensor and music side effects. Key, touch and
 * sensor input reach the player only in RUN, and after of_SysEnd stops the loop, run frees all
 * data.
 */
package com.android.game;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.airbattle.AirSharedPreferences;
import com.android.airbattle.R;
import com.mobclick.android.MobclickAgent;

import java.io.InputStream;

import org.w3c.dom.Element;

public class GameThread extends Thread {
	public static final int GAMESTATE_LOADING = 1;
	public static final int GAMESTATE_START = 2;
	public static final int GAMESTATE_RUN = 3;
	public static final int GAMESTATE_PAUSE = 4;
	public static final int GAMESTATE_OVER = 5;
	public static final int GAMESTATE_FINISH = 6;
	public static final int GAMESTATE_FINAL = 7;
	public static final int GAMESTATE_ERROR = 8;
	public static final int GAMESTATE_THREADEXIT = 9;
	/**
	 * Frame budget: RUN and START frames subtract their drawing time from this, and DoAccount adds
	 * it to the play time once per RUN frame.
	 */
	public static final long DRAWTIMER_INTERVAL = 55; // 绘图固定间隔时间（毫秒）

	private SurfaceHolder mHolder = null; // 显示的画布
	private Context mContext = null; // 上下问对象
	private Resources mRes = null;
	/**
	 * Loop flag, cleared by of_SysEnd or once the error message finishes; the run loop then exits
	 * and frees all data.
	 */
	private boolean mRun = false; // 线程类是否运行
	/**
	 * When false the loop draws nothing and only checks again every 500 ms; set from outside
	 * through of_SetSysState.
	 */
	private boolean mSystemState = false; // 系统状态，暂停与运行

	/**
	 * Shared with GameBloc and the resource loaders; its mThread field points back to this thread.
	 */
	public ScreenInfo mScreenInfo = new ScreenInfo();
	private UserInfo mUserInfo = new UserInfo();
	public GameLib mGameLib = null;
	public GameBloc mGBloc = null;

	/**
	 * Runs from 1 to 6 as advanced by GoNextLevel, and picks the levelN element in the levels XML.
	 */
	public int mLevelNum = 1; // 游戏等级
	public int mGameState = 0; // 游戏状态

	/**
	 * Each of these three animation objects is created on its first draw and dropped when its
	 * DrawNextFrame returns true, so the next entry into that state starts it over.
	 */
	private GameState_Loading ms_ObjLoading = null; // 加载，显示加载界面
	private GameState_Start ms_ObjStart = null; // 开始，显示开始界面
	private GameState_Result ms_ObjResult = null; // 阶段性的结果显示最后面

	private SensorManager chSensorManager = null; // 测感器管理
	private Sensor chSensor = null; // 测感器
	private SensorEventListener chSensorListener = null; // 测感器监听
	/**
	 * Keeps the listener from being registered or unregistered twice.
	 */
	private boolean chSensorIsStart = false; // 测感器是否活动

	public GameThread(SurfaceHolder surfaceHolder, Context context, int Level) {

		mLevelNum = Level;
		mHolder = surfaceHolder;
		mContext = context;
		mRes = mContext.getResources();
		// The back reference lets code holding only ScreenInfo reach this thread's loaders and
		// GameLib, as Gift_Ground and Gifts_Lib do.
		mScreenInfo.mThread = this;
		mScreenInfo.mSound = new GameSound(mContext);
		mGameLib = new GameLib();
		mGBloc = new GameBloc(mScreenInfo, mGameLib);

		// Only prepares the listener; it is registered when the state becomes START.
		InitialSensor();
	}

	/***************************************************************************
	 * 对外函数
	 **************************************************************************/
	// 改变系统状态
	public void of_SetSysState(boolean SysState) {
		mSystemState = SysState;
	}

	/***************************************************************************
	 * 回调函数，来自GameBloc
	 **************************************************************************/
	protected void FormGBloc_GameOver() {
		ChangeGameState(GAMESTATE_OVER);
	}

	protected void FormGBloc_GameFinish() {
		ChangeGameState(GAMESTATE_FINISH);

		// Only raises the stored level, so replaying an earlier level keeps the best progress.
		if (AirSharedPreferences.GetLevelData() < mLevelNum)
			AirSharedPreferences.SetLevelData(mLevelNum); // 保存进度
	}

	/***************************************************************************
	 * 游戏内部函数
	 **************************************************************************/
	// 系统启动
	public void of_SysRun() {
		// The guard keeps start() from being called twice, which Thread does not allow; the state
		// is set before start so the first loop pass begins loading.
		if (!mRun) {
			mRun = true;
			ChangeGameState(GAMESTATE_LOADING); // 启动加载游戏数据状态
			start();
		}
	}

	// 系统停止--应用程序退出时使用
	public void of_SysEnd() {
		// Must be called from another thread, since joining itself would never return; the retry
		// loop keeps waiting if interrupted, so this returns only after run has finished its
		// cleanup.
		mRun = false;
		boolean retry = true;

		while (retry) {
			try {
				join();
				retry = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// 改变游戏状态
	// to=LOADING 加载提示
	// to=START 开始提示
	// to=RUN 开始游戏
	// to=PAUSE 暂停游戏
	// to=OVER 游戏结束-经过提示
	// to=FINISH 游戏进入下一界-经过提示
	// to=FINAL 游戏结束
	public void ChangeGameState(int statdID) {
		mGameState = statdID;

		// LOADING and the other unlisted states only set the value; run acts on it on its next
		// pass.
		switch (mGameState) {
		case GAMESTATE_START: // 开始游戏，此状态需要等待后面的对象建立完成。为保证测感器第一时间数据正常-启动测感器
		{
			StartSensor();
		}
			break;
		case GAMESTATE_RUN: // 开始游戏，开启背影音乐状态，保证背影音乐第一时间播放
		{
			mScreenInfo.mSound.playBackMusic();
		}
			break;
		case GAMESTATE_PAUSE: // 暂停游戏，关闭背影音乐
		{
			mScreenInfo.mSound.puaseBackMusic();
		}
			break;

		case GAMESTATE_OVER: // 游戏结束，关闭测感器
		case GAMESTATE_FINISH:
		case GAMESTATE_FINAL:
		case GAMESTATE_ERROR:
		{
			StopSensor();
		}
			break;

		default:
			break;
		}
	}

	// 进入下一等级
	public void GoNextLevel() {
		// Finishing level 6 leads to FINAL instead of loading another level.
		if (mLevelNum < 6) {
			mLevelNum++;
			// Frees the finished level before LOADING so the loading animation runs without its
			// data; LoadLevelLib frees again before loading.
			UnLoadLevelLib();
			ChangeGameState(GAMESTATE_LOADING);
		} else {
			ChangeGameState(GAMESTATE_FINAL);
		}
	}

	/***************************************************************************
	 * 游戏线程
	 **************************************************************************/
	// 线程函数
	@Override
	public void run() {
		long updatetime = DRAWTIMER_INTERVAL;
		long starttime = 0;

		// Drawn once before the loop, while the shared resources load.
		DrawLoadMainResFrame(); //显示加载数据界面
		LoadMainLib(); //加载主要数据
		updatetime = DRAWTIMER_INTERVAL;

		// Each pass draws one frame for the current state, then waits updatetime ms; draw methods
		// may change the state themselves, which takes effect on the next pass.
		while (mRun) {
			if (mSystemState) {
				switch (mGameState) {
				case GAMESTATE_LOADING: {
					DrawLoadingFrame();

					updatetime = 100;
					break;
				}
				case GAMESTATE_START: {
					starttime = System.currentTimeMillis();
					DrawStartFrame();

					// Subtracts the drawing time from the budget: a 20 ms frame waits 35 ms, and a
					// frame of 55 ms or more gives zero or less and skips the wait.
					updatetime = DRAWTIMER_INTERVAL
							- (System.currentTimeMillis() - starttime);
					// Safe on every frame because StartSensor registers only once.
					StartSensor(); // 启动测感器
					break;
				}
				case GAMESTATE_RUN: {
					starttime = System.currentTimeMillis();
					DrawRunFrame();
					DoAccount(); // 系统积分数据更新
					updatetime = DRAWTIMER_INTERVAL
							- (System.currentTimeMillis() - starttime);
					break;
				}
				case GAMESTATE_PAUSE: {
					DrawPauseFrame();

					updatetime = 500;
					break;
				}
				case GAMESTATE_OVER: {
					DrawResultFrame(false);

					updatetime = 100;
					StopSensor(); // 关闭测感器
					break;
				}
				case GAMESTATE_FINISH: {
					DrawResultFrame(true);

					updatetime = 100;
					StopSensor(); // 关闭测感器
					break;
				}
				case GAMESTATE_FINAL: {
					DrawFinalFrame();

					updatetime = 100;
					StopSensor(); // 关闭测感器
					break;
				}
				case GAMESTATE_ERROR: {
					DrawErrorFrame();

					updatetime = 100;
					StopSensor(); // 关闭测感器
					break;
				}
				default:
					break;
				}
			} else {
				updatetime = 500;
			}

			// join on the running thread itself cannot complete, so it returns after the timeout
			// and works as a sleep.
			if (updatetime > 0) {
				try {
					join(updatetime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// Cleanup runs on this thread after the loop ends; of_SysEnd waits for it.
		mGameState = GAMESTATE_THREADEXIT;
		StopSensor(); // 关闭测感器
		// 清除所有游戏数据
		mGBloc.UnBuild();
		UnLoadMainLib();
		UnLoadLevelLib();
		mScreenInfo.mSound.release();
		System.gc();
	}

	// 系统积分数据更新
	private void DoAccount() {
		// Adds the fixed interval, not the measured time, so play time is RUN frames times 55 ms.
		mScreenInfo.mTimeCount += DRAWTIMER_INTERVAL;
		mGBloc.AttackScan();
	}

	/***************************************************************************
	 * 绘图函数
	 **************************************************************************/
	// 显示读取主要数据
	public void DrawLoadMainResFrame() {
		Canvas c = null;
		try {
			// Drawing happens while holding the holder's lock; the canvas is posted in finally
			// only if lockCanvas returned one.
			synchronized (mHolder) {
				c = mHolder.lockCanvas();
				// 显示加载游戏背影图片
				Bitmap tloadimg = getBitmap(R.drawable.back_map);
				Rect tlrect = new Rect(0, 0, tloadimg.getWidth(), tloadimg
						.getHeight());

				// Stretches the whole bitmap over mFaceRect, the surface rectangle set by
				// onCanvasSize.
				c.drawBitmap(tloadimg, tlrect, mScreenInfo.mFaceRect, null);
				// Recycled at once because it is drawn only this one time.
				tloadimg.recycle();
			}
		} finally {
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	// 加载动画
	public void DrawLoadingFrame() {
		Canvas c = null;

		try {
			synchronized (mHolder) {
				c = mHolder.lockCanvas();

				if (ms_ObjLoading == null)
					ms_ObjLoading = new GameState_Loading(mScreenInfo,
							mLevelNum);
				// DrawNextFrame returns true when the animation has finished; until then each pass
				// draws one more frame.
				if (ms_ObjLoading.DrawNextFrame(c)) // 显示下一个动画
				{
					ms_ObjLoading.Destory(); // 销毁对象
					ms_ObjLoading = null;
					// 动画播放完毕，清除本关游戏数据
					mGBloc.UnBuild();
					// 读取建立新的关卡数据
					if (LoadLevelLib(mLevelNum) == 1) // 建立数据集并加载成功
					{
						// Build runs only after a successful level load; on failure the ERROR
						// state shows a message and then ends the thread.
						mGBloc.Build();
						ChangeGameState(GAMESTATE_START); // 进入开始游戏状态
					} else {
						ChangeGameState(GAMESTATE_ERROR); // 进入游戏错误--需要处理
					}
				}
			}
		} finally {
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	// 开始动画
	public void DrawStartFrame() {
		Canvas c = null;

		try {
			synchronized (mHolder) {
				c = mHolder.lockCanvas();

				if (ms_ObjStart == null)
					ms_ObjStart = new GameState_Start(mScreenInfo);
				// The game scene is drawn first so the start animation appears over it.
				mGBloc.DrawNextFrame(c);

				if (ms_ObjStart.DrawNextFrame(c)) // 显示下一个动画
				{
					ms_ObjStart.Destory(); // 销毁对象
					ms_ObjStart = null;
					// Switching to RUN also starts the background music in ChangeGameState.
					ChangeGameState(GAMESTATE_RUN); // 进入游戏运行状态
				}
			}
		} finally {
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	// 运行
	public void DrawRunFrame() {
		Canvas c = null;
		try {
			synchronized (mHolder) {
				c = mHolder.lockCanvas();
				mGBloc.DrawNextFrame(c);
			}
		} finally {
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	// 暂停效果
	public void DrawPauseFrame() {
		Canvas c = null;
		try {
			synchronized (mHolder) {
				c = mHolder.lockCanvas();
				// Redrawn every 500 ms by run, using DrawCurrentFrame rather than DrawNextFrame.
				mGBloc.DrawCurrentFrame(c);
			}
		} finally {
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	// 结果动画（最后面效果）
	public void DrawResultFrame(boolean isFinish) {
		Canvas c = null;

		try {
			synchronized (mHolder) {
				c = mHolder.lockCanvas();
				// The last game scene stays under the result animation.
				mGBloc.DrawLastFrame(c);

				if (ms_ObjResult == null)
					ms_ObjResult = new GameState_Result(mScreenInfo, isFinish);
				if (ms_ObjResult.DrawNextFrame(c)) // 显示下一个动画
				{
					ms_ObjResult.Destory(); // 销毁对象
					ms_ObjResult = null;

					// A cleared level moves on through GoNextLevel, while a lost game reloads the
					// same level number.
					if (isFinish) { // 并且下一级关卡数据
						GoNextLevel();
					} else {
						ChangeGameState(GAMESTATE_LOADING); // 重新读取本等级相关数据
					}
				}
			}
		} finally {
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	// 最后提示显示信息
	public void DrawFinalFrame() {
		Canvas c = null;
		try {
			synchronized (mHolder) {
				c = mHolder.lockCanvas();
				// Nothing in this class moves the state out of FINAL, so this text is redrawn
				// every 100 ms until the thread is stopped.
				c.drawColor(Color.BLACK);
				Paint mPaint = new Paint();
				mPaint.setColor(Color.WHITE);
				mPaint.setTextSize(20);
				mPaint.setAntiAlias(true);// 抗锯齿效果
				c.drawText(GetStringText(R.string.gamestate_final), 20, 40,
						mPaint);
			}
		} finally {
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	// 游戏错误
	public void DrawErrorFrame() {
		Canvas c = null;

		try {
			synchronized (mHolder) {
				c = mHolder.lockCanvas();

				if (ms_ObjResult == null)
					ms_ObjResult = new GameState_Result(mScreenInfo,
							"Game resources read failure!");
				if (ms_ObjResult.DrawNextFrame(c)) // 显示下一个动画
				{
					ms_ObjResult.Destory(); // 销毁对象
					ms_ObjResult = null;
					mRun = false; // 结束主线程：run 的循环随即退出并清除数据
				}
			}
		} finally {
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	/***************************************************************************
	 * 窗口操作
	 **************************************************************************/
	// 缩放比例
	public void ChangeScreenScale(float sc) {
		// Adds sc to the current scale, so 1.0 plus 0.5 gives 1.5.
		SetScreenScale(mScreenInfo.mScale + sc);
	}

	// 缩放比例
	private void SetScreenScale(float sc) {
		// Example: a 480x800 surface at scale 1.5 gives a 320 by 533.3 view, radii 160 and 266.7,
		// and a camera rect from 150,150 to 170,383, a 150-unit margin on every side.
		mScreenInfo.mScale = sc;

		// 显示比例现在大小
		mScreenInfo.mWidth = mScreenInfo.mFaceRect.width() / sc;
		mScreenInfo.mHeight = mScreenInfo.mFaceRect.height() / sc;
		mScreenInfo.mRadiusW = mScreenInfo.mWidth / 2;
		mScreenInfo.mRadiusH = mScreenInfo.mHeight / 2;
		// 游戏对象活动极限
		mScreenInfo.mCameraRect.left = 150;
		mScreenInfo.mCameraRect.top = 150;
		mScreenInfo.mCameraRect.right = (int) (mScreenInfo.mWidth - 150);
		mScreenInfo.mCameraRect.bottom = (int) (mScreenInfo.mHeight - 150);
	}

	// 更变显示窗口大小
	public void onCanvasSize(int w, int h) {
		// 显示大小
		mScreenInfo.mFaceRect.set(0, 0, w, h);
		// 显示比例现在大小
		SetScreenScale(mScreenInfo.mScale);
	}

	/***************************************************************************
	 * 按键处理操作
	 **************************************************************************/
	// 键盘按下操作
	public void onKeyDown(int keyCode, KeyEvent msg) {
		// Steering, weapon switch and fire act only in RUN; P and R go through of_GamePause and
		// of_GamePlay, which do nothing in the wrong state.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: {
			if (mGameState == GAMESTATE_RUN)
				mGBloc.mMaster.SelPristWeapon();
			break;
		}
		case KeyEvent.KEYCODE_DPAD_DOWN: {
			if (mGameState == GAMESTATE_RUN)
				mGBloc.mMaster.SelNextWeapon();
			break;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT: {
			// Left uses direction 2 and right direction 1 at speed 5, the same codes onSensorEvent
			// uses for tilt.
			if (mGameState == GAMESTATE_RUN)
				mGBloc.mMaster.SetFlyRotate(2, 5);
			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT: {
			if (mGameState == GAMESTATE_RUN)
				mGBloc.mMaster.SetFlyRotate(1, 5);
			break;
		}
		case KeyEvent.KEYCODE_DPAD_CENTER: {
			if (mGameState == GAMESTATE_RUN) {
				mGBloc.mMaster.StartFire();
			}
			break;
		}
		case KeyEvent.KEYCODE_P: {
			of_GamePause();
			break;
		}
		case KeyEvent.KEYCODE_R: {
			of_GamePlay();
			break;
		}
		default:
			break;
		}
	}

	// 键盘抬起操作
	public void onKeyUp(int keyCode, KeyEvent msg) {
		// Releasing either arrow stops turning and releasing center stops fire, matching the
		// presses in onKeyDown.
		if (mGameState == GAMESTATE_RUN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				mGBloc.mMaster.SetFlyRotate(0, 0);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				mGBloc.mMaster.StopFire();
				break;
			}
			default:
				break;
			}
		}
	}

	// 触摸屏事件
	public void onTouchEvent(MotionEvent event) {
		if (mGameState == GAMESTATE_RUN) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE: {
				// Only stores the event in ScreenInfo for other code to read; nothing here acts on
				// it.
				mScreenInfo.mMotionEvent.setEvent(event);
				break;
			}
			default:
				break;
			}
		}
	}

	/***************************************************************************
	 * 系统函数
	 **************************************************************************/
	// 获得字符串
	public String GetStringText(int stringid) {
		return mContext.getString(stringid);
	}

	// 获得字体类型
	public Typeface GetFontTypeface(String fname) {
		// Loads the font by file name from the assets fonts folder.
		return Typeface.createFromAsset(getAssets(), "fonts/" + fname);
	}

	public AssetManager getAssets() {
		return mContext.getAssets();
	}

	// 读取资源文件XML
	public Element readRawXmlFile(String resName) {
		// Yields null when the resource is missing, since a null stream makes Reader return null.
		return GameXmlRader.Reader(readRawInpuStream(resName));
	}

	// 读取资源文件名输入流
	public InputStream readRawInpuStream(String resName) {
		int rID = getRawID(resName);
		// An id of 0 from getRawID means not found and gives a null stream.
		return (rID > 0) ? mRes.openRawResource(rID) : null;
	}

	// 取得raw文件夹资源文件ID
	public int getRawID(String res) {
		try {
			// Finds the id by reflection on the R.raw field of that name; any failure is printed
			// and returns 0.
			return R.raw.class.getDeclaredField(res).getInt(null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 取得drawable文件资源ID
	public int getResourceID(String resName) {
		try {
			// Same lookup over R.drawable; 0 means not found.
			return R.drawable.class.getDeclaredField(resName).getInt(null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 取得drawable文件资源位图
	public Bitmap getBitmap(String resName) {
		return getBitmap(getResourceID(resName));
	}

	// 取得drawable文件资源位图
	public Bitmap getBitmap(int resID) {
		// Returns null for an id of 0 or less, or when decoding runs out of memory, instead of
		// throwing.
		if (resID > 0)
			try {
				return BitmapFactory.decodeResource(mRes, resID);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		return null;
	}

	// 加载主要数据
	private int LoadMainLib() {
		// Loads the player resources once for the whole life of the thread, freed only in
		// UnLoadMainLib at exit.
		return mGameLib.LoadResMain(mScreenInfo, "master_feiniao"); // 1.加载主对象资源
	}

	// 清除主要数据
	private void UnLoadMainLib() {
		mGameLib.FreeResMain(); // 1.清除主对象资源
	}

	// 加载关卡数据
	private int LoadLevelLib(int levelNum) {
		// Reports the level as an analytics event, such as Level3, before loading.
		MobclickAgent.onEvent(mContext, "GameLevel", "Level"
				+ Integer.toString(levelNum));

		UnLoadLevelLib(); // 清除上次关卡数据

		// Reads the levels XML on each call and picks the element named level plus the number,
		// such as level3; a missing file, a missing element or a failed load returns 0.
		Element xmlRoot = readRawXmlFile("levels"); // 读入关卡数据文件
		Element levelElement = null;

		if (xmlRoot != null) {
			levelElement = GameXmlRader.GetElementByName("level"
					+ Integer.toString(levelNum), xmlRoot);

			if (levelElement != null
					&& mGameLib.LoadResLevel(mScreenInfo, levelElement) == 1) {
				// The title is the user name, the player name in brackets, then the level name.
				mGameLib.mStateGround.mTitleText = this.mUserInfo.mUserName
						+ "(" + mGameLib.mMasterGround.mMasterName + ") - "
						+ mGameLib.mLevelName;
				return 1;
			}
		}

		return 0;
	}

	// 清除关卡数据
	private void UnLoadLevelLib() {
		mGameLib.FreeResLevel(); // 1.清除本关指定数据
	}

	// 初始化测感器（加速度传感器）及其监听，values[1]：Y轴，values[2]：Z轴
	private boolean InitialSensor() {
		// Returns early if already set up; with no sensor service or no accelerometer the listener
		// stays null, and StartSensor and StopSensor then do nothing.
		if (chSensorManager != null)
			return true;

		chSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		if (chSensorManager == null)
			return false;

		chSensor = chSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (chSensor == null) {
			chSensorManager = null;
			return false;
		}

		chSensorListener = new SensorEventListener() {
			public void onSensorChanged(SensorEvent se) {
				// Runs on the sensor callback thread and passes only the Y and Z axes.
				onSensorEvent(se.values[1], se.values[2]);
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
				// 精度改变时触发
			}
		};

		return true;
	}

	// 打开测感器
	private boolean StartSensor() {
		if (chSensorListener != null) {
			if (!chSensorIsStart) {
				// 注册listener，第三个参数是检测的精确度
				// SensorManager.SENSOR_DELAY_FASTEST 最灵敏 ；
				// SensorManager.SENSOR_DELAY_GAME 游戏 ；
				// SensorManager.SENSOR_DELAY_NORMAL 普通
				chSensorIsStart = chSensorManager.registerListener(
						chSensorListener, chSensor,
						SensorManager.SENSOR_DELAY_GAME);
			}

			return chSensorIsStart;
		}
		return false;
	}

	// 关闭测感器
	private void StopSensor() {
		if (chSensorListener != null) {
			if (chSensorIsStart) {
				chSensorManager.unregisterListener(chSensorListener, chSensor);
				chSensorIsStart = false;
			}
		}
	}

	private void onSensorEvent(float mY, float mZ) {
		if (mGameState == GAMESTATE_RUN) {
			// Tilt beyond 1 on Y turns, with the whole part as speed: 3.7 gives direction 2 at 3,
			// -2.4 gives direction 1 at 2, and anything from -1 to 1 stops turning; Z is not used.
			if (mY > 1)
				mGBloc.mMaster.SetFlyRotate(2, (int) mY);
			else if (mY < -1)
				mGBloc.mMaster.SetFlyRotate(1, (int) (-mY));
			else
				mGBloc.mMaster.SetFlyRotate(0, 0);
		}
	}

	/**
	 * Returns true only if the game was paused and is now running, which also restarts the music.
	 */
	public boolean of_GamePlay() {
		if (mGameState == GAMESTATE_PAUSE) {
			ChangeGameState(GAMESTATE_RUN);
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when it moved RUN to PAUSE, which also pauses the music.
	 */
	public boolean of_GamePause() {
		if (mGameState == GAMESTATE_RUN) {
			ChangeGameState(GAMESTATE_PAUSE);
			return true;
		}
		return false;
	}
}
