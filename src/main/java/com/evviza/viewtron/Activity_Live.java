/*
 * Runs the live view screen for one recorder. It builds a layered FrameLayout UI in code, opens a
 * JASocket with the credentials of the recorder selected in Activity_Viewtron, and shows decoded
 * H.264 channels in a two-page ViewFlipper. Socket events arrive through OnNetEventOccurred: the
 * connect event sizes the layout to the camera count and requests video and play; video events
 * pass frames through a GOP-continuity and lag check into the decoder; error events close the
 * socket and finish. All layout and page changes are posted as numbered messages to
 * m_Activity_LiveEvent and run in handleMessage. Two DVRView instances are reused by page parity,
 * and the socket is closed on back, list, error events or pause, unless playback is open.
 */
package com.evviza.viewtron;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.synorio.BottomBar;
import com.synorio.DVRView;
import com.synorio.Global;
import com.synorio.JASocket;
import com.synorio.NavigateBarView;
import com.synorio.OptionView;
import com.synorio.PageControlView;
import com.synorio.UIPTZView;
import com.synorio.UIPresetAndChannelView;

public class Activity_Live extends Activity
									implements BottomBar.Listener, 
														DVRView.DVRViewListener, 
														UIPTZView.PTZViewListener, 
														UIPresetAndChannelView.ChannelViewListener, 
														JASocket.JASocketListener,
														Handler.Callback,
														NavigateBarView.Listener
{ 
	/**
	 * Public static so other screens can reach the connection; each onCreate replaces it with a
	 * new socket.
	 */
	public static JASocket				m_JASocket = null;
													
	private Resources						   	 m_Resource;
	/**
	 * Handler built on the thread that runs onCreate, with this activity as its callback. Methods
	 * post codes here (12 date, 13 layout, 14 next page, 15 previous page, 16 bar toggle, 18 open
	 * playback, 50 hide spinner) so the work runs in handleMessage on that thread.
	 */
	public Handler							m_Activity_LiveEvent;
	
	private LinearLayout				m_LiveLinearLayout;
	private LinearLayout				m_LiveTopFiller;
	private TextView					 m_TextView_DateTime;
	private ViewFlipper				  m_ViewFlipper;
	/**
	 * Only two views serve any number of pages. Page p is shown by view p % 2, so pages 0 and 2
	 * share view 0 and pages 1 and 3 share view 1, and each page change reconfigures the view it
	 * lands on.
	 */
	private DVRView[]						 m_aVideoView;
	private PageControlView	 		 	m_PageControl;
	private LinearLayout			    m_LiveBottomFiller;
	private BottomBar				  		m_BottomBar;
	private LinearLayout			    m_BottomBarLinearLayout;
	
	private LinearLayout 				m_OptionLinearLayout;
	private LinearLayout				m_OptionTopFiller;
	private OptionView               m_OptionView;
	
	/**
	 * Children are added in the order live, navigate bar, option bar, option view, bottom bar,
	 * progress. A FrameLayout draws later children above earlier ones, so the bars float over the
	 * video and the spinner covers everything.
	 */
	private FrameLayout				   m_MainFrameLayout;
	private NavigateBarView	  m_NavigateBarView;
	private NavigateBarView	  m_OptionBarView;
	
	private LinearLayout				m_ProgressLinearLayout;
	private ProgressBar				   m_ProgressBar;
	
	private String                        	   m_strDVRName;
	private String                             m_strUserID;
	private String                             m_strPassword;
	private String                             m_strIP;
	private int                                m_nPort;
	/**
	 * Non-null only between opening playback (message 18) and its result; onPause reads it to
	 * decide whether to keep the socket open.
	 */
	private Intent			                	m_VODIntent;
	/**
	 * Current layout; it takes the new eMode only when onSetLayoutMode runs to its end.
	 */
	private int							              m_iLayoutMode;
	/**
	 * Largest layout the camera count allows, set in OnConnect; layout cycling and double tap
	 * return to it.
	 */
	private int														m_iLayoutModeMax;
	/**
	 * Wall-clock and stream times of the first frame since connect. Zero means not yet taken, and
	 * OnConnect resets both so lag is measured from a new baseline.
	 */
	private long													  m_lFirstCurrentTime;
	private long														 m_lFirstImageTime;
	/**
	 * Wall-clock second being counted and the number of frames decoded within it; when the second
	 * changes, the count is printed and restarted.
	 */
	private long														m_lReceiveTimeFPS;
	private int														  m_iFramePerSec; 
	/**
	 * Latest local second sent to the date label; only a larger second triggers an update, so the
	 * label never moves backwards.
	 */
	private long														      m_uiLastSec;
	/**
	 * Null before the connect event and after a disconnect; double tap and onSetLayoutMode do
	 * nothing while it is null.
	 */
	private Global.VMSystemInfo					     m_SystemInfo;
	
    /**
     * Request code for the playback activity, checked in onActivityResult.
     */
    public static final int               
    	   DF_VOD_ACTIVITY = 6;
	
    public void onCreate( Bundle savedInstanceState ) 
    {
        super.onCreate( savedInstanceState );
        m_Activity_LiveEvent = new Handler( this );
        m_Resource = getResources();
        
        // Exactly two views, matching the loop below and the % 2 indexing everywhere.
        m_aVideoView = new DVRView[2];
        
        // Connection details come from the list screen's static selection, so that selection must
        // be set before this activity starts.
        m_strDVRName = Activity_Viewtron.m_stSelectDVRItem.m_strName;
        m_strUserID     = Activity_Viewtron.m_stSelectDVRItem.m_strID;
        m_strPassword   = Activity_Viewtron.m_stSelectDVRItem.m_strPW;
        m_strIP         = Activity_Viewtron.m_stSelectDVRItem.m_strIP;
        m_nPort          = Activity_Viewtron.m_stSelectDVRItem.m_iPort;
        // Initial value until OnConnect derives the real maximum from the camera count.
        m_iLayoutMode = Global.SCREEN_4X4;
        m_iLayoutModeMax = Global.SCREEN_4X4;
        m_uiLastSec = 0;
        m_SystemInfo = null;
        m_VODIntent = null;
        
    	setTitle( m_strDVRName );
		
		{
			// Called before any views are built, so the Global.m_bIsVertical checks below see its
			// result.
			Activity_Viewtron.m_MainAC.UpdateDisplaySize();
		}

		m_MainFrameLayout = new FrameLayout(this);
		setContentView(m_MainFrameLayout);
		
		/**
		 * Live
		 */
		{
			/**
			 * Live Date Text
			 */
			m_LiveLinearLayout = new LinearLayout( this );
			m_LiveLinearLayout.setOrientation( LinearLayout.VERTICAL );
			m_LiveLinearLayout.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT ) );
			{
				m_LiveTopFiller = new LinearLayout(this); 
				// Portrait reserves the navigate bar's height with an invisible filler, so the
				// video starts below the overlaying bar. Landscape gives the filler zero height so
				// the video reaches the top edge.
				if (Global.m_bIsVertical) {
					m_LiveTopFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_TOP_NAVIGATEBAR_HEIGHT ) );
				}
				else{
					m_LiveTopFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  0 ) );
				}
				m_LiveTopFiller.setVisibility(View.INVISIBLE);
				m_LiveLinearLayout.addView( m_LiveTopFiller );
				
				m_TextView_DateTime = new TextView( this );
				m_TextView_DateTime.setBackgroundColor( Color.BLACK );
				m_TextView_DateTime.setTextColor( Color.WHITE );
				m_TextView_DateTime.setGravity(Gravity.CENTER);
				if (Global.m_bIsVertical) {
					m_TextView_DateTime.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_TOP_DATETIME_LABEL_HEIGHT ) );
				}
				else{
					// In landscape the date label is collapsed to zero height rather than hidden,
					// so it takes no space in the vertical layout.
					m_TextView_DateTime.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  0 ) );
				}
				m_LiveLinearLayout.addView( m_TextView_DateTime );
			}
			
			/**
			 * View Flipper
			 */
			m_ViewFlipper = new ViewFlipper( this );
			// Weight 1 lets the flipper take all the height left over after the fixed-height
			// label, page control and fillers.
			m_ViewFlipper.setLayoutParams( new LinearLayout.LayoutParams( 	LinearLayout.LayoutParams.FILL_PARENT, 
																														LinearLayout.LayoutParams.WRAP_CONTENT,
																														1.0f ) );
			
			for( int i = 0 ; i < 2 ; i ++ )
			{
				// Each view gets its index and this activity as its three listeners, so its touch,
				// PTZ and channel-button events all come back here.
				m_aVideoView[i] = new DVRView( this, i , this, this, this, "LIVE" );
				
				m_aVideoView[i].setLayoutParams( new FrameLayout.LayoutParams( 	FrameLayout.LayoutParams.FILL_PARENT, 
																													FrameLayout.LayoutParams.FILL_PARENT ) );
				m_aVideoView[i].setId( i );
				// The PTZ icon is decoded once per view using Global's shared bitmap options.
				m_aVideoView[ i ].SetImagePTZ( BitmapFactory.decodeResource( m_Resource , R.drawable.ptzicon, Global.m_BitmapOption) );
	
				m_ViewFlipper.addView( m_aVideoView[i] );
			}
			m_LiveLinearLayout.addView( m_ViewFlipper );
			
			/**
			 * Page Control
			 */
			m_PageControl = new PageControlView( this );
			if (Global.m_bIsVertical) {
				m_PageControl.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 	Global.DF_BOTTOM_PAGECONTROL_HEIGHT ) );
			}
			else{
				m_PageControl.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 	0 ) );
			}
			m_LiveLinearLayout.addView( m_PageControl );
			
			/**
			 * Filler
			 */
			{
				m_LiveBottomFiller = new LinearLayout( this );
				if (Global.m_bIsVertical) {
					// The bottom filler mirrors the top one: in portrait it reserves the bottom
					// bar's height beneath the page control, since the bar is drawn over this
					// layout.
					m_LiveBottomFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_BOTTOM_BAR_HEIGHT ) );
				}
				else{
					m_LiveBottomFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  0 ) );
				}
				m_LiveLinearLayout.addView( m_LiveBottomFiller );
			}
			
			m_MainFrameLayout.addView( m_LiveLinearLayout );
		}
		
		/**
         * Navigate Bar View
         */
        {
        	// On this bar the right button posts message 18 to open playback, and the left button
        	// closes the socket like Back; see OnNavigateBar_LButton and OnNavigateBar_RButton.
        	m_NavigateBarView = new NavigateBarView( this, "Live" , "List" , "Play" , this);
        	m_NavigateBarView.setLayoutParams( new FrameLayout.LayoutParams(  FrameLayout.LayoutParams.FILL_PARENT,  Global.DF_TOP_NAVIGATEBAR_HEIGHT ) );
        	// In landscape the bar starts hidden and appears on a single tap through message 16.
        	if (!Global.m_bIsVertical) {
        		m_NavigateBarView.setVisibility(View.INVISIBLE);
    		}
        	m_MainFrameLayout.addView(m_NavigateBarView);
        }
        
		/**
         * Option Bar View
         */
        {
        	// Second bar, shown only while the option screen is up; its left button returns to
        	// live view, and null is passed for the right label.
        	m_OptionBarView = new NavigateBarView( this, "Option" , "Live" , null, this);
        	m_OptionBarView.setLayoutParams( new FrameLayout.LayoutParams(  FrameLayout.LayoutParams.FILL_PARENT,  Global.DF_TOP_NAVIGATEBAR_HEIGHT ) );
        	m_OptionBarView.setVisibility(View.INVISIBLE);
        	m_MainFrameLayout.addView(m_OptionBarView);
        }
		
		/**
		 * Option View Controller
		 */
		{
			m_OptionLinearLayout = new LinearLayout( this );
			m_OptionLinearLayout.setOrientation( LinearLayout.VERTICAL );
			m_OptionLinearLayout.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT ) );
			{
				m_OptionTopFiller = new LinearLayout( this ); 
				m_OptionTopFiller.setOrientation( LinearLayout.VERTICAL );
				// The filler keeps the option view below the option bar, which is drawn over this
				// layout.
				m_OptionTopFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT, Global.DF_TOP_NAVIGATEBAR_HEIGHT ) );
				m_OptionLinearLayout.addView( m_OptionTopFiller );
				
				m_OptionView = new OptionView( this );
				m_OptionView.setLayoutParams( new LinearLayout.LayoutParams( 	LinearLayout.LayoutParams.FILL_PARENT, 
																												LinearLayout.LayoutParams.WRAP_CONTENT,
																												1.0f ) );
				m_OptionView.setBackgroundColor( 0xFFe1e4e9 );
				m_OptionLinearLayout.addView( m_OptionView );
			}
			// Hidden until the option item on the bottom bar is pressed.
			m_OptionLinearLayout.setVisibility(View.INVISIBLE);
			m_MainFrameLayout.addView( m_OptionLinearLayout );
		}
		
		/**
		 * BottomBar
		 */
		{
			m_BottomBarLinearLayout = new LinearLayout( this );
			m_BottomBarLinearLayout.setOrientation( LinearLayout.VERTICAL );
			m_BottomBarLinearLayout.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT ) );
			// Gravity BOTTOM places the bar at the foot of a full-screen layout, over the video.
			m_BottomBarLinearLayout.setGravity(Gravity.BOTTOM);
			{
				m_BottomBar = new BottomBar( this , this, "LIVE" );
				m_BottomBar.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_BOTTOM_BAR_HEIGHT ) );
				m_BottomBarLinearLayout.addView( m_BottomBar );
			}
			if (!Global.m_bIsVertical) {
				m_BottomBarLinearLayout.setVisibility(View.INVISIBLE);
			}
			m_MainFrameLayout.addView( m_BottomBarLinearLayout );
		}

		/**
		 * progress bar
		 */
		{			
			m_ProgressLinearLayout = new LinearLayout( this );
			m_ProgressLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			m_ProgressLinearLayout.setGravity( Gravity.CENTER );
			{
				m_ProgressBar = new ProgressBar( this );
				
				m_ProgressBar.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
				m_ProgressLinearLayout.addView( m_ProgressBar );
			}
			// Added last so the spinner sits above every other layer until message 50 hides it
			// after connect.
			m_MainFrameLayout.addView( m_ProgressLinearLayout );
			
		}
		
		// The socket is static so the playback activity can use the same connection. On a failed
		// connect the activity ends with result NETWORK_HOSTNOTFOUND.
		m_JASocket = new JASocket( this );
		// On success nothing more happens here; the layout and streams are set up when
		// OnNetEventOccurred receives event 1.
		if ( !m_JASocket.Connect( m_strIP, m_nPort, m_strUserID, m_strPassword, "LIVE" ) )
		{
			setResult( Global.NETWORK_HOSTNOTFOUND );
			m_JASocket.Close();
			finish();
		}
		
    }
    
    /**
     * super is not called, so Back only sets result NETWORK_OK and closes the socket here. The
     * activity is finished by the disconnect path, not by this method.
     */
    public void onBackPressed()
    {
    	setResult( Global.NETWORK_OK );
    	m_JASocket.Close();
    }
    
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onRestart(){
		super.onRestart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// keep the connection open while the playback screen is in front
		if( m_VODIntent == null ) {
			m_JASocket.Close();			    	
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		
	}
    
	/**
	 * Re-applies the live layout only when the option screen is not showing; while options are up,
	 * OnNavigateBar_LButton applies the orientation rules on return. Portrait restores fixed
	 * filler heights and opaque bars; landscape collapses the label, page control and fillers to
	 * zero and hides both bars.
	 */
	public void onConfigurationChanged(Configuration config){
		Activity_Viewtron.m_MainAC.UpdateDisplaySize();
		if (Global.m_bIsVertical) {
			if (!m_OptionLinearLayout.isShown()) {
				m_NavigateBarView.SetBackgroundAlpha(255);
				m_NavigateBarView.setVisibility(View.VISIBLE);
				m_OptionBarView.setVisibility(View.INVISIBLE);
				
				m_LiveTopFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_TOP_NAVIGATEBAR_HEIGHT ) );
				m_TextView_DateTime.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_TOP_DATETIME_LABEL_HEIGHT ) );
				m_PageControl.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 	Global.DF_BOTTOM_PAGECONTROL_HEIGHT ) );
				m_LiveBottomFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_BOTTOM_BAR_HEIGHT ) );
				
				m_BottomBar.SetBackgroundAlpha(255);
				m_BottomBarLinearLayout.setVisibility(View.VISIBLE);
			}
			
		}
		else{
			if (!m_OptionLinearLayout.isShown()) {
				m_NavigateBarView.setVisibility(View.INVISIBLE);
				m_OptionBarView.setVisibility(View.INVISIBLE);
				
				m_LiveTopFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  0 ) );
				m_TextView_DateTime.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  0 ) );
				m_PageControl.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 	0 ) );
				m_LiveBottomFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  0 ) );
				
				m_BottomBarLinearLayout.setVisibility(View.INVISIBLE);
				
			}

		}
		super.onConfigurationChanged(config);
	}
	
    /**
     * A single tap is posted as message 16; handleMessage toggles the overlay bars, but only in
     * landscape.
     */
    public void onDVRViewSingleTouch( DVRView dvr )
    {
    	if( m_Activity_LiveEvent != null )
        {
            Message message = new Message();
            message.what =  16;
            message.arg1 =  0;
            message.arg2 =  0;
            m_Activity_LiveEvent.sendMessage( message );
        }
    	
    }
    
    /**
     * Double tap switches between single-channel view and the largest layout. From SCREEN_1X1 it
     * returns to m_iLayoutModeMax at channel 0. From a grid it opens the tapped channel full
     * screen, but only if the tapped view is the one on the current page. Nothing happens before
     * connect or while a PTZ, preset or scale overlay is open.
     */
    public void onDVRViewDoubleTouch( DVRView dvr, int iSelectChannel )
    {
    	try
    	{
    		if( m_SystemInfo != null  )
		    {
		    	if( 	
		    			!m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() &&
		    			!m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() &&
		    			!m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale()
		    	  )
		    	     {
		    		if( m_iLayoutMode == Global.SCREEN_1X1 ){
		    			SetLayoutMode( m_iLayoutModeMax, 0 );
		            }else if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ] == dvr ) {
		            	SetLayoutMode( Global.SCREEN_1X1, iSelectChannel );
		            }
		    	      }
		    }
    	}catch(Exception e) { e.printStackTrace(); }	
    }
    
    /**
     * A fling changes page only when no PTZ, preset or scale overlay is open on the current view;
     * otherwise it is ignored.
     */
    public void onDVRViewFlingNext( DVRView dvr )
    {
    	if( 	!m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() &&
    			!m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() &&
    			!m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale()
    	  ) {
    		MoveNextView();
    	}
    }
    
    public void onDVRViewFlingPrev( DVRView dvr )
    {
    	if( 	!m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() &&
    			!m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() &&
    			!m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale()
    	  ) {
    		MovePreviousView();
    	}
    }
    
    /**
     * Scale mode hides the date label and page control; INVISIBLE keeps their space in the layout
     * reserved.
     */
    public void onDVRViewScaleMode(boolean bScale)
    {
    	if (bScale) {
    		m_TextView_DateTime.setVisibility(View.INVISIBLE);
    		m_PageControl.setVisibility(View.INVISIBLE);
    	}else {
    		m_TextView_DateTime.setVisibility(View.VISIBLE);
    		m_PageControl.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * sec goes through Global's calendar helpers, and the pattern zero-pads each field, so hour 9
     * and minute 5 show as 09 and 05.
     */
    public void onSetDateText( long sec )
	{
		m_TextView_DateTime.setText( String.format( "%04d-%02d-%02d %02d:%02d:%02d" , 
				 																				  Global.GetYear( sec ), 
																								  Global.GetMonth( sec ), 
																								  Global.GetDay( sec ),
																								  Global.GetHour( sec ),
																								  Global.GetMinute( sec ),
																								  Global.GetSec( sec ) ) );
	}
    
    /**
     * Page moves are posted as message 14 (and 15 for previous) rather than run at once;
     * onMoveNextView does the work in handleMessage.
     */
    private void MoveNextView()
    {
    	if( m_Activity_LiveEvent != null )
        {
            Message message = new Message();
            message.what =  14;
            message.arg1 =  0;
            m_Activity_LiveEvent.sendMessage( message );
        }
    }
    private void MovePreviousView()
    {
    	if( m_Activity_LiveEvent != null )
        {
            Message message = new Message();
            message.what =  15;
            message.arg1 =  0;
            m_Activity_LiveEvent.sendMessage( message );
        }
    }
    
    /**
     * Advances only if a next page exists: with 3 pages in total, page 1 moves to 2 but page 2
     * stays. After the flip it closes any scale, PTZ or preset overlay left open on the reused
     * view, configures that view for the new page's channels and requests only those channels.
     */
    private void onMoveNextView()
    {
    	if( m_PageControl.GetTotalPage() > ( m_PageControl.GetCurrentPage() + 1 ) )
		{
			m_ViewFlipper.setInAnimation( AnimationUtils.loadAnimation(this, R.anim.push_left_in ) );
			m_ViewFlipper.setOutAnimation( AnimationUtils.loadAnimation(this, R.anim.push_left_out ) );
			m_ViewFlipper.showNext();
			m_PageControl.SetCurrentPage( m_PageControl.GetCurrentPage() + 1 );
			
			if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale() )
        	{
        		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( false );
            	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_SCALE, false );
        	}
    	
        	if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() )
        	{
        		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setPTZControlVisible( false );
            	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PTZ, false );
        	}
    	
        	if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() )
        	{
        		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setChannelControlVisible( false );
            	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PRESET, false );
        	}
			
			switch( m_iLayoutMode )
			{
			case Global.SCREEN_1X1:
				// In SCREEN_1X1 the page number is the channel number, so the PTZ and preset
				// buttons follow that camera's bPTZEnable.
				m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PTZ, m_SystemInfo.aCameraInfo[m_PageControl.GetCurrentPage()].bPTZEnable );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PRESET, m_SystemInfo.aCameraInfo[m_PageControl.GetCurrentPage()].bPTZEnable );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_SCALE, true );
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setViewLayoutMode( Global.SCREEN_1X1, m_PageControl.GetCurrentPage(),     m_PageControl.GetCurrentPage(),    m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
				break;
			case Global.SCREEN_2X2:
				m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PTZ, false );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PRESET, false );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_SCALE, false );
	    		// Page p of a 2X2 layout covers channels 4p to 4p+3; page 1 shows channels 4 to 7.
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setViewLayoutMode( Global.SCREEN_2X2, m_PageControl.GetCurrentPage() * 4, ( m_PageControl.GetCurrentPage() + 1 ) * 4 - 1, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
				break;
			case Global.SCREEN_3X3:
				m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PTZ, false );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PRESET, false );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_SCALE, false );
	    		// Page p of a 3X3 layout covers channels 9p to 9p+8; page 1 shows channels 9 to
	    		// 17.
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setViewLayoutMode( Global.SCREEN_3X3, m_PageControl.GetCurrentPage() * 9, ( m_PageControl.GetCurrentPage() + 1 ) * 9 - 1, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
				break;
			case Global.SCREEN_4X4:
	    		// 4X4 has a single page, so the method returns without a new video request.
	    		return;
			default:
	    		break;
			}
    		
	    	// request video for the channels shown on the new page
	    	int iVideoChMask = 0;
	    	for( int i = m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].m_iLayoutStart ; i <= m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].m_iLayoutEnd ; i ++ )
	    	{
	    		// Sets one bit per channel in the range; channels 4 to 7 give a mask of 0xF0
	    		// (240).
	    		iVideoChMask |= ( 1 << i );
	    	}	    	
	    	m_JASocket.LIVE_RequestVideo( iVideoChMask, m_OptionView.GetStreamType() );
		}
    }
    
    /**
     * Mirror of onMoveNextView. It steps back only while the page is above 0, using right-push
     * animations, then applies the same overlay reset, layout and video request.
     */
    private void onMovePreviousView()
    {    	
    	if( ( m_PageControl.GetCurrentPage() - 1 ) >= 0 )
		{
			m_ViewFlipper.setInAnimation( AnimationUtils.loadAnimation(this, R.anim.push_right_in ) );
			m_ViewFlipper.setOutAnimation( AnimationUtils.loadAnimation(this, R.anim.push_right_out ) );
			m_ViewFlipper.showPrevious();
			m_PageControl.SetCurrentPage( m_PageControl.GetCurrentPage() - 1 );
		
			if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( false );
	        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_SCALE, false );
	    	}
		
	    	if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setPTZControlVisible( false );
	        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PTZ, false );
	    	}
		
	    	if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setChannelControlVisible( false );
	        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PRESET, false );
	    	}
		
	    	switch( m_iLayoutMode )
			{
			case Global.SCREEN_1X1:
				m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PTZ, m_SystemInfo.aCameraInfo[m_PageControl.GetCurrentPage()].bPTZEnable );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PRESET, m_SystemInfo.aCameraInfo[m_PageControl.GetCurrentPage()].bPTZEnable );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_SCALE, true );
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setViewLayoutMode( Global.SCREEN_1X1, m_PageControl.GetCurrentPage(),     m_PageControl.GetCurrentPage(),    m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
				break;
			case Global.SCREEN_2X2:
				m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PTZ, false );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PRESET, false );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_SCALE, false );
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setViewLayoutMode( Global.SCREEN_2X2, m_PageControl.GetCurrentPage() * 4, ( m_PageControl.GetCurrentPage() + 1 ) * 4 - 1, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
				break;
			case Global.SCREEN_3X3:
				m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PTZ, false );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PRESET, false );
	    		m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_SCALE, false );
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setViewLayoutMode( Global.SCREEN_3X3, m_PageControl.GetCurrentPage() * 9, ( m_PageControl.GetCurrentPage() + 1 ) * 9 - 1, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
			break;
			case Global.SCREEN_4X4:
	    		return;
			default:
	    		break;
			}
		
	    	// request video for the channels shown on the new page
	    	int iVideoChMask = 0;
	    	for( int i = m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].m_iLayoutStart ; i <= m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].m_iLayoutEnd ; i ++ )
	    	{
	    		iVideoChMask |= ( 1 << i );
	    	}	    	
	    	m_JASocket.LIVE_RequestVideo( iVideoChMask, m_OptionView.GetStreamType() );
		}
    }
    
    /**
     * Same steps as Back and as the navigate bar's left button.
     */
    public void OnBtnList()
    {
    	setResult( Global.NETWORK_OK );
    	m_JASocket.Close();
    }
    
    /**
     * Runs on the socket's connect event. It stores the recorder info, restarts the lag baselines,
     * picks the largest layout the camera count allows and posts it, asks for video on every
     * camera and starts play, then posts message 50 to hide the spinner.
     */
    public void OnConnect( Global.VMSystemInfo systeminfo )
    {
    	m_SystemInfo = systeminfo;
    	m_lFirstCurrentTime = 0;
    	m_lFirstImageTime    = 0;
    	
    	for( int i = 0 ; i < 2 ; i ++ )
    	{
    		m_aVideoView[i].SetSystemInfo( m_SystemInfo );
    	}
    	
    	// Up to 4 cameras give 2X2, 5 to 9 give 3X3, and more give 4X4; 6 cameras select
    	// SCREEN_3X3.
    	if( 4 >= m_SystemInfo.iCameraCount )
		{
			m_iLayoutModeMax = Global.SCREEN_2X2;
		}
		else
		{
			if( 9 >= m_SystemInfo.iCameraCount )
			{
				m_iLayoutModeMax = Global.SCREEN_3X3;
			}
			else
			{
				m_iLayoutModeMax = Global.SCREEN_4X4;
			}
		}
    	// The time zone is set before frames arrive, so Global.LocalTime converts stream seconds
    	// for the date label.
    	Global.SetTimeZone( m_SystemInfo.strTimezone );
    	
    	// Posted as message 13, so the layout is applied after this method returns.
    	// onSetLayoutMode then sends a narrower request for just the page's channels.
    	SetLayoutMode( m_iLayoutModeMax, 0 );
    	
    	int iCameraChannelMask = 0;
		for( int i = 0 ; i < m_SystemInfo.iCameraCount ; i ++ )
		{
			// With 6 cameras the mask is 0b111111 (63).
			iCameraChannelMask |= ( 1 << i );
			if( i < Global.m_aiGOPID.length )
			{
				// Storing -1 means the next frame of each channel is accepted only if its iGOPID
				// is 0, since -1 + 1 = 0.
				Global.m_aiGOPID[ i ] = -1;
			}
		}
		
    	m_JASocket.LIVE_RequestVideo( iCameraChannelMask, m_OptionView.GetStreamType() );
    	m_JASocket.LIVE_RequestPlay();
    	
    	if( m_Activity_LiveEvent != null )
        {
            Message message = new Message();
            message.what =  50;
            message.arg1 =  0;
            message.arg2 =  0;
            m_Activity_LiveEvent.sendMessage( message );
        }
    }
    
    /**
     * Clears the system info so the layout handlers ignore input, then closes the socket like the
     * list button.
     */
    public void OnDisconnect( JASocket socket )
    {
    	m_SystemInfo = null;
    	OnBtnList();
    }
    
    /**
     * Decodes one video packet into the current page's view. A frame passes only when it continues
     * the channel's GOP chain or starts a new one (iGOPID 0), is not lagging, and has a non-empty
     * draw rect. Any failure stores -1, so the channel waits for its next iGOPID 0.
     */
    public void OnRecvBIN_Video( Global.VMVideoStreamInfo info )
    {
    	// Channels outside m_aiGOPID are dropped before the array is indexed.
    	if( info == null ||
    		info.iChannel < 0 ||
    		info.iChannel >= Global.m_aiGOPID.length )
    	{
    		return;
    	}
    	final long current_mlsec = System.currentTimeMillis();
    	// Stream time in ms is seconds plus microseconds: iSec 100 and iUSec 250000 give 100250.
    	final long image_mlsec    = info.iSec * 1000L + ( info.iUSec / 1000 );
    	long currentVector = 0 ;
    	long imageVector = 0 ;
    	
    	if( 0 == m_lFirstCurrentTime )
    	{
    		m_lFirstCurrentTime = current_mlsec;
    	}
    	if( 0 == m_lFirstImageTime )
    	{
    		m_lFirstImageTime = image_mlsec;
    	}
    	
		// Both values measure elapsed time since the first frame, one by the wall clock and one by
		// the stream; their difference is the lag.
		currentVector = current_mlsec - m_lFirstCurrentTime;
		imageVector     = image_mlsec    - m_lFirstImageTime;
		
		final int image_width   = info.iWidth;
		int image_height  = info.iHeight;
		// 704-wide frames with a height of 240 or 288 get their draw height doubled, so 704x240 is
		// laid out as 704x480; the decoder still gets the packet's own iHeight.
		if( ( 704 == image_width ) &&
			( ( 240 == image_height ) || ( 288 == image_height ) ) )
		{
			image_height *= 2;
		}
		final long uiTime = Global.LocalTime( info.iSec );
		// With a stored value of 5, iGOPID 6 or 0 is accepted, while 7 breaks the chain and resets
		// it.
		if( (  Global.m_aiGOPID[ info.iChannel ] + 1 == info.iGOPID ) ||
		    ( 0 == info.iGOPID ) )
    	{
    		// drop frames that lag too far behind real time
    		if( ( ( currentVector - imageVector ) > 2000 ) ||
    			( ( ( currentVector - imageVector ) > 1500 ) && ( 0 != info.iGOPID ) )
    		  )
    		{
    			// Reached when lag exceeds 2000 ms, or 1500 ms for a frame with nonzero iGOPID.
    			// With 3000 ms of wall time against 1200 ms of stream time, the lag is 1800: a
    			// frame with iGOPID 0 still decodes, but a follow-on frame is dropped.
    			Global.m_aiGOPID[ info.iChannel ] = -1;
    			return;
    		}
    		// The decode size is the rect this channel occupies in the current page's view, so the
    		// decoder output matches the drawn size.
    		final int decoder_width   = m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].GetDrawRect( info.iChannel, image_width, image_height ).width();
        final int decoder_height  = m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].GetDrawRect( info.iChannel, image_width, image_height ).height();
    		
    		if( ( 0 == decoder_width ) ||
    			( 0 == decoder_height ) )
    		{
    			Global.m_aiGOPID[ info.iChannel ] = -1;
    			return;
    		}
    		// The decoder writes into the shared Global.m_aiBuffer, which SetImage then reads; the
    		// flag 0 == iGOPID marks a chain start.
    		if( Global.CodecMGRDecodeVideo( 
					info.iChannel, 
					Global.m_aiBuffer, 
					info.byteData, 
					0,
					info.iWidth, 
					info.iHeight, 
					decoder_width, 
					decoder_height, 
					info.iDataSize, 
				    Global.CODEC_VIDEO_H264,
					0 == info.iGOPID,
					false ) )
			{
				try
				{
					m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].SetImage( info.iChannel, Global.m_aiBuffer, decoder_width, decoder_height );
					// The chain advances only after the image is set, so an exception in SetImage
					// leaves -1 stored by the catch below.
					Global.m_aiGOPID[ info.iChannel ] = info.iGOPID;
						
					// At each new wall-clock second, the previous second's frame count is printed
					// and the counter restarts.
					if( m_lReceiveTimeFPS != (current_mlsec/1000) )
					{
						m_lReceiveTimeFPS = (current_mlsec/1000);
						System.out.print( "fps = "  );
						System.out.println( m_iFramePerSec );
						m_iFramePerSec = 0;
					}
					m_iFramePerSec++;
					
					// The label update is posted as message 12 with the local second in arg1, at
					// most once per new second.
					if( m_uiLastSec < uiTime )
					{
						m_uiLastSec = uiTime;
						if( m_Activity_LiveEvent != null )
				        {
				            Message message = new Message();
				            message.what =  12;
				            message.arg1 =  (int)m_uiLastSec;
				            m_Activity_LiveEvent.sendMessage( message );
				        }
					}
				}
				catch( Exception e )
				{
					Global.m_aiGOPID[ info.iChannel ] = -1;
					e.printStackTrace();
					System.out.println( "SynoRio - Bitmap create fail" );
				}
			}
			else
			{
				Global.m_aiGOPID[ info.iChannel ] = -1;
				System.out.print( "SynoRio - Decode fail ch = " );
				System.out.println( info.iChannel );
			}
    	}
    	else
    	{
    		Global.m_aiGOPID[ info.iChannel ] = -1;
    	}
    }
    
    public void OnRecvBIN_Audio( Global.VMAudioStreamInfo info )
    {
    	
    }
    
    /**
     * Handles message 13. eMode sets the channel range of both views and the page count;
     * iSelectPage is the channel in 1X1 and the page otherwise, and falls back to 0 when it is
     * outside the page count. It then flips to that page without animation, sets the bottom-bar
     * enables, requests video for the page's channels and records eMode.
     */
    public void onSetLayoutMode( int eMode , int iSelectPage )
    {
    	if( m_SystemInfo  != null )
    	{
		    switch( eMode )
		    {
		    case Global.SCREEN_1X1:
		    	m_aVideoView[ iSelectPage % 2 ].setViewLayoutMode( Global.SCREEN_1X1, iSelectPage, iSelectPage, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
		    	// One page per camera in single-channel mode.
		    	m_PageControl.SetTotalPage( m_SystemInfo .iCameraCount );
		    	if( !( iSelectPage >= 0 && iSelectPage < m_PageControl.GetTotalPage() ) )
		    	{
		    		iSelectPage = 0;
		    	}
		    	break;
		    case Global.SCREEN_2X2:
		    	m_aVideoView[0].setViewLayoutMode( Global.SCREEN_2X2, 0, 3, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
		    	// The view not on screen gets the range 0 to 0 until onMoveNextView sets its range
		    	// when paging to it.
		    	m_aVideoView[1].setViewLayoutMode( Global.SCREEN_2X2, 0, 0, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
		    	// Four channels per page: 6 cameras give 2 pages, 10 give 3, and more than 12 give
		    	// 4.
		    	if( 4 >= m_SystemInfo.iCameraCount )
				{
					m_PageControl.SetTotalPage( 1 );
				}
				else
				{
					if( 8 >= m_SystemInfo.iCameraCount )
					{
						m_PageControl.SetTotalPage( 2 );
					}
					else
					{
						if( 12 >= m_SystemInfo.iCameraCount )
						{
							m_PageControl.SetTotalPage( 3 );
						}
						else
						{
							m_PageControl.SetTotalPage( 4 );
						}
					}
				}
		    	if( !( iSelectPage >= 0 && iSelectPage < m_PageControl.GetTotalPage() ) )
		    	{
		    		iSelectPage = 0;
		    	}
		    	break;
		    case Global.SCREEN_3X3:		    	
		    	// 3X3 is refused with 4 or fewer cameras, and the method returns before
		    	// m_iLayoutMode changes.
		    	if( 4 >= m_SystemInfo .iCameraCount )
		    	{
		    		return;
		    	}
		    	m_aVideoView[0].setViewLayoutMode( Global.SCREEN_3X3, 0, 8, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
		    	m_aVideoView[1].setViewLayoutMode( Global.SCREEN_3X3, 0, 0, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
		    	// Nine channels per page: up to 9 cameras fit on one page, and more use 2.
		    	if( 9 >= m_SystemInfo .iCameraCount )
				{
					m_PageControl.SetTotalPage( 1 );
				}
				else
				{
					m_PageControl.SetTotalPage( 2 );
				}
		    	if( !( iSelectPage >= 0 && iSelectPage < m_PageControl.GetTotalPage() ) )
		    	{
		    		iSelectPage = 0;
		    	}
		    	break;
		    case Global.SCREEN_4X4:
		    	// 4X4 needs more than 9 cameras and shows channels 0 to 15 on one page.
		    	if( 9 >= m_SystemInfo .iCameraCount )
		    	{
		    		return;
		    	}
		    	m_aVideoView[0].setViewLayoutMode( Global.SCREEN_4X4, 0, 15, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
		    	m_aVideoView[1].setViewLayoutMode( Global.SCREEN_4X4, 0, 0,  m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight() );
		    	m_PageControl.SetTotalPage( 1 );
		    	iSelectPage = 0;
		    	break;
		    default:
		    	break;
		    }
		    
		    // The child index is the page's parity, matching view p % 2.
		    m_ViewFlipper.setDisplayedChild( iSelectPage % 2 );
		    m_PageControl.SetCurrentPage( iSelectPage );
		    // The PTZ and preset buttons follow the selected camera's bPTZEnable and are enabled
		    // only in single-channel mode. The scale button is also limited to mode 1.
		    if( Global.SCREEN_1X1 == eMode )
		    {
		    	m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PTZ, m_SystemInfo.aCameraInfo[iSelectPage].bPTZEnable );
		    	m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PRESET, m_SystemInfo.aCameraInfo[iSelectPage].bPTZEnable );
		    	m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_SCALE, true );
		    }
		    else
		    {
		    	m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PTZ, false );
		    	m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_PRESET, false );
		    	m_BottomBar.SetItemEnable( BottomBar.BB_LIVE_SCALE, false );
		    }
			
	    	// request video for the channels shown on the current page
	    	int iVideoChMask = 0;
	    	for( int i = m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].m_iLayoutStart ; i <= m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].m_iLayoutEnd ; i ++ )
	    	{
	    		iVideoChMask |= ( 1 << i );
	    	}	    	
	    	m_JASocket.LIVE_RequestVideo( iVideoChMask, m_OptionView.GetStreamType() );
		    // Stored last, so an early return leaves the previous mode in place.
		    m_iLayoutMode = eMode;
    	}
    }
    
    /**
     * Closes every overlay on the current view and unchecks their bar items, then posts message
     * 13; the layout itself is applied in onSetLayoutMode.
     */
    public void SetLayoutMode( int eMode , int iChannel )
    {
    	m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( false );
        m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_SCALE, false );
        
    	m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setPTZControlVisible( false );
        m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PTZ, false );
        
    	m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setChannelControlVisible( false );
        m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PRESET, false );
    	
        if( m_Activity_LiveEvent != null )
        {
            Message message = new Message();
            message.what =  13;
            message.arg1 =  eMode;
            message.arg2 =  iChannel;
            m_Activity_LiveEvent.sendMessage( message );
        }
    }
    
    public void OnRecvNAK( JASocket socket, byte pData[] )
    {
    	
    }
    
    public void OnRecvEVT( JASocket socket, byte pData[] )
    {
    	
    }
    
	/**
	 * Dispatches bottom-bar presses. Each item closes the other overlays before acting, so the
	 * scale, PTZ and preset overlays are never open together on the current view.
	 */
	public void onBottomBarTouch(int iItemID) 
	{
		switch( iItemID )
		{
		case BottomBar.BB_LIVE_LAYOUT:
    	{
    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale() )
        	{
        		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( false );
            	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_SCALE, false );
        	}
    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setPTZControlVisible( false );
	        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PTZ, false );
	    	}
	    	if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setChannelControlVisible( false );
	        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PRESET, false );
	    	}
	    	
	    	// Lowers the mode value by one while it is above SCREEN_1X1, and from SCREEN_1X1 jumps
	    	// back to m_iLayoutModeMax; channel 0 is passed as the selection.
	    	int iLayoutMode = m_iLayoutMode ;
	    	if( Global.SCREEN_1X1 < iLayoutMode )
	    	{
	    		iLayoutMode --;
	    	}
	    	else
	    	{
	    		iLayoutMode = m_iLayoutModeMax;
	    	}
	    	SetLayoutMode(iLayoutMode, 0);
	    	if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( false );
	    	}
    	}
    		break;
    	case BottomBar.BB_LIVE_PTZ:
    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale() )
        	{
        		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( false );
            	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_SCALE, false );
        	}
    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setChannelControlVisible( false );
	        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PRESET, false );
	    	}
    		// Each press toggles the PTZ overlay of the view on the current page.
    		if( !( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() ) )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setPTZControlVisible( true );
	    	}
	    	else
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setPTZControlVisible( false );
	    	}
    		break;
    	case BottomBar.BB_LIVE_PRESET:
    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale() )
        	{
        		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( false );
            	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_SCALE, false );
        	}
    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setPTZControlVisible( false );
	        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PTZ, false );
	    	}
    		// Each press toggles the preset overlay of the view on the current page.
    		if( !( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() ) )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setChannelControlVisible( true );
	    	}
	    	else
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setChannelControlVisible( false );
	    	}
    		break;
    	case BottomBar.BB_LIVE_SCALE:
    		// Scale applies only in single-channel mode; elsewhere the press is ignored.
    		if( m_iLayoutMode == Global.SCREEN_1X1 )
	    	{
	    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() )
	        	{
	        		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setPTZControlVisible( false );
	            	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PTZ, false );
	        	}
	    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() )
		    	{
		    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setChannelControlVisible( false );
		        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PRESET, false );
		    	}
	    		
	    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale() )
	    		{
	    			m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( false );
	    		}
		    	else
		    	{
		    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( true );
		    	}
	    	}
    		break;
    	case BottomBar.BB_LIVE_OPTION:
    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownScale() )
        	{
        		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setScaleMode( false );
            	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_SCALE, false );
        	}
    		if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPTZControl() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setPTZControlVisible( false );
	        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PTZ, false );
	    	}
	    	if( m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].isShownPresetControl() )
	    	{
	    		m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].setChannelControlVisible( false );
	        	m_BottomBar.SetItemCheck( BottomBar.BB_LIVE_PRESET, false );
	    	}
	    	// Switches to the option screen. It hides the live view and both live bars, loads the
	    	// socket's current stream type into OptionView and shows the option bar; leaving goes
	    	// through OnNavigateBar_LButton.
	    	if( !m_OptionLinearLayout.isShown() )
	    	{
	    		m_NavigateBarView.setVisibility( View.INVISIBLE );
		    	m_LiveLinearLayout.setVisibility( View.INVISIBLE );
		    	
		    	m_OptionView.SetStreamType( m_JASocket.LIVE_GetStreamType() );
		    	m_OptionBarView.setVisibility( View.VISIBLE );
		    	m_OptionLinearLayout.setVisibility( View.VISIBLE );
		    	m_BottomBarLinearLayout.setVisibility( View.INVISIBLE );
		    	
	    	}
    		break;
    	default:
    		break;
		}
		
	}
	public void OnChannelButton_Down(int nIndex) 
	{
	
	}
	/**
	 * Runs only in SCREEN_1X1, where the page is the camera, and sends the button index plus one,
	 * so button 0 runs preset 1.
	 */
	public void OnChannelButton_Up(int index) 
	{
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
			m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.PRESET_RUN, Global.VM_PTZSPEED_DEFAULT, index + 1 );
    	}
	}
	
	public void OnOptionViewControllerPop( boolean bRecodingVideoTransMission )
	{
	}
	
	/**
	 * Returns true for every code, so the Handler does no further handling of any message.
	 */
	public boolean handleMessage( Message msg )
    {
        switch( msg.what )
        {
        case 12:
        	onSetDateText( msg.arg1 );
            break;
        case 13:
            onSetLayoutMode( msg.arg1 , msg.arg2);
            break;
        case 14:
            onMoveNextView();
            break;
        case 15:
            onMovePreviousView();
            break;
        case 16:
        	try{
	        	// The single-tap toggle applies only in landscape; in portrait the bars stay
	        	// fixed. Shown bars use alpha 150 so the video shows through, and hiding restores
	        	// 255. Nothing changes while the option screen is up.
	        	if( !Global.m_bIsVertical ) {
	        		
		        	if( m_BottomBarLinearLayout.isShown() )
		        	{
		        		if( !m_OptionLinearLayout.isShown() )
		        		{
		        			m_NavigateBarView.SetBackgroundAlpha(255);
		        			m_NavigateBarView.setVisibility(View.INVISIBLE);
		        			
		        			m_BottomBar.SetBackgroundAlpha(255);
		        			m_BottomBarLinearLayout.setVisibility(View.INVISIBLE);
		        		}
		        		
		        	}
		        	else
		        	{
		        		if( !m_OptionLinearLayout.isShown() )
		        		{
		        			m_NavigateBarView.SetBackgroundAlpha(150);
		        			m_NavigateBarView.setVisibility(View.VISIBLE);
		        			
		        			m_BottomBar.SetBackgroundAlpha(150);
		        			m_BottomBarLinearLayout.setVisibility(View.VISIBLE);
		        		}
		        		
		        	}
	        	}
	        	
        	}catch(Exception e) { e.printStackTrace(); }
            break;
        case 18:
        	// Before playback opens, both views drop their background images and live streaming is
        	// stopped.
        	m_aVideoView[0].clearBackgroundDrawable();
            m_aVideoView[1].clearBackgroundDrawable();
            m_JASocket.LIVE_RequestStop();
	        
	        // Set before startActivityForResult because onPause runs as playback comes up and must
	        // find it non-null to keep the socket open.
	        m_VODIntent = new Intent( this, Activity_VOD.class );
	        startActivityForResult( m_VODIntent, DF_VOD_ACTIVITY );
	        break;
        // Posted by OnConnect once streams are requested.
        case 50:
        	m_ProgressLinearLayout.setVisibility( View.INVISIBLE );
        	break;
        default:
            break;
        }
        return true;
    }
	
	/**
	 * Handles only events from this activity's socket: 1 is connect, 2 ends the session, and 3
	 * means a video frame is ready.
	 */
	public void OnNetEventOccurred( JASocket.MyEvent evt )
    {
		if( evt.getSource() == m_JASocket )
		{
			if( 1 == evt.GetEventID() )
			{
				this.OnConnect( m_JASocket.GetSystemInfo() );
			}
			else
			{
				if( 2 == evt.GetEventID() )
				{
					// A nonzero error code becomes the activity result; zero keeps any result set
					// earlier, such as NETWORK_OK from Back.
					if( evt.GetErrorMessage() != 0 )
					{
						setResult( evt.GetErrorMessage() );
					}
					m_JASocket.Close();
					m_aVideoView[0].clearView();
	            	m_aVideoView[1].clearView();
					finish();
				}
				else if( 3 == evt.GetEventID() )
				{
					this.OnRecvBIN_Video( m_JASocket.GetVideoStreamInfo() );
				}
			}
		}
    }
	
	/**
	 * On the live bar, the left button ends the session like Back. On the option bar, it returns
	 * to live view and re-applies the orientation layout that onConfigurationChanged skips while
	 * options are shown.
	 */
	public void OnNavigateBar_LButton( NavigateBarView navBar )
	{
		if( navBar == m_NavigateBarView )
		{
			setResult( Global.NETWORK_OK );
	    	m_JASocket.Close();
		}
		else if( navBar == m_OptionBarView )
		{
			if (Global.m_bIsVertical) {
				m_NavigateBarView.SetBackgroundAlpha(255);
				m_NavigateBarView.setVisibility(View.VISIBLE);
				m_OptionBarView.setVisibility(View.INVISIBLE);
				m_OptionLinearLayout.setVisibility(View.INVISIBLE);
				m_LiveLinearLayout.setVisibility(View.VISIBLE);

				m_LiveTopFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_TOP_NAVIGATEBAR_HEIGHT ) );
				m_TextView_DateTime.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_TOP_DATETIME_LABEL_HEIGHT ) );
				m_PageControl.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 	Global.DF_BOTTOM_PAGECONTROL_HEIGHT ) );
				m_LiveBottomFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  Global.DF_BOTTOM_BAR_HEIGHT ) );
				
				m_BottomBar.SetBackgroundAlpha(255);
				m_BottomBarLinearLayout.setVisibility(View.VISIBLE);

			}
			else{
				m_NavigateBarView.setVisibility(View.INVISIBLE);
				m_OptionBarView.setVisibility(View.INVISIBLE);
				
				m_OptionLinearLayout.setVisibility(View.INVISIBLE);
				m_LiveLinearLayout.setVisibility(View.VISIBLE);
				
				m_LiveTopFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  0 ) );
				m_TextView_DateTime.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  0 ) );
				m_PageControl.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 	0 ) );
				m_LiveBottomFiller.setLayoutParams( new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.FILL_PARENT,  0 ) );
				
				m_BottomBarLinearLayout.setVisibility(View.INVISIBLE);

			}
			// re-request the live streams if the stream type was changed in the options
			if( m_OptionView.GetStreamType() != m_JASocket.LIVE_GetStreamType() )
			{
				// Reuses the socket's current channel mask, so only the stream type changes.
				m_JASocket.LIVE_RequestVideo( m_JASocket.LIVE_GetVideoStreamMask() ,m_OptionView.GetStreamType() );
			}
			
		}
	}
	
	/**
	 * Posts message 18 instead of starting playback directly.
	 */
	public void OnNavigateBar_RButton( NavigateBarView navBar )
	{
		if( navBar == m_NavigateBarView )
    	{
			if( m_Activity_LiveEvent != null )
	        {
	            Message message = new Message();
	            message.what =  18;
	            message.arg1 =  0;
	            message.arg2 =  0;
	            m_Activity_LiveEvent.sendMessage( message );
	        }
    	}
	}
	
	/**
	 * Playback result NETWORK_UNKNOWNERROR shows an error and resumes live. Result 6 closes the
	 * connection. Any other result resumes live and reapplies the current layout, passing the
	 * first visible channel as the selected page.
	 */
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if( DF_VOD_ACTIVITY == requestCode )
		{
			if( Global.NETWORK_UNKNOWNERROR == resultCode )
			{
				new AlertDialog.Builder( this ).setTitle( "Error" ).setMessage( "Unknown error." ).setNeutralButton( "OK", new DialogInterface.OnClickListener() 
					{
						public void onClick( DialogInterface dlg, int which )
		          {
		      
		          }
		      }
				).show();
				m_JASocket.LIVE_RequestPlay();
				// The current view's m_iLayoutStart is passed as the channel or page: in 1X1 that
				// is the camera shown, while on page 1 of a 2X2 layout it is 4, which with 2 pages
				// falls back to page 0.
				SetLayoutMode( m_iLayoutMode, m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].m_iLayoutStart );
			}
			else if( 6 == resultCode )
			{
				m_JASocket.Close();
			}
			else
			{
				m_JASocket.LIVE_RequestPlay();
				SetLayoutMode( m_iLayoutMode, m_aVideoView[ m_PageControl.GetCurrentPage() % 2 ].m_iLayoutStart );
			}
			// Cleared so the next onPause closes the socket again.
			m_VODIntent = null;
		}
	}

	/**
	 * Each PTZ handler acts only in single-channel mode and addresses the camera on the current
	 * page. Every press sends its own start code; the releases send TILT_STOP for up/down,
	 * PAN_STOP for left/right and ZOOM_STOP for zoom.
	 */
	@Override
	public void OnPTZ_Up_Down() {
		if ( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.TILT_UP_START, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_Up_Up() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.TILT_STOP, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_Down_Down() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.TILT_DOWN_START, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_Down_Up() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.TILT_STOP, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_Left_Down() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.PAN_LEFT_START, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_Left_Up() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.PAN_STOP, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_Right_Down() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.PAN_RIGHT_START, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_Right_Up() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.PAN_STOP, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_ZoomIn_Down() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.ZOOM_IN_START, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_ZoomIn_Up() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.ZOOM_STOP, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_ZoomOut_Down() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.ZOOM_OUT_START, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}

	@Override
	public void OnPTZ_ZoomOut_Up() {
		if( Global.SCREEN_1X1 == m_iLayoutMode )
    	{
    		m_JASocket.LIVE_SendPTZControl( m_PageControl.GetCurrentPage(), Global.CGIMessage.ZOOM_STOP, Global.VM_PTZSPEED_DEFAULT, 0 );
    	}
	}
}
