/*
 * Lays out six image controls in three rows: up centred in the first, four equal cells holding
 * left, zoom in, zoom out and right in the second, and down centred in the third. One touch
 * handler serves all six and tells them apart by identity. A press calls the matching _Down
 * callback and shows the pressed image; a lift or cancel calls the _Up callback and restores the
 * normal image, so each press reaches the listener as a Down followed by an Up.
 */
package com.synorio;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evviza.viewtron.R;

public class UIPTZView extends LinearLayout implements View.OnTouchListener
{
	/**
	 * Called from onTouch on every press and release, so it must be non-null before the controls
	 * are touched.
	 */
	private PTZViewListener m_Listener;
	/**
	 * One pair per control: the _Down method fires when a press starts and the _Up method when it
	 * lifts or is cancelled.
	 */
	public interface PTZViewListener
	{
		void OnPTZ_Left_Down();
		void OnPTZ_Left_Up();
		
		void OnPTZ_Right_Down();
		void OnPTZ_Right_Up();
		
		void OnPTZ_Up_Down();
		void OnPTZ_Up_Up();
		
		void OnPTZ_Down_Down();
		void OnPTZ_Down_Up();
		
		void OnPTZ_ZoomIn_Down();
		void OnPTZ_ZoomIn_Up();
		
		void OnPTZ_ZoomOut_Down();
		void OnPTZ_ZoomOut_Up();
	}	
	
	/**
	 * Rows of the vertical layout; row 2 is split into four cells (2_1 to 2_4) so its four
	 * controls spread across the width.
	 */
	private LinearLayout m_Horizontal1,m_Horizontal2,m_Horizontal3;
	private LinearLayout m_Horizontal2_1,m_Horizontal2_2,m_Horizontal2_3,m_Horizontal2_4;
	
	private ImageView m_IV_View_Left;
	private ImageView m_IV_View_Right;
	private ImageView m_IV_View_Up;
	private ImageView m_IV_View_Down;	
	private ImageView m_IV_View_ZoomIn;
	private ImageView m_IV_View_ZoomOut;
	
