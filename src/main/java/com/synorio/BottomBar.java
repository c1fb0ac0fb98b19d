/*
 * Draws a horizontal strip of five icon buttons over a stretched background image and reports taps
 * on them. The constructor picks one of two fixed button sets by its type string and stores each
 * item twice: in an array addressed by the BB_ constants, and in a vector that drawing and touch
 * handling walk in the same order, so a vector index equals a constant. onDraw splits the width
 * evenly among the items and paints each one by its enabled, pressed and checked flags.
 * onTouchEvent sets those flags and calls the listener with the slot index, and setters let the
 * owner enable or check items and repaint.
 */
package com.synorio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.evviza.viewtron.R;

import java.util.Vector;

/**
 * 백그라운드의 하단에 놓여지는 버튼들의 시트 같은 것이다.
 */
public class BottomBar extends View
{
	/**
	 * Slot indexes for the LIVE set; they index m_aBottomBarItem and equal the index passed to
	 * onBottomBarTouch, because the items are added in this order.
	 */
	public static final int		BB_LIVE_LAYOUT				= 0;
	public static final int		BB_LIVE_PTZ					= 1;
	public static final int		BB_LIVE_PRESET				= 2;
	public static final int		BB_LIVE_SCALE				= 3;
	public static final int		BB_LIVE_OPTION				= 4;
	
	/**
	 * Slot indexes for the SEARCH set, which reuses the same five slots, 0 to 4.
	 */
	public static final int		BB_VOD_CHANNEL				= 0;
	public static final int		BB_VOD_BACKWARD				= 1;
	public static final int		BB_VOD_PAUSE				= 2;
	public static final int		BB_VOD_FORWARD				= 3;
	public static final int		BB_VOD_GOTO					= 4;


	public static interface Listener
	{
		/**
		 * Receives the slot index of an enabled item that was lifted on after being pressed on.
		 * For a check-mode item the checked flag is toggled before this call, so IsItemCheck
		 * already gives the new state.
		 */
		public abstract void onBottomBarTouch(int nItemIndex);
	}

	/**
	 * Per-button state and images; a null touch or disable image falls back to m_IMG_Normal when
	 * drawn.
	 */
	public static class BottomBarItem
	{
		public Bitmap	m_IMG_Normal	= null;
		public Bitmap	m_IMG_Disable	= null;
		public Bitmap	m_IMG_Touch		= null;

		/**
		 * When true, each completed tap toggles m_bChecked, and a checked enabled item stays
		 * highlighted until it is toggled again or cleared with SetItemCheck.
		 */
		public boolean	m_bCheckMode	= false;
		public boolean	m_bChecked		= false;
		/**
		 * Pressed state, set on ACTION_DOWN only for enabled items and cleared for every item on
		 * ACTION_UP or ACTION_CANCEL.
		 */
		public boolean	m_bTouch		= false;

		public boolean	m_bEnable		= false;
	}

	/**
	 * Holds the same item objects as m_aBottomBarItem, in slot order; its size sets the column
	 * count for both drawing and hit testing.
	 */
	private Vector<BottomBarItem>	m_vecItem		= new Vector<BottomBarItem>();
	private Listener				m_Listener		= null;

	/**
	 * Shared by every drawBitmap call, so its alpha applies to the background, the highlight and
	 * the icons alike.
	 */
	private Paint					m_stPaint		= new Paint();

	private BottomBarItem[]			m_aBottomBarItem = new BottomBarItem[5];
	
	private Resources				m_Resource;

	/**
	 * Background image, stretched over the whole view.
	 */
	private Bitmap					m_IMG_Back;
	/**
	 * Highlight image, stretched over one item's column behind a pressed or checked enabled item.
	 */
	private Bitmap					m_IMG_BtnEnable;

	private Rect					m_rcBackDest;
	private Rect					m_rcBackSrc;
	private Rect					m_rcBtnEnableDest;
	private Rect					m_rcBtnEnableSrc;

