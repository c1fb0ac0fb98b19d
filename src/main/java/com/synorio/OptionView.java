/*
 * One row pairs a white label, which takes the spare width at 90 px high, with a 100x90 checkbox
 * that starts unchecked and stands for the stream type.
 */
package com.synorio;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OptionView extends LinearLayout implements CheckBox.OnCheckedChangeListener
{
	private TextView m_optMenuText = null; 
	private CheckBox m_optCheckBox = null;	
	
	public OptionView(Context context)
	{
		super(context);		
		
		m_optMenuText = new TextView(context);
		m_optMenuText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 90, 1.0f));
		m_optMenuText.setPadding(20,0,0,0);
		m_optMenuText.setText("Recording video transmission");
		m_optMenuText.setBackgroundColor(Color.WHITE);
		m_optMenuText.setGravity(Gravity.CENTER_VERTICAL);
		m_optMenuText.setTextColor(Color.BLACK);
		
		m_optCheckBox = new CheckBox(context);
		// The checkbox text is emptied so only the box shows, to the right of the label.
		m_optCheckBox.setLayoutParams(new LayoutParams(100,90));
		m_optCheckBox.setText("");
		m_optCheckBox.setBackgroundColor(Color.WHITE);
		m_optCheckBox.setTextColor(Color.BLACK);
		m_optCheckBox.setChecked(false);
		
		addView(m_optMenuText);
		addView(m_optCheckBox);	
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		
	}
	/**
	 * Only 1 checks the box; 0, 2 or any other value unchecks it.
	 */
	public void SetStreamType(int iStreamType)
	{
		if(1==iStreamType)
			m_optCheckBox.setChecked(true);
		else
			m_optCheckBox.setChecked(false);
	}
	/**
	 * Maps back to 1 or 0, so a round trip can lose the value: SetStreamType(2) then
	 * GetStreamType() gives 0.
	 */
	public int GetStreamType()
	{
		if(m_optCheckBox.isChecked())
			return 1;
		else
			return 0;
	}
}