	public UIPTZView(Context context, PTZViewListener listener)
	{		
		super(context);
		m_Listener = listener;
		setOrientation(VERTICAL);	
		
		m_IV_View_Down = new ImageView(context);
		m_IV_View_Up = new ImageView(context);
		m_IV_View_Left = new ImageView(context);
		m_IV_View_Right = new ImageView(context);
		m_IV_View_ZoomIn = new ImageView(context);
		m_IV_View_ZoomOut = new ImageView(context);
		
		// The images are set as backgrounds, and onTouch swaps backgrounds the same way, so the
		// pressed image replaces the normal one in place.
		m_IV_View_Up.setBackgroundResource(R.drawable.up);
		m_IV_View_Down.setBackgroundResource(R.drawable.down);
		m_IV_View_Left.setBackgroundResource(R.drawable.left);
		m_IV_View_Right.setBackgroundResource(R.drawable.right);		
		m_IV_View_ZoomIn.setBackgroundResource(R.drawable.zoom_in);
		m_IV_View_ZoomOut.setBackgroundResource(R.drawable.zoom_out);
						
		// All six share this listener; onTouch compares v against each field to pick the callback.
		m_IV_View_Up.setOnTouchListener(this);		
		m_IV_View_Down.setOnTouchListener(this);	
		m_IV_View_Left.setOnTouchListener(this);	
		m_IV_View_Right.setOnTouchListener(this);	
		m_IV_View_ZoomIn.setOnTouchListener(this);
		m_IV_View_ZoomOut.setOnTouchListener(this);
		
		m_Horizontal1 = new LinearLayout(context);
		m_Horizontal2 = new LinearLayout(context);
		m_Horizontal3 = new LinearLayout(context);
		 
		// Rows are added before their layout params are set; the later setLayoutParams calls
		// replace the defaults the parent gave them.
		addView(m_Horizontal1);		
		addView(m_Horizontal2);
		addView(m_Horizontal3);
				
		///////////////////////////////////
		// Horizontal 1
		///////////////////////////////////	
				
		m_Horizontal1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));			
		// Each row has weight 1.0, so the three rows split the spare height equally; this first
		// row centres the up control.
		m_Horizontal1.setGravity(Gravity.CENTER);
		m_Horizontal1.addView(m_IV_View_Up);
				
		///////////////////////////////////
		// Horizontal 2
		///////////////////////////////////
		m_Horizontal2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));			
		// Only vertical centring here; horizontal placement comes from the four weighted cells
		// below.
		m_Horizontal2.setGravity(Gravity.CENTER_VERTICAL);
		
		m_Horizontal2_1 = new LinearLayout(context);
		// Each cell has weight 1.0 and wrap width, so the four cells split the spare width
		// equally.
		m_Horizontal2_1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1.0f));
		// With no horizontal gravity the left control sits at the cell's left edge, the row's
		// outer edge.
		m_Horizontal2_1.setGravity(Gravity.CENTER_VERTICAL);
		m_Horizontal2_1.addView(m_IV_View_Left);
		m_Horizontal2.addView(m_Horizontal2_1);
		
		m_Horizontal2_2 = new LinearLayout(context);
		m_Horizontal2_2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1.0f));
		m_Horizontal2_2.setGravity(Gravity.CENTER);
		m_Horizontal2_2.addView(m_IV_View_ZoomIn);
		m_Horizontal2.addView(m_Horizontal2_2);
		
		m_Horizontal2_3 = new LinearLayout(context);
		m_Horizontal2_3.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1.0f));
		m_Horizontal2_3.setGravity(Gravity.CENTER);
		m_Horizontal2_3.addView(m_IV_View_ZoomOut);
		m_Horizontal2.addView(m_Horizontal2_3);
		
		m_Horizontal2_4 = new LinearLayout(context);
		m_Horizontal2_4.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1.0f));
		// RIGHT pins the right control to the row's right edge, mirroring the left cell.
		m_Horizontal2_4.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		m_Horizontal2_4.addView(m_IV_View_Right);
		m_Horizontal2.addView(m_Horizontal2_4);
		
		///////////////////////////////////
		// Horizontal 3
		///////////////////////////////////
		m_Horizontal3.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		m_Horizontal3.setGravity(Gravity.CENTER);
		m_Horizontal3.addView(m_IV_View_Down);
	}
	/**
	 * The callback runs before the image changes. DOWN shows the *_click image and UP (or a cancel)
	 * restores the normal one.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		// ACTION_MOVE and any other action fall through both branches and only return true.
		if (event.getAction()==MotionEvent.ACTION_DOWN)
		{
			if(v==m_IV_View_Up)
			{
				m_Listener.OnPTZ_Up_Down();
				m_IV_View_Up.setBackgroundResource(R.drawable.up_click);				
			}
			else if(v==m_IV_View_Down)
			{

				m_Listener.OnPTZ_Down_Down();
				m_IV_View_Down.setBackgroundResource(R.drawable.down_click);
			}
			else if(v==m_IV_View_Left)
			{
				m_Listener.OnPTZ_Left_Down();
				m_IV_View_Left.setBackgroundResource(R.drawable.left_click);
			}
			else if(v==m_IV_View_Right)
			{
				m_Listener.OnPTZ_Right_Down();
				m_IV_View_Right.setBackgroundResource(R.drawable.right_click);
			}
			else if(v==m_IV_View_ZoomIn)
			{
				m_Listener.OnPTZ_ZoomIn_Down();
				m_IV_View_ZoomIn.setBackgroundResource(R.drawable.zoom_in_click);
			}
			else if(v==m_IV_View_ZoomOut)
			{
				m_Listener.OnPTZ_ZoomOut_Down();
				m_IV_View_ZoomOut.setBackgroundResource(R.drawable.zoom_out_click);
			}
		}
		else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
		{
			// A cancel is handled as a lift so a started Down still gets its Up when the gesture
			// is taken away from this view.
			if(v==m_IV_View_Up)
			{
				m_Listener.OnPTZ_Up_Up();
				m_IV_View_Up.setBackgroundResource(R.drawable.up);				
			}
			else if(v==m_IV_View_Down)
			{

				m_Listener.OnPTZ_Down_Up();
				m_IV_View_Down.setBackgroundResource(R.drawable.down);
			}
			else if(v==m_IV_View_Left)
			{
				m_Listener.OnPTZ_Left_Up();
				m_IV_View_Left.setBackgroundResource(R.drawable.left);
			}
			else if(v==m_IV_View_Right)
			{
				m_Listener.OnPTZ_Right_Up();
				m_IV_View_Right.setBackgroundResource(R.drawable.right);
			}
			else if(v==m_IV_View_ZoomIn)
			{
				m_Listener.OnPTZ_ZoomIn_Up();
				m_IV_View_ZoomIn.setBackgroundResource(R.drawable.zoom_in);
			}
			else if(v==m_IV_View_ZoomOut)
			{
				m_Listener.OnPTZ_ZoomOut_Up();
				m_IV_View_ZoomOut.setBackgroundResource(R.drawable.zoom_out);
			}
		}
		// Always consuming the event keeps the rest of the gesture coming to this view. Without it
		// the ACTION_UP or ACTION_CANCEL, and so the _Up callback, would never arrive.
		return true;
	}
}
