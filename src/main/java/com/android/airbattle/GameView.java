/*
 * Surface view that hosts the GameThread for one level. The thread is created once in the
 * constructor with this view's surface holder. The surface callbacks start it and switch its state
 * on or off, and size changes, key and touch input, and the activity's pause, play and destroy
 * requests are all passed to it.
 */
package com.android.airbattle;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.game.GameThread;

public class GameView extends SurfaceView implements SurfaceHolder.Callback 
{
	private GameThread mGameThread = null;
	/**
	 * A zero-length array used only as the monitor for the timed wait in onTouchEvent.
	 */
	private byte[] mTouchLock = new byte[0];
	private final int TOUCHWAITTIME = 50;
	
	public GameView(Context context,int levelnum) 
	{
		super(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		if(mGameThread == null)
		{
			mGameThread = new GameThread(holder, context,levelnum);
		}
		// Focus is needed for key events to reach onKeyDown and onKeyUp here.
		setFocusable(true);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
		int height) 
	{
		mGameThread.onCanvasSize(width, height);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		mGameThread.of_SysRun();
		mGameThread.of_SetSysState(true);
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		mGameThread.of_SetSysState(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		mGameThread.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		mGameThread.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
    }
	
	public boolean GamePause()
	{
		return mGameThread.of_GamePause();
	}
	
	public boolean GamePlay()
	{
		return mGameThread.of_GamePlay();
	}
	
	public void GameDestroy()
	{
		mGameThread.of_SysEnd();
	}
	
    public boolean onTouchEvent(MotionEvent event) 
    {
    	
    	mGameThread.onTouchEvent(event);
    	
    	synchronized (mTouchLock) 
    	{
			try 
			{
				// for more screen events to come
				mTouchLock.wait(TOUCHWAITTIME);
			} catch (InterruptedException e) 
			{
				e.printStackTrace();
			}

			// Returning true keeps the rest of the gesture coming to this view.
			return true;
		}
    }
}