	public BottomBar(Context context, Listener l, String strType)
	{
		super(context);
		
		m_Resource = context.getResources();
		
		m_IMG_Back = BitmapFactory.decodeResource(m_Resource, R.drawable.normal, Global.m_BitmapOption);
		m_IMG_BtnEnable = BitmapFactory.decodeResource(m_Resource, R.drawable.over, Global.m_BitmapOption);
		
		m_rcBackDest = new Rect();
		// Source rectangles cover each whole bitmap, so drawing scales the full image into the
		// destination rectangle set in onDraw.
		m_rcBackSrc = new Rect(0, 0, m_IMG_Back.getWidth(), m_IMG_Back.getHeight());
		
		m_rcBtnEnableDest = new Rect();
		m_rcBtnEnableSrc = new Rect(0, 0, m_IMG_BtnEnable.getWidth(), m_IMG_BtnEnable.getHeight());
		
		// 라이브 화면의 하단 버튼
		if(strType.compareTo("LIVE") == 0)
		{
			// LIVE: layout and option start enabled and have no disabled image, while PTZ, preset
			// and zoom start disabled and are check-mode toggles.
			m_aBottomBarItem[0] = new BottomBarItem();
			m_aBottomBarItem[0].m_IMG_Disable = null;
			m_aBottomBarItem[0].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.layout, Global.m_BitmapOption);
			m_aBottomBarItem[0].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.layout_click, Global.m_BitmapOption);
			m_aBottomBarItem[0].m_bCheckMode = false;
			m_aBottomBarItem[0].m_bEnable = true;
			m_vecItem.add(m_aBottomBarItem[0]);

