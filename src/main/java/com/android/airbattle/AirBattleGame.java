/*
 * Game screen for one level. It reads the level number passed by the chooser, builds a GameView
 * for it in the game layout and adds an ad view to the footer. The back key pauses the game and
 * asks for confirmation: Yes finishes the activity, while No or cancelling resumes play. onDestroy
 * tells the view to shut the game down.
 */
package com.android.airbattle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.guohead.sdk.GuoheAdLayout;
import com.guohead.sdk.GuoheAdManager;
import com.mobclick.android.MobclickAgent;

public class AirBattleGame extends Activity{
	/**
	 * Created in onCreate; ExitMessage and onDestroy both depend on it being set.
	 */
	private GameView GAME_SCREEN = null;
	private GuoheAdLayout adLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // The ad manager is initialised before the GuoheAdLayout below is constructed.
		 GuoheAdManager.init("YOUR_GUOHEAD_APP_ID");
	     getWindow().setFlags(
	               WindowManager.LayoutParams.FLAG_FULLSCREEN , 
	               WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     setContentView(R.layout.game);
	     
	     Intent myIntent = getIntent();  
	     // The level comes from AirBattleLevel's extra and defaults to 1 when the intent carries
	     // none.
	     int sLevelNum = myIntent.getIntExtra("levelnum", 1); 
	
	     // The game saves progress. A process restored at this screen has not run the menu.
	     AirSharedPreferences.Initial(this);
	     LinearLayout mGameLayout = (LinearLayout)findViewById(R.id.GameViewLinearLayout01);
	     // The view is built in code with this activity's context and level, then placed into the
	     // layout's container.
	     GAME_SCREEN = new GameView(this,sLevelNum);
	     mGameLayout.addView(GAME_SCREEN);
	     
	     // The ad view spans the footer's full width and only its own height.
	     RelativeLayout.LayoutParams GuoheAdLayoutParams = new
	     RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
	     RelativeLayout.LayoutParams.WRAP_CONTENT);
	     LinearLayout footer=(LinearLayout)findViewById(R.id.adLayout);
	     adLayout=new GuoheAdLayout(this);
	     footer.addView(adLayout,GuoheAdLayoutParams); // 把xml广告布局行为容器加到主布局中
		 
	 }
	 
	 
	private void ExitMessage()
	{
		// Pausing first keeps the game from running behind the dialog; every way out of the dialog
		// either resumes or finishes.
		GAME_SCREEN.GamePause();
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.exit_title)
		.setMessage(R.string.exit_content)
		.setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AirBattleGame.this.finish();
				return;
			}
		})
		.setNegativeButton(R.string.exit_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The No button and the cancel listener both resume play; without them a dismissed
				// dialog would leave the game paused.
				GAME_SCREEN.GamePlay();
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				GAME_SCREEN.GamePlay();
			}
		})
		.create();
		 alertDialog.show();
	}
	
	 /******************************************************************************
	 * 功能:1、按下返回键时停止游戏进行并显示退出对话框
	 ******************************************************************************/
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
          // Only the first back-key event opens the dialog, and super is skipped so back doesn't
          // finish the activity. Held-key repeats and other keys go to super.
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
               ExitMessage();
          } else {
               return super.onKeyDown(keyCode, event);
          }
          return false;
     }
	 
	 @Override
     protected void onDestroy() {
          super.onDestroy();
          // Called after the activity is torn down, so the game is stopped even when the activity
          // finishes by another path.
          GAME_SCREEN.GameDestroy();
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
