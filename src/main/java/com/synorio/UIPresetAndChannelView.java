/*
 * Builds 16 buttons, labelled 1 to 16 for presets or CH1 to CH16 for channels, with ids 0 to 15
 * matching their index in m_Button, and places them four per row in four rows. SetChannelCount
 * rebuilds the grid to show only the first N buttons. A touch finds its button by id, highlights
 * it on press, clears the highlight on lift or cancel, and tells the listener.
 */
package com.synorio;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

//------------------------------------------------------------------------------
// 4x4 grid of preset or channel buttons
//------------------------------------------------------------------------------
public class UIPresetAndChannelView extends LinearLayout implements View.OnTouchListener
{
	public interface ChannelViewListener
	{
		void OnChannelButton_Down(int iButtonId);
		void OnChannelButton_Up(int iButtonId);
	}	
	private LinearLayout[] m_aHorizontal;
	private ChannelViewListener m_ChannelViewListener;
	private int m_iChannelCount;
	private Button[] m_Button = new Button[16];
	public UIPresetAndChannelView(Context context,boolean bPreset, ChannelViewListener listener)
	{
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		m_ChannelViewListener = listener;
		m_aHorizontal = new LinearLayout[4];
		// One params object shared by all 16 buttons: 90 px plus a 10 px margin on each side makes
		// a 110 px cell, so four cells fill the 440x110 rows set below.
		LayoutParams lpLayoutParam = new LayoutParams(90,90);
		lpLayoutParam.setMargins(10, 10, 10, 10);
		for(int i=0;i<16;i++)
		{
			m_Button[i] = new Button(context);
			m_Button[i].setLayoutParams(lpLayoutParam);
			if(bPreset)
				m_Button[i].setText(""+(i+1));
			else
				m_Button[i].setText("CH"+(i+1));
			// The id doubles as the index used by onTouch and as the number passed to the
			// listener.
			m_Button[i].setId(i);
			m_Button[i].setGravity(Gravity.CENTER);
			m_Button[i].setBackgroundColor(0x80ffffff);
			m_Button[i].setTextColor(Color.BLACK);
			m_Button[i].setEnabled(true);
			m_Button[i].setOnTouchListener(this);
		}		
		int index = 0;
		for(int y=0;y<4;y++)
		{
			m_aHorizontal[y] = new LinearLayout(context);
			m_aHorizontal[y].setLayoutParams(new LayoutParams(440,110));
			m_aHorizontal[y].setOrientation(HORIZONTAL);
			m_aHorizontal[y].setGravity(Gravity.LEFT);
			addView(m_aHorizontal[y]);
			for(int x=0;x<4;x++)
			{					
				m_aHorizontal[y].addView(m_Button[index]);
				m_iChannelCount++;
				index++;
			}
		}
		
	}	
	public int GetChannelCount()
	{
		return m_iChannelCount;
	}
	/**
	 * Does nothing when the count is unchanged. Example with 6: row 0 takes buttons 0-3, row 1
	 * takes 4 and 5, and rows 2 and 3 stay out because 6 is not above 8. A count of 16 or more
	 * shows every row; 0 shows none.
	 */
	public void SetChannelCount(int iChannelCount)
	{
		if(m_iChannelCount != iChannelCount)
		{
			removeAllViews();
			int nPresetIndex = 0;
			for(int y=0;y<4;y++)
			{						
				if(iChannelCount>nPresetIndex)
				{					
					// The row is emptied before reuse because a button still attached to it cannot
					// be added again.
					m_aHorizontal[y].removeAllViews();
					addView(m_aHorizontal[y]);
					for(int x=0;x<4;x++)
					{
						if(iChannelCount>nPresetIndex)					
						{			
							m_aHorizontal[y].addView(m_Button[nPresetIndex]);
							m_iChannelCount++;
						}
						nPresetIndex++;
					}
				}
			}			
			m_iChannelCount = iChannelCount;
		}
	}
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction()==MotionEvent.ACTION_DOWN)
		{
			// Acts only when the view is the button stored at its id's index.
			if(m_Button[view.getId()] == view)
			{
				m_Button[view.getId()].setBackgroundColor(0x80c5c5ff);
				m_ChannelViewListener.OnChannelButton_Down(view.getId());
			}
		}	
		// A cancelled press only takes the highlight back; the button's action needs a lift.
		else if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
		{					
			if(m_Button[view.getId()] == view)
			{
				m_Button[view.getId()].setBackgroundColor(0x80ffffff);
				if (event.getAction()==MotionEvent.ACTION_UP)
					m_ChannelViewListener.OnChannelButton_Up(view.getId());					
			}
		}
		return true;
	}
}