			m_aBottomBarItem[1] = new BottomBarItem();
			m_aBottomBarItem[1].m_IMG_Disable = BitmapFactory.decodeResource(m_Resource, R.drawable.ptz_disable, Global.m_BitmapOption);
			m_aBottomBarItem[1].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.ptz, Global.m_BitmapOption);
			m_aBottomBarItem[1].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.ptz_click, Global.m_BitmapOption);
			m_aBottomBarItem[1].m_bCheckMode = true;
			m_aBottomBarItem[1].m_bEnable = false;
			m_vecItem.add(m_aBottomBarItem[1]);

			m_aBottomBarItem[2] = new BottomBarItem();
			m_aBottomBarItem[2].m_IMG_Disable = BitmapFactory.decodeResource(m_Resource, R.drawable.preset_disable, Global.m_BitmapOption);
			m_aBottomBarItem[2].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.preset, Global.m_BitmapOption);
			m_aBottomBarItem[2].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.preset_click, Global.m_BitmapOption);
			m_aBottomBarItem[2].m_bCheckMode = true;
			m_aBottomBarItem[2].m_bEnable = false;
			m_vecItem.add(m_aBottomBarItem[2]);

			m_aBottomBarItem[3] = new BottomBarItem();
			m_aBottomBarItem[3].m_IMG_Disable = BitmapFactory.decodeResource(m_Resource, R.drawable.zoom_disable, Global.m_BitmapOption);
			m_aBottomBarItem[3].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.zoom, Global.m_BitmapOption);
			m_aBottomBarItem[3].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.zoom_touch, Global.m_BitmapOption);
			m_aBottomBarItem[3].m_bCheckMode = true;
			m_aBottomBarItem[3].m_bEnable = false;
			m_vecItem.add(m_aBottomBarItem[3]);

			m_aBottomBarItem[4] = new BottomBarItem();
			m_aBottomBarItem[4].m_IMG_Disable = null;
			m_aBottomBarItem[4].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.option, Global.m_BitmapOption);
			m_aBottomBarItem[4].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.option_click, Global.m_BitmapOption);
			m_aBottomBarItem[4].m_bCheckMode = false;
			m_aBottomBarItem[4].m_bEnable = true;
			m_vecItem.add(m_aBottomBarItem[4]);
		}
		else if(strType.compareTo("SEARCH") == 0)
		{
			// SEARCH: every item starts disabled and has no disabled image, so each shows
			// m_IMG_Normal until the owner enables it.
			m_aBottomBarItem[0] = new BottomBarItem();
			m_aBottomBarItem[0].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.ch, Global.m_BitmapOption);
			m_aBottomBarItem[0].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.ch_touch, Global.m_BitmapOption);
			m_aBottomBarItem[0].m_bCheckMode = false;
			m_aBottomBarItem[0].m_bEnable = false;
			m_vecItem.add(m_aBottomBarItem[0]);

			m_aBottomBarItem[1] = new BottomBarItem();
			m_aBottomBarItem[1].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.back_ward_play, Global.m_BitmapOption);
			m_aBottomBarItem[1].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.back_ward_play_touch, Global.m_BitmapOption);
			m_aBottomBarItem[1].m_bCheckMode = true;
			m_aBottomBarItem[1].m_bEnable = false;
			m_vecItem.add(m_aBottomBarItem[1]);

			m_aBottomBarItem[2] = new BottomBarItem();
			m_aBottomBarItem[2].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.pause, Global.m_BitmapOption);
			m_aBottomBarItem[2].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.pause_touch, Global.m_BitmapOption);
			m_aBottomBarItem[2].m_bCheckMode = true;
			m_aBottomBarItem[2].m_bEnable = false;
			m_vecItem.add(m_aBottomBarItem[2]);

			m_aBottomBarItem[3] = new BottomBarItem();
			m_aBottomBarItem[3].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.for_ward_play, Global.m_BitmapOption);
			m_aBottomBarItem[3].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.for_ward_play_touch, Global.m_BitmapOption);
			m_aBottomBarItem[3].m_bCheckMode = true;
			m_aBottomBarItem[3].m_bEnable = false;
			m_vecItem.add(m_aBottomBarItem[3]);

			m_aBottomBarItem[4] = new BottomBarItem();
			m_aBottomBarItem[4].m_IMG_Normal = BitmapFactory.decodeResource(m_Resource, R.drawable.goto_1, Global.m_BitmapOption);
			m_aBottomBarItem[4].m_IMG_Touch = BitmapFactory.decodeResource(m_Resource, R.drawable.goto_1_touch, Global.m_BitmapOption);
			m_aBottomBarItem[4].m_bCheckMode = false;
			m_aBottomBarItem[4].m_bEnable = false;
			m_vecItem.add(m_aBottomBarItem[4]);
		}
		
		m_Listener = l;
	}

	/**
	 * Takes 0 to 255, as Paint.setAlpha does; no repaint is requested here, so the value shows
	 * from the next draw.
	 */
	public void SetBackgroundAlpha(int iAlpha)
	{
		if(m_stPaint != null)
			m_stPaint.setAlpha(iAlpha);
	}
	
	/**
	 * Repaints only when the flag changes, and postInvalidate may be called off the UI thread.
	 * Disabling an item does not clear its checked flag, so the highlight returns once the item is
	 * enabled again.
	 */
	public void SetItemEnable(int iItemID, boolean bEnable)
	{
		if(m_aBottomBarItem[iItemID].m_bEnable != bEnable)
		{
			m_aBottomBarItem[iItemID].m_bEnable = bEnable;
			postInvalidate();
		}
	}

	public boolean IsItemCheck(int iItemID)
	{
		return m_aBottomBarItem[iItemID].m_bChecked;
	}
	
	/**
	 * Sets the checked flag without calling the listener, so the owner can sync the state after an
	 * action made elsewhere.
	 */
	public void SetItemCheck(int iItemID, boolean bCheck)
	{
		if(m_aBottomBarItem[iItemID].m_bChecked != bCheck)
		{
			m_aBottomBarItem[iItemID].m_bChecked = bCheck;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas c)
	{
		int nWidth = getWidth();
		int nHeight = getHeight();

		// Each column is the width divided by the item count, truncated; for example, width 503
		// with 5 items gives 100 px columns and leaves 3 px on the right with only background.
		int nItemWidth = nWidth / m_vecItem.size();
		
		// 백그라운드 이미지 그리기
		m_rcBackDest.set(0, 0, nWidth, nHeight);
		c.drawBitmap(m_IMG_Back, m_rcBackSrc, m_rcBackDest, m_stPaint);
		
		// 개별 이미지 그리기
		for(int i=0; i<m_vecItem.size(); i++)
		{
			BottomBarItem stItem = m_vecItem.elementAt(i);
			Bitmap		  bmpDraw = null;

			if(stItem.m_bEnable == true)
			{
				// An enabled item gets the highlight both while pressed and while checked, and its
				// touch image if it has one.
				if(stItem.m_bTouch == true || stItem.m_bChecked == true)	
				{
					m_rcBtnEnableDest.set(nItemWidth * i, 0, nItemWidth * i + nItemWidth, nHeight);
					c.drawBitmap(m_IMG_BtnEnable, m_rcBtnEnableSrc, m_rcBtnEnableDest, m_stPaint);

					if(stItem.m_IMG_Touch != null)
						bmpDraw = stItem.m_IMG_Touch;
					else
						bmpDraw = stItem.m_IMG_Normal;
				}
				else
				{
					bmpDraw = stItem.m_IMG_Normal;
				}
			}
			else
			{
				if(stItem.m_IMG_Disable != null)
					bmpDraw = stItem.m_IMG_Disable;
				else
					bmpDraw = stItem.m_IMG_Normal;
			}

			if(bmpDraw != null)
			{
				// Centres the icon in its column; for example, column 2 of 100 px with a 60 px
				// icon gives x = 200 + 20 = 220, and a 40 px icon in a 60 px bar gives y = 10.
				c.drawBitmap(bmpDraw, (nItemWidth * i) + (nItemWidth - bmpDraw.getWidth()) / 2, // X
						     (nHeight - bmpDraw.getHeight()) / 2, m_stPaint); // Y
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// With no items there is nothing to hit, and returning false lets the touch go to the
		// views behind.
		if(m_vecItem.size() == 0)
			return false;
		
		// Uses the same column width as onDraw, so the hit areas line up with the drawing; for
		// example, width 500 gives 100 px, x = 250 maps to slot 2, and x = 650 gives 6, which is
		// clamped to 4.
		int nItemWidth = getWidth() / m_vecItem.size();

		int x = (int) event.getX();

		// 가장자리나 바깥을 터치해도 인덱스가 범위를 벗어나지 않도록 보정
		int nIndex = Math.max(0, Math.min(x / nItemWidth, m_vecItem.size() - 1));

		// Returning true for ACTION_DOWN is what makes the framework deliver the later UP or
		// CANCEL to this view.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			BottomBarItem stItem = m_vecItem.elementAt(nIndex);
			if(stItem.m_bEnable == true)
				stItem.m_bTouch = true;

			postInvalidate();

		}
		else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			BottomBarItem stItem = m_vecItem.elementAt(nIndex);

			// Fires only if the item under the lift point was the one pressed, so pressing one
			// item and lifting on another does nothing.
			if(event.getAction() == MotionEvent.ACTION_UP && stItem.m_bEnable == true && stItem.m_bTouch == true)
			{
				if(stItem.m_bCheckMode == true)
					stItem.m_bChecked = !stItem.m_bChecked;

				m_Listener.onBottomBarTouch(nIndex);
			}

			// Lifting elsewhere or a cancelled gesture leaves no item pressed.
			for(BottomBarItem stOther : m_vecItem)
				stOther.m_bTouch = false;

			postInvalidate();

		}

		// Move events are consumed without changing any state.
		return true;
	}	
}
