/*
 * A FrameLayout that shows camera frames in a grid of cells and draws camera titles, VOD speed
 * labels and PTZ icons over them. It also turns touches into taps, double taps, swipes and pinch
 * zoom. Frames are written into a bitmap held in Global.m_abitmapMain at this view's id. That
 * bitmap is the background of either a plain BitmapView or, in scale mode, a BitmapView nested in
 * horizontal and vertical scroll views. setViewLayoutMode lays out the cells through ResetDrawRect
 * and allocates the bitmap, and SetImage copies pixels into the image rect that GetDrawRect fits
 * to each cell. Taps go to a worker thread in TitleView, which groups them into single or double
 * taps for the DVRViewListener.
 */
package com.synorio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.LinkedList;
import java.util.Queue;

public class DVRView extends FrameLayout implements View.OnTouchListener , Handler.Callback {

	public float		m_flScale;
	/**
	 * True while the zoomable, scrolled copy is shown. It decides which BitmapView carries the
	 * shared bitmap and whether BitmapView or TitleView reacts to taps.
	 */
	private boolean		m_bScale;
	private BitmapView	m_BitmapView;
	private BitmapView	m_BitmapScaleView;
	private TitleView	m_TitleView;
	/**
	 * m_iLayoutStart and m_iLayoutEnd form an inclusive range of absolute channels shown in the
	 * grid. Slot i of the draw rects holds channel m_iLayoutStart + i.
	 */
	private int 		m_iLayoutMode;
	public int 			m_iLayoutStart;
	public int 			m_iLayoutEnd;
	/**
	 * Upper bound for m_iLayoutEnd: setViewLayoutMode clamps the end channel to m_iLayoutCount -
	 * 1.
	 */
	public int 			m_iLayoutCount;
	/**
	 * Indexed by absolute channel, not by slot.
	 */
	private String[] 	m_astrCameraTitle;
	private boolean[] 	m_abPTZEnable;
	/**
	 * Last raw finger position during a one-finger drag; 0,0 means no drag is in progress.
	 */
	protected int 		m_iScrollCurrentX;
	protected int 		m_iScrollCurrentY;
	/**
	 * Finger spread at the previous pinch step; zero means the next two-finger move starts a new
	 * pinch.
	 */
	protected int 		m_iScaleCurrentX;
	protected int 		m_iScaleCurrentY;
	protected float 	m_fScrollCenterRatioX;
	protected float 	m_fScrollCenterRatioY;
	/**
	 * Zoom applied to this view's size in scale mode: 1 means the scaled view is exactly as large
	 * as this view.
	 */
	private float		m_fScaleFactor = 1.0F;
	/**
	 * Cell rectangles in view pixels, indexed by slot (channel minus m_iLayoutStart).
	 */
	private	Rect[]		m_arcDraw;
	/**
	 * Per-slot image rect fitted to the source aspect ratio. An all-zero rect means not yet
	 * computed, and GetDrawRect fills it on demand.
	 */
	private	Rect[]		m_arcDrawImage;
	private int			m_iViewType;
	private final int	VIEWTYPE_LIVE		= 0;
	private final int	VIEWTYPE_VOD		= 1;
	private Bitmap 		m_IMG_PTZ;
	private UIPTZView 	m_PTZView;
	private UIPresetAndChannelView m_ChannelView;
	private	DVRViewListener m_Listener;
	/**
	 * Delivers messages 60 and 61 to handleMessage, after the call that sends them has returned.
	 */
	public Handler 		m_ViewEvent;
	private	DVRView		m_DVRView = this;
	
	/**
	 * Only the four play directions draw a speed label in VOD titles, so the start value, pause,
	 * shows none.
	 */
	private int m_iPlayStatus = Global.PC_Pause;//VOD

	private ScrollView 		m_VScrollView;
	private HorizontalScrollView 		m_HScrollView;
	private LinearLayout 	m_BitmapViewLinerLayout;
	private LinearLayout 	m_VLinerLayout;

	public void SetChannelCount(int iChannelcount)
	{
		m_ChannelView.SetChannelCount(iChannelcount);
	}

	/**
	 * HorizontalScrollView scrolls only along x and ScrollView only along y, so each part of the
	 * offset goes to the scroll view that can apply it.
	 */
	@Override
	public void scrollBy(int x, int y) {		
		m_HScrollView.scrollBy(x, 0);
		m_VScrollView.scrollBy(0, y);
	}
	
