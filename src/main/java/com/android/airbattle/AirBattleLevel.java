/*
 * Level chooser. It reads the saved level progress, shows six Level_Buttons with the reached
 * levels enabled and starts the game for a clicked level.
 */
package com.android.airbattle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.controls.Level_Button;
import com.android.controls.onLevelButtonClickListener;
import com.mobclick.android.MobclickAgent;

public class AirBattleLevel extends Activity implements onLevelButtonClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     getWindow().setFlags(
	               WindowManager.LayoutParams.FLAG_FULLSCREEN , 
	               WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     setContentView(R.layout.level);
	     LinearLayout mLinearLayout01 = (LinearLayout)findViewById(R.id.LinearLayout01);
	     // A process restored at this screen has not run the menu, which also sets it.
	     AirSharedPreferences.Initial(this);
	     
	     // The stored level plus one is the highest playable level. With nothing saved, 0+1 gives
	     // 1, so only level 1 is enabled; a saved 3 enables levels 1 to 4. Values below 1 are
	     // raised to 1.
	     int LastLevelNum = AirSharedPreferences.GetLevelData()+1;
	     if (LastLevelNum < 1)
	     {
	    	 LastLevelNum = 1;
	     }
	     
		 for(int i = 1; i <= 6; i++)
	     {
			 // Labels run "level1" to "level6", and each button carries its own index as the level
			 // number.
			 Level_Button lbtn = new Level_Button(this,"level"+Integer.toString(i),i,i<=LastLevelNum);
			 lbtn.setOnLevelButtonClickListener(this);
			 mLinearLayout01.addView(lbtn);
	     }
	 }
	 
	@Override
	public void OnClick(int levelnum) {
		try
		{	
			Intent intent =new Intent();  
		    intent.putExtra("levelnum", levelnum);
		    intent.setClass(AirBattleLevel.this,AirBattleGame.class);  
		    startActivity(intent); 
		    // Finishing means back from the game returns to the menu, and the chooser is rebuilt
		    // with fresh progress the next time it opens.
		    finish();
		}
		catch(Exception e)
		{}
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
