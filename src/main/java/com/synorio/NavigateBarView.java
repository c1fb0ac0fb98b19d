/*
 * Builds a horizontal bar with a decoded bitmap background and up to three children in a fixed
 * order: a 140x60 left button, an optional title that takes the remaining width, and a 140x60
 * right button. A button given null text is still added, but transparent and disabled, so the
 * title keeps a slot of the same size on each side. Touches on an active button swap its
 * background between the normal and pressed bitmaps, and a lift inside the button is reported to
 * the Listener. The title and button labels can be changed after construction through the setters.
 */
package com.synorio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evviza.viewtron.R;

//------------------------------------------------------------------------------
// Navigation bar with a title and optional left and right buttons
//------------------------------------------------------------------------------
public class NavigateBarView extends LinearLayout implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Both buttons exist after construction, even as placeholders, so the setters and
	 * SetBackgroundAlpha use them without null checks.
	 */
	private Button m_BtnLeft, m_BtnRight;
	/**
	 * Stays null when the constructor gets a null title; no view is added for it then.
	 */
	private TextView m_TextView_Title;
	private Listener m_Listener;
	/**
	 * Kept so onTouch can decode the button bitmaps again on each press and release.
	 */
	private Resources m_res;
	private Bitmap m_IMG_TextBack;
	/**
	 * Callbacks for the two buttons; each receives the bar itself, so one listener can serve
	 * several bars.
	 */
	public interface Listener
	{
		void OnNavigateBar_LButton(NavigateBarView arg);
		void OnNavigateBar_RButton(NavigateBarView arg);			
	}	
	public NavigateBarView(Context context, String strTitle, String strLeftBtnText, String strRightBtnText, Listener listener)
	{
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		m_res = context.getResources();
		m_Listener = listener;
    	m_IMG_TextBack = BitmapFactory.decodeResource(m_res,R.drawable.navigatorbar_back, Global.m_BitmapOption);    	
		BitmapDrawable drawable = new BitmapDrawable(m_IMG_TextBack);				
		setBackgroundDrawable(drawable);
			
		m_BtnLeft = new Button(context);
		// Sizes are raw pixels. The button is added before its text is checked so its slot exists
		// in both cases.
		m_BtnLeft.setLayoutParams(new LayoutParams(140,60));
		addView(m_BtnLeft);
		if (strLeftBtnText!=null)
		{
			//----------------------------------------------------------------------
			// Setting of the buttons
			//----------------------------------------------------------------------
			m_BtnLeft.setText(strLeftBtnText);
			m_BtnLeft.setPadding(0, 0, 0, 0);		
			Bitmap bitmap = BitmapFactory.decodeResource(m_res,R.drawable.navigatorbar_btnback, Global.m_BitmapOption);
			BitmapDrawable drawableBtn = new BitmapDrawable(bitmap);
			m_BtnLeft.setBackgroundDrawable(drawableBtn);
			m_BtnLeft.setTextColor(Color.WHITE);
			m_BtnLeft.setGravity(Gravity.CENTER);
			// Only a button with text gets listeners; the placeholder branch below registers none.
			m_BtnLeft.setOnClickListener(this);
			m_BtnLeft.setOnTouchListener(this);			
		}
		else
		{
			m_BtnLeft.setBackgroundColor(Color.TRANSPARENT);
			m_BtnLeft.setEnabled(false);
		}
		
		if (strTitle!=null)
		{		
			m_TextView_Title = new TextView(context);
			m_TextView_Title.setTextColor(Color.BLACK);
			m_TextView_Title.setTextSize(18);
			// ORs the fake-bold flag into the existing paint flags rather than replacing them.
			m_TextView_Title.setPaintFlags(m_TextView_Title.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);	
			m_TextView_Title.setGravity(Gravity.CENTER);	
			m_TextView_Title.setText(strTitle);
			// Weight 1.0 lets the title absorb whatever width the two fixed buttons leave, which
			// centres it between them.
			m_TextView_Title.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, Global.DF_TOP_NAVIGATEBAR_HEIGHT, 1.0f));			
			addView(m_TextView_Title);
		}
		
		m_BtnRight = new Button(context);
		m_BtnRight.setLayoutParams(new LayoutParams(140,60));
		addView(m_BtnRight);
		if (strRightBtnText!=null)
		{
			//----------------------------------------------------------------------
			// Setting of the buttons
			//----------------------------------------------------------------------
			m_BtnRight.setText(strRightBtnText);
			m_BtnRight.setPadding(0, 0, 0, 0);		
			Bitmap bitmap = BitmapFactory.decodeResource(m_res,R.drawable.navigatorbar_btnback, Global.m_BitmapOption);
			BitmapDrawable drawableBtn = new BitmapDrawable(bitmap);
			m_BtnRight.setBackgroundDrawable(drawableBtn);
			m_BtnRight.setTextColor(Color.WHITE);
			m_BtnRight.setOnClickListener(this);
			m_BtnRight.setOnTouchListener(this);
			m_BtnRight.setGravity(Gravity.CENTER);
		}
		else
		{
			m_BtnRight.setBackgroundColor(Color.TRANSPARENT);
			m_BtnRight.setEnabled(false);
		}
	}
	/**
	 * Applies one alpha (0 transparent to 255 opaque) to the bar's background and both buttons'
	 * backgrounds; the null checks skip any view without one. onTouch installs new drawables,
	 * which start fully opaque, so an alpha set here does not carry over to a button once it has
	 * been pressed.
	 */
	public void SetBackgroundAlpha(int iAlpha)
	{
		if (null!=getBackground()) getBackground().setAlpha(iAlpha);
		if (null!=m_BtnLeft.getBackground()) m_BtnLeft.getBackground().setAlpha(iAlpha);
		if (null!=m_BtnRight.getBackground()) m_BtnRight.getBackground().setAlpha(iAlpha);
	}
	/**
	 * Needs a bar built with a non-null title, since only then does the title view exist.
	 */
	public void SetTitle(String strTitle)
	{
		m_TextView_Title.setText(strTitle);
	}
	/**
	 * Pressed look is done by hand: DOWN shows the pressed bitmap, UP or a cancel restores the
	 * normal one, and an UP over the button fires the listener. A fresh bitmap is decoded on each
	 * change.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{		
		// Stays true for either button, consuming the gesture; any other view returns false and
		// keeps its normal handling.
		boolean bResult = true;
		// A lift fires a button only inside its bounds; one that slid off does not.
		boolean bLiftOver = event.getAction()==MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() < v.getWidth() && event.getY() >= 0 && event.getY() < v.getHeight();
		if(v==m_BtnLeft)
		{
			if (event.getAction()==MotionEvent.ACTION_DOWN)
			{
				Bitmap bitmap = BitmapFactory.decodeResource(m_res, R.drawable.navigatorbar_btnback_p, Global.m_BitmapOption );
				BitmapDrawable drawableBtn = new BitmapDrawable(bitmap);
				m_BtnLeft.setBackgroundDrawable(drawableBtn);
				m_BtnLeft.invalidate();
			}	
			else if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
			{
				Bitmap bitmap = BitmapFactory.decodeResource(m_res, R.drawable.navigatorbar_btnback, Global.m_BitmapOption );
				BitmapDrawable drawableBtn = new BitmapDrawable(bitmap);
				m_BtnLeft.setBackgroundDrawable(drawableBtn);
				m_BtnLeft.invalidate();				
				// Example: on a 140x60 button, a lift at (150, 20) restores the bitmap but fires
				// nothing, and a cancel never fires because bLiftOver requires ACTION_UP.
				if(bLiftOver)
					m_Listener.OnNavigateBar_LButton(this);
			}
		}
		else if(v==m_BtnRight)
		{
			if (event.getAction()==MotionEvent.ACTION_DOWN)
			{				
				Bitmap bitmap = BitmapFactory.decodeResource(m_res, R.drawable.navigatorbar_btnback_p, Global.m_BitmapOption );
				BitmapDrawable drawableBtn = new BitmapDrawable(bitmap);
				m_BtnRight.setBackgroundDrawable(drawableBtn);				
				m_BtnRight.invalidate();
			}	
			else if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
			{
				Bitmap bitmap = BitmapFactory.decodeResource(m_res, R.drawable.navigatorbar_btnback, Global.m_BitmapOption );
				BitmapDrawable drawableBtn = new BitmapDrawable(bitmap);	
				m_BtnRight.setBackgroundDrawable(drawableBtn);
				m_BtnRight.invalidate();
				if(bLiftOver)
					m_Listener.OnNavigateBar_RButton(this);
			}	
		}	
		else
			bResult = false;
		return bResult;
	}

	public void onClick(View view)
	{
		if(view==m_BtnLeft)
			m_Listener.OnNavigateBar_LButton(this);
		if(view==m_BtnRight)
			m_Listener.OnNavigateBar_RButton(this);
	}
	/**
	 * Changes the label even on a placeholder button, which stays disabled and transparent.
	 */
	public void SetLeftButton_Text(String strText)
	{
		m_BtnLeft.setText(strText);
	}
	public void SetRightButton_Text(String strText)
	{
		m_BtnRight.setText(strText);
	}
}