    /**
     * Both scroll views use this listener. One finger pans the zoomed image; two fingers change
     * m_fScaleFactor from the change in horizontal finger spread; lifting a finger after a pinch
     * clamps the factor and applies it again.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

		if( 1 == event.getPointerCount() )
		{
	    	switch (event.getAction()) 
			{
			case MotionEvent.ACTION_MOVE:
		    	// The first move after a reset seeds the anchor with the current point, so the
		    	// first delta is zero rather than a jump from 0,0.
		    	if( 0 == m_iScrollCurrentX && 0 == m_iScrollCurrentY )
		    	{
		    		m_iScrollCurrentX = (int) event.getRawX();
		    		m_iScrollCurrentY = (int) event.getRawY();
		    	}
				int x2 = (int) event.getRawX(); 
				int y2 = (int) event.getRawY();
				// Scrolling by previous minus current moves the content with the finger: a finger
				// moving 20 px right gives -20, which scrolls left.
				scrollBy(m_iScrollCurrentX - x2, m_iScrollCurrentY - y2);
				m_iScrollCurrentX = (int) event.getRawX();
				m_iScrollCurrentY = (int) event.getRawY();
				break;
				
			// Down, up and pointer changes all clear the anchor, so each drag starts from its own
			// first move.
			default:
		    	m_iScrollCurrentX = 0;
		    	m_iScrollCurrentY = 0;
				break;
			}
		}
		else if( 2 == event.getPointerCount() )
		{
			int iPosX1 = (int)event.getX(0);
			int iPosX2 = (int)event.getX(1);
			int iPosY1 = (int)event.getY(0);
			int iPosY2 = (int)event.getY(1);

	    	switch (event.getAction()) 
			{
			case MotionEvent.ACTION_MOVE:		
		    	// The baseline is taken on the first move of a pinch. The scroll centre ratios are
		    	// captured with it and cleared on lift.
		    	if( 0 == m_iScaleCurrentX || 0 == m_iScaleCurrentY )
		    	{
		    		m_iScaleCurrentX = Math.abs(iPosX2 - iPosX1);
		    		m_iScaleCurrentY = Math.abs(iPosY2 - iPosY1);
		    		int iScrollCenterX = m_HScrollView.getScrollX() + getWidth()/2;
		    		int iScrollCenterY = m_HScrollView.getScrollY() + getHeight()/2;
		    		m_fScrollCenterRatioX = (float)iScrollCenterX/m_BitmapScaleView.getLayoutParams().width;
		    		m_fScrollCenterRatioY = (float)iScrollCenterY/m_BitmapScaleView.getLayoutParams().height;
		    	}
				// Each step adds or removes twice the spread change divided by the view width. For
				// a width of 1000 and a spread growing from 200 to 300 px, the factor rises by 0.1
				// + 0.1 = 0.2.
				if( m_iScaleCurrentX < Math.abs(iPosX2 - iPosX1) )
				{
					 m_fScaleFactor += ((float)(Math.abs(iPosX2 - iPosX1) - m_iScaleCurrentX)) / getWidth();
					 m_fScaleFactor += ((float)(Math.abs(iPosX2 - iPosX1) - m_iScaleCurrentX)) / getWidth();
					 System.out.println(m_fScaleFactor);
				}
				else
				{
					 m_fScaleFactor -= ((float)(m_iScaleCurrentX - Math.abs(iPosX2 - iPosX1))) / getWidth();
					 m_fScaleFactor -= ((float)(m_iScaleCurrentX - Math.abs(iPosX2 - iPosX1))) / getWidth();
					 System.out.println(m_fScaleFactor);
				}
				
				// During the gesture the factor may range from 0.5 to 3.5. On lift it is narrowed
				// to 1 to 3, so an overshoot snaps back.
				if( 0.5 > m_fScaleFactor )
				{
					m_fScaleFactor = 0.5f;
				}
				else if( 3.5 < m_fScaleFactor )
				{
					m_fScaleFactor = 3.5f;
				}

				if( m_bScale )
				{
					int iOldWidth = m_BitmapScaleView.getLayoutParams().width;
					int iOldHeight = m_BitmapScaleView.getLayoutParams().height;
					// New size is this view's size times the factor: 800x600 at 1.5 gives
					// 1200x900.
					m_BitmapScaleView.setLayoutParams(new LinearLayout.LayoutParams( (int)(getWidth()*m_fScaleFactor), (int)(getHeight()*m_fScaleFactor) ));		    		
					
				    // Scrolling by half the growth keeps the same content point in the middle.
				    // Growing from 800 to 1200 wide scrolls 200 px right.
				    m_HScrollView.scrollBy((m_BitmapScaleView.getLayoutParams().width - iOldWidth)/2, 0);
				    m_VScrollView.scrollBy( 0, (m_BitmapScaleView.getLayoutParams().height - iOldHeight)/2);
				}
					
				// Only the x spread is tracked step to step. The y baseline stays from the pinch
				// start and only serves the zero checks.
				m_iScaleCurrentX = Math.abs(iPosX2 - iPosX1);
				break;

			default:
				break;
			}
		}

    	// This runs for every pointer count, so any lift ends a pinch.
    	switch (event.getAction()) 
		{
		case MotionEvent.ACTION_UP:
			// Only a lift that ends a pinch clamps and resizes; a lift after a plain drag leaves
			// the zoom alone.
			if( 0!=m_iScaleCurrentX || 0!=m_iScaleCurrentY )
			{
				if( 1.0 > m_fScaleFactor )
				{
					m_fScaleFactor = 1;
				}
				else if( 3.0 < m_fScaleFactor )
				{
					m_fScaleFactor = 3;
				}		

				if( m_bScale )
				{
					int iOldWidth = m_BitmapScaleView.getLayoutParams().width;
					int iOldHeight = m_BitmapScaleView.getLayoutParams().height;
					m_BitmapScaleView.setLayoutParams(new LinearLayout.LayoutParams( (int)(getWidth()*m_fScaleFactor), (int)(getHeight()*m_fScaleFactor) ));
					
				    m_HScrollView.scrollBy((m_BitmapScaleView.getLayoutParams().width - iOldWidth)/2, 0);
				    m_VScrollView.scrollBy( 0, (m_BitmapScaleView.getLayoutParams().height - iOldHeight)/2);
				}

				// Clearing the baselines makes the next two-finger move start a fresh pinch.
				m_iScaleCurrentX = 0;
				m_iScaleCurrentY = 0;
				m_fScrollCenterRatioX = 0;
				m_fScrollCenterRatioY = 0;
			}
			break;
		
		default:
			break;
		}		 
        // Under the standard OnTouchListener contract, a false result lets the scroll view run its
        // own touch handling as well.
        return super.onTouchEvent(event);
    }
	
    public boolean isShownPTZControl()
    {
    	return m_PTZView.isShown();
    }
    
    /**
     * postInvalidate may be called from any thread; the redraw picks up the new speed label in
     * TitleView.onDraw.
     */
    public void setVODPlayStatus(int status)
    {
    	m_iPlayStatus = status;
		
		m_TitleView.postInvalidate();
    }
    
    /**
     * Both branches leave scale mode and hide the preset panel, so at most one overlay is visible
     * at a time. setScaleMode also notifies the listener on every call.
     */
    public void setPTZControlVisible( boolean bShow )
    {
    	if(bShow)
    	{
    		m_PTZView.setVisibility(View.VISIBLE);
    		m_ChannelView.setVisibility(View.INVISIBLE);//Preset
    		
    		setScaleMode(false);
    	}
    	else
    	{
    		m_PTZView.setVisibility(View.INVISIBLE);
    		m_ChannelView.setVisibility(View.INVISIBLE);//Preset
    		
    		setScaleMode(false);
    	}
    }
    
    public boolean isShownPresetControl()//Preset
    {
    	return m_ChannelView.isShown();
    }
    
    /**
     * Mirrors setPTZControlVisible with the roles of the two panels swapped; both branches also
     * leave scale mode.
     */
    public void setChannelControlVisible( boolean bShow )//Preset
    {
    	if(bShow)
    	{
    		m_PTZView.setVisibility(View.INVISIBLE);
    		m_ChannelView.setVisibility(View.VISIBLE);//Preset
    		
    		setScaleMode(false);
    	}
    	else
    	{
    		m_PTZView.setVisibility(View.INVISIBLE);
    		m_ChannelView.setVisibility(View.INVISIBLE);//Preset
    		
    		setScaleMode(false);
    	}
    }
	
    
    
