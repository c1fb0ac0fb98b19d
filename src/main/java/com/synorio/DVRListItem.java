/*
 * Builds one list row for a stored DVR: a vertical text column with the name above "IP:port", and
 * a button on the right. Tapping the row tints it on press and, on release, calls OnDVRItemSelect.
 * The button calls OnDVRItemDelete in edit mode and OnDVRItemModify otherwise, and SetEditMode
 * swaps the button image to match. Every callback receives the same DVRItem object given to the
 * constructor, which DVR_Manager.GetDVRIndex can locate because it compares by reference.
 */
package com.synorio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evviza.viewtron.R;
import com.synorio.DVR_Manager.DVRItem;

public class DVRListItem extends LinearLayout implements OnClickListener
{
	public static interface Listener
	{
		public abstract void OnDVRItemSelect(DVRItem item);
		public abstract void OnDVRItemDelete(DVRItem item);
		public abstract void OnDVRItemModify(DVRItem item);
	}
	
	private LinearLayout		m_TextLayout;
	private TextView			m_TXT_Title;
	private TextView			m_TXT_Description;

	private Button				m_BtnModify;
	private Bitmap				m_IMG_Button;
	
	/**
	 * Held by reference, so the callbacks see later edits to this item. The texts are copied in
	 * the constructor, though, and are not refreshed.
	 */
	private DVRItem				m_DVRItem;

	private Listener			m_Listener;
	private boolean				m_bEditMode = false;
	
	public DVRListItem(Context c, DVRItem item, Listener l)
	{
		super(c);

		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		setPadding(15, 0, 15, 0);

		m_DVRItem = item;

		m_Listener = l;

		//////////////////////////////////////////////////
		// 텍스트를 그리기 위한 레이아웃
		//////////////////////////////////////////////////
		m_TextLayout = new LinearLayout(c);
		// Zero-like width with weight 1 lets the text column take the remaining space, so the
		// button is pushed to the right edge. The row height, 90 px, holds the title's 50 and the
		// description's 30.
		m_TextLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, Global.DF_LISTVIEWITEM_HEIGHT, 1.0f));
		m_TextLayout.setOrientation(LinearLayout.VERTICAL);
		
		m_TXT_Title = new TextView(c);
		m_TXT_Title.setText(item.m_strName);
		m_TXT_Title.setTextSize(18.0f);
		m_TXT_Title.setTextColor(Color.BLACK);
		m_TXT_Title.setPadding(0, 0, 0, 0);
		m_TXT_Title.setGravity(Gravity.CENTER_VERTICAL);
		m_TXT_Title.setMinHeight(50);

		m_TextLayout.addView(m_TXT_Title);
		
		m_TXT_Description = new TextView(c);
		
		// The port is appended in decimal; for example, port 9000 shows as the IP followed by
		// ":9000".
		m_TXT_Description.setText(item.m_strIP + ":" + item.m_iPort);
		
		m_TXT_Description.setTextSize(12.0f);
		m_TXT_Description.setTextColor(0xFF858585);
		m_TXT_Description.setPadding(0, 0, 0, 0);
		m_TXT_Description.setMinHeight(30);
		m_TextLayout.addView(m_TXT_Description);
		
		addView(m_TextLayout);
		

		m_IMG_Button = BitmapFactory.decodeResource(c.getResources(), R.drawable.btnmodify, Global.m_BitmapOption);
		BitmapDrawable bdrawButton = new BitmapDrawable(m_IMG_Button);
		
		m_BtnModify = new Button(c);

		m_BtnModify.setBackgroundDrawable(bdrawButton);
		m_BtnModify.setOnClickListener(this);
		
		// Sizes the button to the bitmap's pixel size.
		m_BtnModify.setWidth(m_IMG_Button.getWidth());
		m_BtnModify.setHeight(m_IMG_Button.getHeight());
		
		addView(m_BtnModify);
		
		setMinimumHeight(Global.DF_LISTVIEWITEM_HEIGHT);
	}

	@Override
	public void onClick(View v)
    {
		// Only the button routes here, and one button serves both actions, chosen by the mode at
		// the moment of the click.
		if(m_bEditMode == true)
			m_Listener.OnDVRItemDelete(m_DVRItem);
		else
			m_Listener.OnDVRItemModify(m_DVRItem);
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			setBackgroundColor(0xFFC5C5FF);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			setBackgroundColor(Color.WHITE);
			// Select fires on every ACTION_UP this view receives, after the tint is cleared.
			m_Listener.OnDVRItemSelect(m_DVRItem);
		}
		else
		{
			// Any other action, such as a move or a cancel, drops the tint and hands the event to
			// LinearLayout, so the highlight ends as soon as the finger moves.
			setBackgroundColor(Color.WHITE);
			return super.onTouchEvent(event);
		}

		return true;
	}
	
	public DVRItem GetDVRItem()
	{
		return m_DVRItem;
	}

	/**
	 * Only the button's background changes here; its width and height stay as set from the
	 * constructor's image.
	 */
	public void SetEditMode(boolean bMode)
	{
		m_bEditMode = bMode;
		
		if(m_bEditMode == true)
		{
			m_IMG_Button = BitmapFactory.decodeResource(m_BtnModify.getContext().getResources(), R.drawable.btndelete, Global.m_BitmapOption);
		}
		else
		{
			m_IMG_Button = BitmapFactory.decodeResource(m_BtnModify.getContext().getResources(), R.drawable.btnmodify, Global.m_BitmapOption);
		}
		
		BitmapDrawable bdrawButton = new BitmapDrawable(m_IMG_Button);
		m_BtnModify.setBackgroundDrawable(bdrawButton);
	}
}
