/*
 * Compound control that inflates the level_button layout into itself and shows a label. When its
 * image is clicked, it reports its level number to an onLevelButtonClickListener. Disabled buttons
 * get no click listener and are made unclickable and unfocusable.
 */
package com.android.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.airbattle.R;

public class Level_Button extends LinearLayout{
	private TextView mText = null;
	private ImageButton mImg = null;
	private onLevelButtonClickListener clickListener;
	private int mNum = 0;
	
	private int getnum()
	{
		return mNum;
	}
	
	public Level_Button(Context context,String text,int num,boolean isenabled) {
		super(context);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.level_button, null);
		this.addView(view);
		mNum = num;
		mImg = (ImageButton)findViewById(R.id.LevelImageButton01);
		mText = (TextView)findViewById(R.id.LevelTextView01);
		if(isenabled){
			mImg.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					// The listener is read at click time, so setting it after construction works;
					// without one, clicks do nothing.
					if(clickListener!=null)
					{
						clickListener.OnClick(getnum());
					}	
				}
			});
		}else{
			mImg.setEnabled(false);
			mImg.setFocusable(false);
			mImg.setFocusableInTouchMode(false);
			mImg.setClickable(false);
		}
		mText.setText(text);
	}
	
	public void setOnLevelButtonClickListener(onLevelButtonClickListener click)
	{
		clickListener = click;
	}
}