    public boolean isShownScale()
    {
    	return m_bScale;
    }
    
	/**
	 * Moves the shared bitmap between the plain view and the zoomable view, so only the visible
	 * one carries it and SetImage finds it there.
	 */
	public void setScaleMode( boolean bScale )
	{
		if ( m_bScale != bScale )
		{			
			m_bScale = bScale;
			if ( m_bScale )
			{
				m_PTZView.setVisibility( View.INVISIBLE );
				m_ChannelView.setVisibility( View.INVISIBLE );//Preset
				
				m_BitmapView.setVisibility(View.INVISIBLE);
				m_HScrollView.setVisibility(View.VISIBLE);
				
				// TitleView is added above the scroll views and consumes every touch. Shrinking it
				// to a 30 px strip lets pans and pinches reach the scroll views underneath.
				m_TitleView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 30));
				m_BitmapView.setBackgroundDrawable(null);
				@SuppressWarnings("deprecation")
				Drawable d = new BitmapDrawable( Global.m_abitmapMain[ m_DVRView.getId() ] );
				m_BitmapScaleView.setBackgroundDrawable( d );
    			// The zoomable view starts at this view's own size. The factor was reset to 1 when
    			// scale mode was last left, or still holds its initial 1.
    			m_BitmapScaleView.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), getHeight()));
			}
			else
			{
				// Resetting the zoom here keeps the next pinch from starting at the old factor.
				m_fScaleFactor = 1;
				m_BitmapView.setVisibility( View.VISIBLE );
				m_HScrollView.setVisibility( View.INVISIBLE );
				
				m_TitleView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.MATCH_PARENT));
				m_BitmapScaleView.setBackgroundDrawable(null);
				@SuppressWarnings("deprecation")
				Drawable d = new BitmapDrawable( Global.m_abitmapMain[ m_DVRView.getId() ] );
				m_BitmapView.setBackgroundDrawable( d );
			}
		}
		// Called even when the mode did not change, so listeners see every request.
		m_Listener.onDVRViewScaleMode( m_bScale );
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Live mode rebuilds the grid for the new size. VOD always uses one cell and only resizes
		// its view to the fitted image.
		if( VIEWTYPE_LIVE == m_iViewType)
		{
			setViewLayoutMode( m_iLayoutMode, m_iLayoutStart, m_iLayoutEnd, w, h  );
			if( m_bScale )
			{
				int iOldWidth = m_BitmapScaleView.getLayoutParams().width;
				int iOldHeight = m_BitmapScaleView.getLayoutParams().height;
				// The resize goes through the handler as message 60 instead of setting layout
				// params inside this layout callback.
				Message msg = new Message();
				msg.what = 60;			
				msg.arg1 = (int)(w * m_fScaleFactor);
				msg.arg2 = (int)(h * m_fScaleFactor);
				m_ViewEvent.sendMessage(msg);
				
				m_HScrollView.scrollBy((m_BitmapScaleView.getLayoutParams().width - iOldWidth)/2, 0);
				m_VScrollView.scrollBy(0, (m_BitmapScaleView.getLayoutParams().height - iOldHeight)/2);
			}
		}
		else if(VIEWTYPE_VOD == m_iViewType)
		{
			// For an 800x600 view, the 1x1 cell is 800x600. A 352x240 source is wider (1.467 >
			// 1.333), so the image rect is 800 wide and (int)(800/1.467) = 545 high, centred at
			// top 27.
			ResetDrawRect( Global.SCREEN_1X1, w, h );
			int iWidth = GetDrawRect(m_iLayoutStart, 352, 240).width();
			int iHeight = GetDrawRect(m_iLayoutStart, 352, 240).height();
			// A message is sent only when the size differs, so an unchanged size causes no extra
			// layout request.
			if (m_BitmapView.getLayoutParams().width != iWidth || m_BitmapView.getLayoutParams().height != iHeight)
			{
				if (m_ViewEvent != null)
				{
					Message msg = new Message();
					msg.what = 60;
					msg.arg1 = iWidth;
					msg.arg2 = iHeight;
					m_ViewEvent.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Any strType other than exactly "LIVE" selects VOD mode, and a null strType throws. The
	 * defaults show channels 0 to 15 in a 4x4 grid. Children are added bottom to top: bitmap
	 * layout, scroll views, title, PTZ panel, channel panel.
	 */
	public DVRView(Context context, int iCh, DVRViewListener Viewlistener, UIPTZView.PTZViewListener PTZListener, UIPresetAndChannelView.ChannelViewListener PresetListener, String strType)//Preset
	{
		super	(context);
		
		// Handler(Callback) binds to the looper of the constructing thread, so the view must be
		// built on a looper thread such as the UI thread.
		m_ViewEvent = new Handler(this);
		
		if( 0 == strType.compareTo("LIVE") )
		{
			m_iViewType = VIEWTYPE_LIVE;
		}
		else
		{
			m_iViewType = VIEWTYPE_VOD;
		}

		m_iLayoutMode = Global.SCREEN_4X4;
		
		m_iLayoutStart	= 0;
		m_iLayoutEnd	= 15;
		m_iLayoutCount	= Global.MAX_CAMERA_COUNT;
		
		m_arcDraw	= new Rect[Global.MAX_CAMERA_COUNT];
		m_arcDrawImage	= new Rect[Global.MAX_CAMERA_COUNT];
		m_astrCameraTitle = new String[Global.MAX_CAMERA_COUNT];

        m_abPTZEnable = new boolean[Global.MAX_CAMERA_COUNT];     
       
		// Every slot gets an empty title and zero rects, so onDraw and GetDrawRect never read null
		// entries.
		for( int i = 0; i < Global.MAX_CAMERA_COUNT; i++ )
		{
			m_astrCameraTitle[i] = new String();
			m_arcDraw[i] = new Rect();
			m_arcDrawImage[i] = new Rect();
		}

//view init start///////
		//linerlayout for mainview
		m_BitmapViewLinerLayout = new LinearLayout(context);
		m_BitmapViewLinerLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_BitmapViewLinerLayout.setGravity(Gravity.CENTER);
		
		m_BitmapView = new BitmapView(context);
		m_BitmapView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_BitmapViewLinerLayout.addView(m_BitmapView);
		addView(m_BitmapViewLinerLayout);		
		
		//scroll
	    m_HScrollView = new HorizontalScrollView(context);
		m_HScrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_HScrollView.setFillViewport(true);
		
	    m_VScrollView = new ScrollView(context);
		m_VScrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_VScrollView.setFillViewport(true);
		//linerlayout for scrollview
		m_VLinerLayout = new LinearLayout(context);
		m_VLinerLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_VLinerLayout.setGravity(Gravity.CENTER);
		m_BitmapScaleView = new BitmapView(context);
		m_BitmapScaleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_VLinerLayout.addView(m_BitmapScaleView);
        m_VScrollView.setScrollContainer(true);
        m_VScrollView.addView(m_VLinerLayout);
        m_VScrollView.setOnTouchListener( this );
		m_HScrollView.addView(m_VScrollView);
		m_HScrollView.setOnTouchListener( this );
		// The zoom scroll views stay hidden until setScaleMode(true).
		m_HScrollView.setVisibility(View.INVISIBLE);
		addView(m_HScrollView);
		
		//title view
		m_TitleView = new TitleView(context);
		m_TitleView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		addView(m_TitleView);
		
		m_PTZView = new UIPTZView(context, PTZListener);
		m_PTZView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) );
		addView(m_PTZView);
		m_PTZView.setVisibility( View.INVISIBLE );
		
		m_ChannelView = new UIPresetAndChannelView( context, true, PresetListener );
		m_ChannelView.setLayoutParams( new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) );
		addView(m_ChannelView);
		m_ChannelView.setVisibility( View.INVISIBLE );
		
//view init end/////////////

		m_Listener = Viewlistener;
	}
	
	/**
	 * Shows the shared bitmap as its background. In scale mode, a short tap that moves at most 50
	 * px horizontally is queued for the tap worker. It returns true so it keeps receiving the
	 * events that follow a down.
	 */
	public class BitmapView extends View
	{
		/**
		 * Index of the 33 ms slot in which SetImage last requested a redraw of this view.
		 */
		private long	m_lBitmapViewDrawTime;

		public BitmapView(Context context)
		{
			super(context);
			m_lBitmapViewDrawTime = 0;
		}
		
		  public boolean onTouchEvent(MotionEvent event) { 

			 if( m_bScale )
			 {
				 if(event.getAction()==MotionEvent.ACTION_DOWN)
				 {
					 m_TitleView.m_fTouchDownX = event.getX();
				 }
				 else if (event.getAction() == MotionEvent.ACTION_UP )
				 {
					 int iXVector = (int)(m_TitleView.m_fTouchDownX - event.getX());
					 if( 50 >= Math.abs(iXVector) )
					 {
						 // AddQueue calls notify on m_WaitKey, which needs its monitor held, and
						 // holding it also stops the worker from starting to wait between its size
						 // check and the add.
						 synchronized( m_TitleView.m_RunnableTouchCheck.m_WaitKey )
						 {
							 m_TitleView.m_RunnableTouchCheck.AddQueue( 1, (int)event.getX(), (int)event.getY(), System.currentTimeMillis() );
						 }
					 }					
				 }
			 }

			 return true;
		 }
	}
	
	/**
	 * Draws the overlays for each visible slot. Outside scale mode it also reads swipes and taps,
	 * and it owns the thread that sorts taps into single and double.
	 */
	public class TitleView extends View
	{
	  	private Thread 					m_ThreadTouchCheck;
	  	private RunnableTouchCheck		m_RunnableTouchCheck;
	  	private float					m_fTouchDownX;
	  	private Paint					m_paintText = new Paint();
		
		public TitleView(Context context)
		{
			super(context);
			
	        m_paintText.setColor(Color.WHITE);
	        m_paintText.setTextSize(24);
	        m_RunnableTouchCheck	= new RunnableTouchCheck();
	        m_ThreadTouchCheck		= new Thread( m_RunnableTouchCheck );
	        // Each TitleView starts its own worker at construction; onDetachedFromWindow
	        // interrupts it.
	        m_ThreadTouchCheck.start();
		}

		/**
		 * The screen is going away: the interrupt ends the tap worker's wait or sleep.
		 */
		@Override
		protected void onDetachedFromWindow()
		{
			super.onDetachedFromWindow();
			m_ThreadTouchCheck.interrupt();
		}

		@Override
		public void onDraw(Canvas c) 
		{
			for( int i = 0; i < m_iLayoutEnd - m_iLayoutStart + 1; i++ )
			{
				if (m_iLayoutEnd >= m_iLayoutStart +i)
				{
					if( null != m_astrCameraTitle[m_iLayoutStart+i] )
					{
						// The baseline sits text size plus 5 px below the cell top, 29 px at size
						// 24, so the title is drawn inside the cell.
						c.drawText(m_astrCameraTitle[m_iLayoutStart+i], m_arcDraw[i].left+5, m_arcDraw[i].top+m_paintText.getTextSize()+5, m_paintText);
						if( VIEWTYPE_VOD == m_iViewType )
						{
							if ((Global.PC_BackwardPlay == m_iPlayStatus) || (Global.PC_ForwardPlay == m_iPlayStatus))
							{
								c.drawText("1X", m_arcDraw[i].right-35, m_arcDraw[i].top+m_paintText.getTextSize()+5, m_paintText);
							}
							else if( ( Global.PC_FastBackwardPlay == m_iPlayStatus ) ||( Global.PC_FastForwardPlay == m_iPlayStatus ) )
							{
								c.drawText("FF", m_arcDraw[i].right-35, m_arcDraw[i].top+m_paintText.getTextSize()+5, m_paintText);
							}
						}
					}

					// m_IMG_PTZ must be set through SetImagePTZ before any PTZ-enabled channel is
					// drawn. The icon sits 5 px inside the cell's bottom-right corner.
					if( m_abPTZEnable[m_iLayoutStart+i] )
					{
						c.drawBitmap(m_IMG_PTZ, m_arcDraw[i].right - m_IMG_PTZ.getWidth() - 5, m_arcDraw[i].bottom - m_IMG_PTZ.getHeight() - 5, null);
					}
				}				
			}
		}
		
		  public boolean onTouchEvent(MotionEvent event) { 

			 if( !m_bScale )
			 {
				 if(event.getAction()==MotionEvent.ACTION_DOWN)
				 {
					 m_fTouchDownX = event.getX();
				 }
				 else if (event.getAction() == MotionEvent.ACTION_UP )
				 {
					 // A positive vector means the finger moved left. A move of more than 50 px
					 // either way is a swipe: left goes to the next page and right to the previous
					 // one.
					 int iXVector = (int)(m_fTouchDownX - event.getX());
					 if( 50 < Math.abs(iXVector) )
					 {
						 if( iXVector > 0 )
						 {
							 m_Listener.onDVRViewFlingNext(m_DVRView);			 
							 System.out.println("onDVRViewFlingNext");
						 }
						 else
						 {
							 m_Listener.onDVRViewFlingPrev(m_DVRView);
							 System.out.println("onDVRViewFlingPrev");
						 }
					 }
					 else
					 {
						 // Same lock as in BitmapView: AddQueue's notify needs m_WaitKey held.
						 synchronized( m_RunnableTouchCheck.m_WaitKey )
						 {
							 m_RunnableTouchCheck.AddQueue( 1, (int)event.getX(), (int)event.getY(), System.currentTimeMillis() );
						 }
					 }					
				 }
			 }
			 
		     return true;  
		 }

	    /**
	     * Collects taps and reports them after a pause. A tap wakes the worker, which then sleeps
	     * 300 ms, so a second tap within that window is queued too, and the next pass reports both
	     * as one double tap.
	     */
	    class RunnableTouchCheck implements Runnable
	    {
	    /**
	     * Set by the worker in its finally block once it ends; Stop polls it.
	     */
	    private boolean					m_bThreadStop;
		private Queue<Global.TouchMessage>		m_TouchMessageQueue; 
		private Object      			m_WaitKey;

	    	RunnableTouchCheck()
	    	{
	    		m_WaitKey			  = new Object();
	    		m_bThreadStop		  = false;
	    		m_TouchMessageQueue = new LinkedList<Global.TouchMessage>();
	    	}
	    	
	    	/**
	    	 * Interrupts the worker, then sleeps on the calling thread in steps of 200, 500 and
	    	 * 500 ms, up to 1200 ms, until the worker reports that it has stopped.
	    	 */
	    	public void Stop()
	    	{
	    		if( Thread.State.TERMINATED != m_ThreadTouchCheck.getState() )
	    		{
		    		m_ThreadTouchCheck.interrupt();
		    		
		    		try {
		    				Thread.sleep(200);
		    				if( !m_bThreadStop )
		    				{
		    					Thread.sleep(500);
		    				}
		    				if( !m_bThreadStop )
		    				{
		    					Thread.sleep(500);
		    				}
						} 
		    		catch (InterruptedException e) 
		    		{
						e.printStackTrace();
					}
	    		}
	    	}
	    	
	    	public  synchronized void AddQueue( int iAction, int iTouchX, int iTouchY, long lTouchTime )
	    	{	    
	    		// Runs under this object's lock as well as the caller's m_WaitKey lock, so the
	    		// queue add and PolQueue's polls never overlap.
	    		Global.TouchMessage touchMessage = new Global.TouchMessage();
	    		touchMessage.iAction = iAction;
	    		touchMessage.iTouchX = iTouchX;
	    		touchMessage.iTouchY = iTouchY;
	    		touchMessage.lTouchTime = lTouchTime;

	    		m_TouchMessageQueue.add(touchMessage);
	    		m_WaitKey.notify();
	    	}
	    	
	    	// Two queued touches count as a double tap, a single one as a single tap
	    	public  synchronized void PolQueue()
	    	{	    		
	    		// Only the first two queued taps are consumed; any further ones are handled on a
	    		// later pass.
	    		if( 2 <= m_TouchMessageQueue.size() )
	    		{
	    			Global.TouchMessage itemPTZ1 = m_TouchMessageQueue.poll();					
		    		Global.TouchMessage itemPTZ2 = m_TouchMessageQueue.poll();
		    		if( null != itemPTZ1 && null != itemPTZ2 )
		    		{
		    			// The channel comes from the second tap's position. In a 2x2 grid of
		    			// 800x600 starting at channel 4, a tap at (500,100) lies in slot 1 and
		    			// gives channel 5. A tap in no cell reports channel 0.
		    			int iSelectChannel = 0;
		    			for( int i = 0; i < m_iLayoutEnd - m_iLayoutStart + 1; i++ )
		    			{
		    				if (m_iLayoutEnd >= m_iLayoutStart +i)
		    				{
		    					if( m_arcDraw[i].contains(itemPTZ2.iTouchX, itemPTZ2.iTouchY) )
	    						{
	    							iSelectChannel = i + m_iLayoutStart;
	    							break;
	    						}
		    				}
		    			}
		    			// This and onDVRViewSingleTouch run on the worker thread, not the UI
		    			// thread, so listeners must move UI work back themselves.
		    			m_Listener.onDVRViewDoubleTouch(m_DVRView, iSelectChannel);
		    			System.out.println("onDoubleTap");
		    		}
	    		}
	    		else
	    		{
			    	Global.TouchMessage itemPTZ1 = m_TouchMessageQueue.poll();
			    	if( null != itemPTZ1 )
			    	{
			    		m_Listener.onDVRViewSingleTouch(m_DVRView);
					    System.out.println("onDVRViewSingleTouch");	    		
					}
	    		}
    		
	    	}
	    	
	    	@Override
	    	public void run()
	    	{
	    		try
	    		{
	    			// An empty queue waits until AddQueue notifies. It is checked again under
	    			// m_WaitKey, which AddQueue's callers hold, so a tap added in between is not missed.
	    			while( !Thread.currentThread().isInterrupted() )
	    			{
	    				if( m_TouchMessageQueue.size() > 0 )
		    			{
	    					System.out.println("<<PolQueue");

	    					PolQueue();

	    					System.out.println("PolQueue>>");
		    			}
	    				else
	    				{
	    					synchronized( m_WaitKey )
	    					{
	    						System.out.println("Wait");
		    					try 
		    					{
		    						if( 0 == m_TouchMessageQueue.size() )
		    							m_WaitKey.wait();
		    					} 
		    					catch (InterruptedException e) 
		    					{
		    						m_bThreadStop = true;
		    						break;
		    					}
	    					}
	    				}
	    				// This pause is the double-tap window. An interrupt during it or during
	    				// the wait ends the loop, and the worker marks itself stopped.
	    				Thread.sleep(300);
	    			}
	    		}
	    		catch (InterruptedException ie)
	    		{
	    			m_bThreadStop = true;
	    			ie.printStackTrace();
	    		}
				catch( Exception e )
				{
					m_bThreadStop = true;
					e.printStackTrace();
				}
				finally
				{
					m_bThreadStop = true;
					System.out.println("TouchCheck Thread Exited");
				}    	
	    	}
		
	    }
	}

	/**
	 * Clears every rect, then tiles cells row-major. Integer division leaves leftover pixels
	 * unused: 1001 px wide in 4x4 gives 250 px cells ending at 1000. Image rects stay zero so
	 * GetDrawRect recomputes them, and an unknown mode leaves every cell empty.
	 */
	private void ResetDrawRect( int iLayoutMode, int iWidth, int iHeight )
	{
		int	iCameoWidth = 0;
		int	iCameoHeight = 0;
		int i = 0;

		for( i = 0; i < Global.MAX_CAMERA_COUNT; i++ )
		{
			m_arcDrawImage[i].set( 0, 0, 0, 0);
		}
		
		for( i = 0; i < Global.MAX_CAMERA_COUNT; i++ )
		{
			m_arcDraw[i].set( 0, 0, 0, 0 );
		}
		
		switch( iLayoutMode )
		{
		case Global.SCREEN_1X1:
			iCameoWidth		= iWidth;
			iCameoHeight	= iHeight;
			m_arcDrawImage[0].set( 0, 0, 0, 0);
			m_arcDraw[0].set( 0, 0, iCameoWidth, iCameoHeight );
			break;
		case Global.SCREEN_2X2:
			iCameoWidth		= iWidth/2;
			iCameoHeight	= iHeight/2;
			for( i = 0; i < 4; i++ )
			{
				m_arcDrawImage[i].set( 0, 0, 0, 0);
				// Slot i sits in column i%2 and row i/2, so slot 3 starts at (w/2, h/2); the 3x3
				// and 4x4 cases follow the same pattern.
				m_arcDraw[i].set( (i%2)*iCameoWidth, (i/2)*iCameoHeight, (i%2)*iCameoWidth+iCameoWidth, (i/2)*iCameoHeight+iCameoHeight );
			}
			break;
		case Global.SCREEN_3X3:
			iCameoWidth		= iWidth/3;
			iCameoHeight	= iHeight/3;
			for( i = 0; i < 9; i++ )
			{
				m_arcDrawImage[i].set( 0, 0, 0, 0);
				m_arcDraw[i].set( (i%3)*iCameoWidth, (i/3)*iCameoHeight, (i%3)*iCameoWidth+iCameoWidth, (i/3)*iCameoHeight+iCameoHeight );
			}
			break;
		case Global.SCREEN_4X4:
			iCameoWidth		= iWidth/4;
			iCameoHeight	= iHeight/4;
			for( i = 0; i < 16; i++ )
			{
				m_arcDrawImage[i].set( 0, 0, 0, 0);
				m_arcDraw[i].set( (i%4)*iCameoWidth, (i/4)*iCameoHeight, (i%4)*iCameoWidth+iCameoWidth, (i/4)*iCameoHeight+iCameoHeight );
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Slots from iCameraCount upward keep their old titles and PTZ flags. The counts must not
	 * exceed the arrays sized by Global.MAX_CAMERA_COUNT. Nothing is invalidated, so new titles
	 * show on the next redraw.
	 */
	public void SetSystemInfo(Global.VMSystemInfo systemInfo)
	{
		m_iLayoutCount = systemInfo.iCameraCount;

		for( int i=0; i < systemInfo.iCameraCount; i++ )
		{
        	// Titles longer than 10 characters keep their first 10 plus " ...": "FrontEntrance2"
        	// becomes "FrontEntra ...".
        	if( 10 < systemInfo.aCameraInfo[i].strTitle.length() )
        	{
        		m_astrCameraTitle[i] = systemInfo.aCameraInfo[i].strTitle.substring(0, 10).concat(" ...");
        	}
        	else
        	{
        		m_astrCameraTitle[i] = systemInfo.aCameraInfo[i].strTitle;
        	}
        	
        	m_abPTZEnable[i] = systemInfo.aCameraInfo[i].bPTZEnable;
		}
	}
	
	/**
	 * Narrows the range to one channel without rebuilding cell rects or changing the layout mode,
	 * then blacks out the bitmap so frames from the old range do not linger.
	 */
	public void SetSelectChannel( int iSelectChannel )
	{
		
		m_iLayoutStart = iSelectChannel;
		m_iLayoutEnd = iSelectChannel;
		m_TitleView.postInvalidate();
		clearView();
	}
	
	public void setViewLayoutMode( int iLayoutMode, int iStart, int iEnd, int iWidth, int iHeight )
	{
		// A zero size, as before the first layout pass, is ignored and leaves every field
		// unchanged.
		if ( 0 == iWidth || 0 == iHeight )
			return;

		// For a system of 8 cameras, an end of 15 becomes 7.
		if( iEnd >= m_iLayoutCount - 1 )
		{
			iEnd = m_iLayoutCount - 1;
		}

		ResetDrawRect( iLayoutMode, iWidth, iHeight );		
		if( VIEWTYPE_LIVE == m_iViewType )
		{
			// Live mode sizes the bitmap to the whole view and attaches it to whichever view is
			// visible.
			if (null == Global.m_abitmapMain[ m_DVRView.getId() ])
			{
				try
				{
					Global.m_abitmapMain[ m_DVRView.getId() ] = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);				
					@SuppressWarnings("deprecation")
					Drawable d = new BitmapDrawable( Global.m_abitmapMain[ m_DVRView.getId() ] );
					if ( m_bScale )
						m_BitmapScaleView.setBackgroundDrawable( d );
					else
						m_BitmapView.setBackgroundDrawable( d );
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else 
			{
				// SetImage and clearView lock the same bitmap, so pixels are not written while it
				// is recycled and replaced.
				synchronized( Global.m_abitmapMain[ m_DVRView.getId() ] )
				{
					// The stored layout fields still hold the old values here, so any change of
					// size, range or mode forces a new bitmap.
					if( Global.m_abitmapMain[ m_DVRView.getId() ].getWidth() != iWidth || 
						Global.m_abitmapMain[ m_DVRView.getId() ].getHeight() != iHeight || 
						m_iLayoutStart != iStart ||
						m_iLayoutEnd != iEnd ||
						m_iLayoutMode != iLayoutMode )
					{
						if( !Global.m_abitmapMain[ m_DVRView.getId() ].isRecycled() )
						{
							Global.m_abitmapMain[ m_DVRView.getId() ].recycle();
						}
						
						try
						{
							Global.m_abitmapMain[ m_DVRView.getId() ] = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							// Early returns skip the final assignments, so the stored layout stays
							// at its old values when allocation fails.
							return;
						}
					}
					try
					{
						@SuppressWarnings("deprecation")
						Drawable d = new BitmapDrawable( Global.m_abitmapMain[ m_DVRView.getId() ] );
						if ( m_bScale )
							m_BitmapScaleView.setBackgroundDrawable( d );
						else
							m_BitmapView.setBackgroundDrawable( d );
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return;
					}
				}
			}
		}
		else
		{
			// VOD sizes the bitmap to one 352x240-aspect image rect instead of the whole view. Its
			// one cell is slot 0, which GetDrawRect finds under the current start channel.
			if( null == Global.m_abitmapMain[ m_DVRView.getId() ] )
			{
				try 
				{
					Global.m_abitmapMain[ m_DVRView.getId() ] = Bitmap.createBitmap(GetDrawRect(m_iLayoutStart, 352, 240).width(), GetDrawRect(m_iLayoutStart, 352, 240).height(), Bitmap.Config.ARGB_8888);
					@SuppressWarnings("deprecation")
					Drawable d = new BitmapDrawable( Global.m_abitmapMain[ m_DVRView.getId() ] );
					if ( m_bScale )
						m_BitmapScaleView.setBackgroundDrawable( d );
					else
						m_BitmapView.setBackgroundDrawable( d );
				} 
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
			}
			else 
			{
				synchronized( Global.m_abitmapMain[ m_DVRView.getId() ] )
				{
					if( Global.m_abitmapMain[ m_DVRView.getId() ].getWidth() != iWidth || 
						Global.m_abitmapMain[ m_DVRView.getId() ].getHeight() != iHeight || 
						m_iLayoutStart != iStart ||
						m_iLayoutEnd != iEnd ||
						m_iLayoutMode != iLayoutMode )
					{
						if( !Global.m_abitmapMain[ m_DVRView.getId() ].isRecycled() )
						{
							Global.m_abitmapMain[ m_DVRView.getId() ].recycle();
						}
						
						try 
						{
							Global.m_abitmapMain[ m_DVRView.getId() ] = Bitmap.createBitmap(GetDrawRect(m_iLayoutStart, 352, 240).width(), GetDrawRect(m_iLayoutStart, 352, 240).height(), Bitmap.Config.ARGB_8888);
						} 
						catch (Exception e)
						{
							e.printStackTrace();
							return;
						}
					}
					try
					{
						@SuppressWarnings("deprecation")
						Drawable d = new BitmapDrawable( Global.m_abitmapMain[ m_DVRView.getId() ] );
						if ( m_bScale )
							m_BitmapScaleView.setBackgroundDrawable( d );
						else
							m_BitmapView.setBackgroundDrawable( d );
					}
					catch( Exception e )
					{
						e.printStackTrace();
						return;
					}
				}
			}
		}
		// Committed only after the bitmap is ready.
		m_iLayoutMode = iLayoutMode;
		m_iLayoutStart = iStart;
		m_iLayoutEnd = iEnd;
	}
	
	public void SetImagePTZ( Bitmap IMG_PTZ )
	{
		m_IMG_PTZ						= IMG_PTZ;
	}
	
	/**
	 * With both backgrounds cleared, SetImage drops every frame until setViewLayoutMode or
	 * setScaleMode attaches the bitmap again.
	 */
	public void clearBackgroundDrawable()
	{
		m_BitmapView.setBackgroundDrawable(null);
		m_BitmapScaleView.setBackgroundDrawable(null);
	}
	
	public void clearView()
	{
		// Checked again inside the lock, since the slot may be replaced between the outer test and
		// taking the lock.
		if ( Global.m_abitmapMain[ m_DVRView.getId() ] != null )
		{
			synchronized( Global.m_abitmapMain[ m_DVRView.getId() ] )
			{
				if( Global.m_abitmapMain[ m_DVRView.getId() ] != null )
				{
					Global.m_abitmapMain[ m_DVRView.getId() ].eraseColor(Color.BLACK);
					// Only the plain view is invalidated.
					m_BitmapView.postInvalidate();
				}
			}
		}
	}

	public void SetImage( int iChannel, int[] aiImage, int iImageWidth, int iImageHeight )
	{
		// Frames for channels outside the shown range are dropped.
		if( m_iLayoutStart <= iChannel && m_iLayoutEnd >= iChannel )
		{
			if (iChannel-m_iLayoutStart < 0 )
			{
				return;
			}
		}
		else
		{
			return;
		}

		BitmapView BitmapView;
		if ( m_bScale )
			BitmapView = m_BitmapScaleView;
		else
			BitmapView = m_BitmapView;

		if ( BitmapView.getBackground() == null )
			return;
		if ( Global.m_abitmapMain[ m_DVRView.getId() ] == null )
			return;

		// In live mode the frame fills its slot's image rect, so aiImage must hold width times
		// height pixels of that rect. The rect must already have been computed by GetDrawRect,
		// since ResetDrawRect leaves it zero. The copy runs only if the rect fits inside the
		// bitmap.
		if( VIEWTYPE_LIVE == m_iViewType )
		{
			synchronized( Global.m_abitmapMain[ m_DVRView.getId() ] )
			{
				if ( Global.m_abitmapMain[ m_DVRView.getId() ] != null &&
					 Global.m_abitmapMain[ m_DVRView.getId() ].getWidth() >= m_arcDrawImage[iChannel-m_iLayoutStart].left+m_arcDrawImage[iChannel-m_iLayoutStart].width() &&
					 Global.m_abitmapMain[ m_DVRView.getId() ].getHeight() >= m_arcDrawImage[iChannel-m_iLayoutStart].top+m_arcDrawImage[iChannel-m_iLayoutStart].height() )
					 Global.m_abitmapMain[ m_DVRView.getId() ].setPixels( aiImage, 0, m_arcDrawImage[iChannel-m_iLayoutStart].width(), m_arcDrawImage[iChannel-m_iLayoutStart].left, m_arcDrawImage[iChannel-m_iLayoutStart].top, m_arcDrawImage[iChannel-m_iLayoutStart].width(), m_arcDrawImage[iChannel-m_iLayoutStart].height() );
			}
			// Redraw at most once per 33 ms slot
			long lCurrentTimeMillis = System.currentTimeMillis(); 
			// millis % 1000 / 33 gives slots 0 to 30 within each second; 1234 ms falls in slot 7.
			// Frames that arrive in the same slot share one redraw.
			if ( BitmapView.m_lBitmapViewDrawTime != lCurrentTimeMillis%1000/33 )
			{
				BitmapView.m_lBitmapViewDrawTime = lCurrentTimeMillis%1000/33; 
				BitmapView.postInvalidate();
			}
		}
		else
		{
			synchronized( Global.m_abitmapMain[ m_DVRView.getId() ] )
			{
				if ( Global.m_abitmapMain[ m_DVRView.getId() ] != null )
				{
					// A VOD frame is copied only when its size matches the bitmap. Otherwise
					// message 61 rebuilds the layout for the frame size and this frame is dropped.
					if( Global.m_abitmapMain[ m_DVRView.getId() ].getWidth() == iImageWidth && Global.m_abitmapMain[ m_DVRView.getId() ].getHeight() == iImageHeight )
					{
						Global.m_abitmapMain[ m_DVRView.getId() ].setPixels( aiImage, 0, iImageWidth, 0, 0, iImageWidth, iImageHeight );
					}
					else
					{
						Message msg = new Message();
						msg.what			= 61;
						msg.arg1 = iImageWidth;
						msg.arg2 = iImageHeight;
						m_ViewEvent.sendMessage(msg);
					}
				}
			}
			BitmapView.postInvalidate();
		}
	}
	
	/**
	 * Returns the stored Rect itself, so a caller that changes it changes the cache. Once
	 * computed, the rect is reused whatever source size is passed, until ResetDrawRect zeroes it.
	 */
	public Rect GetDrawRect( int iChannel, int iSourceWidth, int iSourceHeight )
	{
		if( m_iLayoutStart <= iChannel && m_iLayoutEnd >= iChannel )
		{
			if (iChannel-m_iLayoutStart < 0 )
			{
				return new Rect();
			}			
		}
		else
		{
			return new Rect();
		}

		if ( m_arcDrawImage[iChannel-m_iLayoutStart].left != 0 || m_arcDrawImage[iChannel-m_iLayoutStart].top != 0 ||
			 m_arcDrawImage[iChannel-m_iLayoutStart].right != 0 || m_arcDrawImage[iChannel-m_iLayoutStart].bottom != 0 )
			{
				return m_arcDrawImage[iChannel-m_iLayoutStart];
			}
		
		float fRateImage = 0;
		float	fRateRect = 0;
		int		iImageHeight = 0;
		fRateImage = (float)iSourceWidth / iSourceHeight;
		fRateRect = (float)m_arcDraw[iChannel-m_iLayoutStart].width() / m_arcDraw[iChannel-m_iLayoutStart].height();
		
		// A wider source fills the cell's width and is centred vertically. In a 400x300 cell,
		// 352x240 gives a height of (int)(400/1.467) = 272 and a top of (300-272)/2 = 14.
		// Otherwise the image rect is the whole cell.
		if ( fRateImage > fRateRect )
		{
			iImageHeight = (int)(m_arcDraw[iChannel-m_iLayoutStart].width() / fRateImage);
			m_arcDrawImage[iChannel-m_iLayoutStart].left = m_arcDraw[iChannel-m_iLayoutStart].left;
			m_arcDrawImage[iChannel-m_iLayoutStart].top = m_arcDraw[iChannel-m_iLayoutStart].top + (m_arcDraw[iChannel-m_iLayoutStart].height() - iImageHeight)/2;
			m_arcDrawImage[iChannel-m_iLayoutStart].right = m_arcDrawImage[iChannel-m_iLayoutStart].left + m_arcDraw[iChannel-m_iLayoutStart].width();
			m_arcDrawImage[iChannel-m_iLayoutStart].bottom = m_arcDrawImage[iChannel-m_iLayoutStart].top + iImageHeight;
		}	
		else
		{
			m_arcDrawImage[iChannel-m_iLayoutStart].left = m_arcDraw[iChannel-m_iLayoutStart].left;
			m_arcDrawImage[iChannel-m_iLayoutStart].top = m_arcDraw[iChannel-m_iLayoutStart].top;
			m_arcDrawImage[iChannel-m_iLayoutStart].right = m_arcDraw[iChannel-m_iLayoutStart].right;
			m_arcDrawImage[iChannel-m_iLayoutStart].bottom = m_arcDraw[iChannel-m_iLayoutStart].bottom;	
		}
		return m_arcDrawImage[iChannel-m_iLayoutStart];
	}

	@Override
	public boolean handleMessage( Message msg ) 
	{	
		switch( msg.what )
		{
		// In live mode the visible view is resized, and in VOD mode always the plain one.
		case 60: // resize the bitmap view
			if( VIEWTYPE_LIVE == m_iViewType )
			{
				if ( m_bScale )
					m_BitmapScaleView.setLayoutParams(new LinearLayout.LayoutParams(msg.arg1, msg.arg2));
				else
					m_BitmapView.setLayoutParams(new LinearLayout.LayoutParams(msg.arg1, msg.arg2));
			}
			else
			{
				m_BitmapView.setLayoutParams(new LinearLayout.LayoutParams(msg.arg1, msg.arg2));
			}
			break;
		case 61: // rebuild the layout for a new image size
			// arg1 and arg2 carry the frame size, which is passed as the new view size.
			setViewLayoutMode( m_iLayoutMode, m_iLayoutStart, m_iLayoutEnd, msg.arg1, msg.arg2  );
			break;
		default:
			break;
		}
		return false;
	}
	
	public interface DVRViewListener
	{
		public void onDVRViewSingleTouch(DVRView DvrView);
		public void onDVRViewDoubleTouch(DVRView DvrView, int iChannel);
		public void onDVRViewFlingPrev(DVRView DvrView);
		public void onDVRViewFlingNext(DVRView DvrView);
		public void onDVRViewScaleMode(boolean bScale);
	}

}
