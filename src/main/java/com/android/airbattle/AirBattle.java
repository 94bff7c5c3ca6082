/*
 * Main menu screen. It sets up the MobclickAgent analytics library, goes fullscreen and routes all
 * four image buttons to onClick. It also plays the hidescreen animation on the welcome frame after
 * a two-second delay and hides the frame when the animation ends. Start opens the level chooser,
 * Help and About open dialogs built lazily in onCreateDialog, and Exit finishes the activity. The
 * activity's context is also handed to AirSharedPreferences.
 */
package com.android.airbattle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mobclick.android.MobclickAgent;

/**
 * The activity is itself the click listener for every menu button, so onClick tells them apart by
 * view id.
 */
public class AirBattle extends Activity implements View.OnClickListener {
    
	/**
	 * These ids are passed to showDialog and matched in onCreateDialog, so they must stay
	 * distinct.
	 */
	final static int DIALOG_ABOUT=1;							//关于对话框
    final static int DIALOG_HELP=2;								//帮助对话框
    public static final int WELCOME_SCREEN_ID = 1;				//欢迎界面
    public static final int MENU_SCREEN_ID = 2;					//主菜单
    private FrameLayout WELCOME_SCREEN;
	/******************************************************************************
	* 功能:1、初始化欢迎窗口信息，并给主菜单按钮赋予显示的功能
	******************************************************************************/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics are configured each time the menu is created; onPause and onResume below
        // report session boundaries to the same agent.
        MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.update(this);
		MobclickAgent.setReportPolicy(0);
		MobclickAgent.onError(this);
        // The same bit goes in both the flags and the mask, so only the fullscreen flag changes on
        // the window.
        getWindow().setFlags(
	               WindowManager.LayoutParams.FLAG_FULLSCREEN , 
	               WindowManager.LayoutParams.FLAG_FULLSCREEN);       
        setContentView(R.layout.main);
        
        // One variable is reused for each lookup; a new menu button needs both a listener here and
        // a case in onClick.
        ImageButton button=(ImageButton)findViewById(R.id.ImageButtonStart);
		button.setOnClickListener(this);
		button=(ImageButton)findViewById(R.id.ImageButtonHelp);
		button.setOnClickListener(this);
		button=(ImageButton)findViewById(R.id.ImageButtonAbout);
		button.setOnClickListener(this);
		button=(ImageButton)findViewById(R.id.ImageButtonExit);
		button.setOnClickListener(this);
		
        // The welcome frame covers the menu; hiding it in onAnimationEnd keeps it hidden
        // afterwards rather than depending on the animation's end state.
        WELCOME_SCREEN = (FrameLayout)findViewById(R.id.WelcomeView01);        
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.hidescreen);
        anim.setAnimationListener(new Animation.AnimationListener(){
		    @Override
			public void onAnimationEnd(Animation animation) {
				WELCOME_SCREEN.setVisibility(FrameLayout.INVISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
        });
        // The stored context is the only one AirSharedPreferences uses. AirBattleLevel and
        // AirBattleGame set it too, since a restored process can start at them.
        AirSharedPreferences.Initial(this);
        // The animation starts 2000 ms after startAnimation, so the welcome frame is shown
        // unchanged for two seconds.
        anim.setStartOffset(2000);
        WELCOME_SCREEN.startAnimation(anim);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.ImageButtonStart:
			// This activity is not finished here, so it stays on the back stack beneath the level
			// chooser.
			try
			{	
				Intent intent =new Intent();  
	 		    intent.setClass(AirBattle.this,AirBattleLevel.class);  
	 		    startActivity(intent);  
			}
			catch(Exception e)
			{}
			break;
		case R.id.ImageButtonHelp:
			// showDialog builds each dialog once through onCreateDialog and reuses it on later
			// calls.
			showDialog(DIALOG_HELP);
			break;
		case R.id.ImageButtonAbout:
			showDialog(DIALOG_ABOUT);
			break;
		case R.id.ImageButtonExit:
			// Finishing leads to onDestroy, which ends the process.
			this.finish();
			break;
		}
		
	}
	
	
	/******************************************************************************
	* 功能:1、创建将要显示的对话框
	******************************************************************************/
	@Override
    protected Dialog onCreateDialog(int id) {
		// Unknown ids fall through to the superclass, which returns null.
		Dialog dialog=null;
        switch(id) {
        case DIALOG_ABOUT:
            AlertDialog.Builder aboutbuilder = new AlertDialog.Builder(this);
            aboutbuilder.setTitle(R.string.about_title);
            aboutbuilder.setIcon(R.drawable.icon);
            aboutbuilder.setMessage(R.string.about_content);
            // A null listener means the button only closes the dialog.
            aboutbuilder.setPositiveButton(R.string.about_yes, null);
            dialog = aboutbuilder.create();
        	break;
        case DIALOG_HELP:
            AlertDialog.Builder helpbuilder = new AlertDialog.Builder(this);
            helpbuilder.setTitle(R.string.help_title);
            // The help dialog has no buttons, so it can only be closed by cancelling it, for
            // example with the back key.
            helpbuilder.setMessage(R.string.help_content);
            dialog = helpbuilder.create();
        	break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ending the process here also stops everything else still running in it.
		System.exit(0);
	}  

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
