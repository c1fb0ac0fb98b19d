/*
 * Main site list, backed by DVR_Manager.m_vecDVR, under a navigation bar with an Edit toggle and a
 * "+" button. Bar and adapter callbacks do not act directly: each posts a Handler message, and
 * handleMessage starts the edit or live screen for a result or rebuilds the adapter. The selected
 * item and index are kept in static fields that Activity_DVRAdd reads. onActivityResult turns a
 * successful edit into a rebuild and a live-screen error code into a dialog. The activity also
 * holds a screen wake lock and publishes display size and orientation into Global.
 */
package com.evviza.viewtron;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synorio.DVRListItem;
import com.synorio.DVR_Manager;
import com.synorio.Global;
import com.synorio.NavigateBarView;
import com.synorio.SiteAdapter;

public class Activity_Viewtron extends Activity implements Handler.Callback, NavigateBarView.Listener, DVRListItem.Listener 
{	
	/**
	 * These values are used both as message codes and as request codes. handleMessage passes ADD,
	 * MODIFY and LIVE_ACTIVITY as request codes, and onActivityResult tells the screens apart by
	 * them.
	 */
	public static final int DF_DVRLIST_ADD = 1;
	public static final int DF_DVRLIST_MODIFY = 2;
	public static final int DF_DVRLIST_DELETE = 3;
	public static final int DF_DVRLIST_UPDATE = 4;
	public static final int DF_LIVE_ACTIVITY = 5;
	
	/**
	 * Index of the item chosen for modification. Only OnDVRItemModify sets it, and Activity_DVRAdd
	 * passes it to DVR_Manager.ModifyDVR.
	 */
	public static int m_iSelectDVR;
	/**
	 * Set by both OnDVRItemSelect and OnDVRItemModify. Activity_DVRAdd reads it to prefill its
	 * form.
	 */
	public static DVR_Manager.DVRItem m_stSelectDVRItem = null;
	public static Activity_Viewtron m_MainAC;
	/**
	 * Replaced on every onCreate and bound to that instance's handleMessage, so messages always
	 * reach the newest instance.
	 */
	public static Handler m_stHandler = null;
	/**
	 * Static, so it survives recreation of the activity within the process. The intro screen
	 * therefore opens once per process.
	 */
	private static boolean m_bFirst = true;
	
	  /* wake lock */
	private PowerManager.WakeLock m_WakeLock = null;
	  
	private SiteAdapter m_SiteAdapter;
	private ListView m_ListView;
	private boolean m_bEditMode = false;
	private LinearLayout m_MainLayout;
	private NavigateBarView m_NavigateBarView;
	private Display m_Display = null;
	  
	  @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		  m_MainAC = this;
		  // Created before super.onCreate because the list callbacks post to it. The handler
		  // queues work on the main thread, so each callback returns before the next screen
		  // starts.
		  m_stHandler = new Handler(this);
		  m_Display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	
		  super.onCreate(savedInstanceState);
		  
		  // Keeps the screen on at full brightness from creation until onDestroy.
		  m_WakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		  m_WakeLock.acquire();
		  
		  // Must run before the adapter below is built over DVR_Manager.m_vecDVR.
		  DVR_Manager.Initialize();
		  
		  m_MainLayout = new LinearLayout(this);
	      m_MainLayout.setOrientation(LinearLayout.VERTICAL);
	      
	      m_NavigateBarView = new NavigateBarView(this, "Site List", "Edit", "+", this);
	      m_NavigateBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_TOP_NAVIGATEBAR_HEIGHT));
	      
	      m_ListView = new ListView(this);
	      m_SiteAdapter = new SiteAdapter(this, DVR_Manager.m_vecDVR, this);
	      m_ListView.setAdapter(m_SiteAdapter);
	      m_ListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
	      m_ListView.setBackgroundColor(0xFFFFFFFF);
	      m_ListView.setScrollBarStyle(AbsListView.SCROLLBARS_OUTSIDE_OVERLAY);
	      // The list height is the display height minus the bar height, measured once here. For
	      // example, 1920 - 100 gives 1820 and is not updated on rotation.
	      m_ListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(m_Display.getHeight()-Global.DF_TOP_NAVIGATEBAR_HEIGHT)));
	      
	      m_MainLayout.addView(m_NavigateBarView);
	      m_MainLayout.addView(m_ListView);
	      
	      setContentView(m_MainLayout);
	      
	      Global.CodecMGRInitialize();
	      // The result is only printed. A failed create does not stop the screen.
	      boolean test = Global.CodecMGRCreate(64, Global.DXS_IMG_RGB);
	      System.out.println(test);
	      
	      if(m_bFirst == true)
	      {
		      m_bFirst = false;
	    	  
	    	  // Started after setContentView, so the splash covers the list and closes itself
	    	  // after a second.
	    	  Intent intent = new Intent(this, Activity_Intro.class);
	    	  startActivity(intent);  // Go to other activity
	      }
    }
	  
	  @Override
	  protected void onStart() 
	  {
	      super.onStart();
	  }

	  @Override
	  public void onRestart() 
	  {
	      super.onRestart();
	  }

	  @Override
	  public void onResume() 
	  {
	      super.onResume();
	  }

	  @Override
	  public void onPause() 
	  {
	      super.onPause();
	  }

	  public void onStop() 
	  {
	      super.onStop();
	  }
	  
	  public void onDestroy() 
	  {
		  // The live and playback screens run over this one, so the lock is held until it goes.
		  m_WakeLock.release();
		  super.onDestroy();
	  }
	  
	public void onConfigurationChanged(Configuration config)
	{
		UpdateDisplaySize();
		super.onConfigurationChanged(config);
	}
  
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Focus arrives after layout, so m_MainLayout.getHeight() in UpdateDisplaySize reports the
		// real height here, unlike in onCreate.
		UpdateDisplaySize();
		super.onWindowFocusChanged(hasFocus);
	}		
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only Global.DF_OK, set by Activity_DVRAdd after a save, triggers a rebuild. Back or an
		// invalid action leaves the list unchanged.
		if(DF_DVRLIST_ADD == requestCode || DF_DVRLIST_MODIFY == requestCode) // dvr_edit -> dvr_list
		{
			if(Global.DF_OK == resultCode)
			{
				Message msg = new Message();
				msg.what = DF_DVRLIST_UPDATE;
				m_stHandler.sendMessage(msg);
			}
		}
		else if(DF_LIVE_ACTIVITY == requestCode) // dvr_list -> live_activity
		{
			// The live screen returns a Global NETWORK_ code. Each error shows its message;
			// NETWORK_OK and any other code show nothing.
			switch(resultCode)
			{
			case Global.NETWORK_UNKNOWNERROR:
	    		new AlertDialog.Builder(this).setTitle("Error").setMessage("Unknown error.")
	    		.setNeutralButton("OK", new DialogInterface.OnClickListener()
	    				{
	    					public void onClick(final DialogInterface dlg, final int sumthin){}
	    				}).show();
				break;
				
			case Global.NETWORK_AUTHENTICATION:
	    		new AlertDialog.Builder(this).setTitle("Error").setMessage("Authentication fail.")
	    		.setNeutralButton("OK", new DialogInterface.OnClickListener()
	    				{
	    					public void onClick(final DialogInterface dlg, final int sumthin){}
	    				}).show();
				break;
	
			case Global.NETWORK_HOSTNOTFOUND:
	    		new AlertDialog.Builder(this).setTitle("Error").setMessage("Host not founded.")
	    		.setNeutralButton("OK", new DialogInterface.OnClickListener()
	    				{
	    					public void onClick(final DialogInterface dlg, final int sumthin){}
	    				}).show();
				break;
				
			case Global.NETWORK_OK:
			    break;
			}
			
            // Runs after every return from the live screen, whatever the result code.
            Global.m_strSessionID = "";
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	//NaviBar Left 'edit mode' & 'complete'
	@Override
	public void OnNavigateBar_LButton(NavigateBarView navigatebarview)
	{
		// Each press flips the mode. The adapter shows or hides its edit controls, and the button
		// label names the action that will leave the current mode.
		m_bEditMode = !m_bEditMode;
		m_SiteAdapter.SetEditMode(m_bEditMode);
		
		if(m_bEditMode){
			m_NavigateBarView.SetLeftButton_Text("Done");
		}
		else
		{
			m_NavigateBarView.SetLeftButton_Text("Edit");
		}
	}
	
	//NaviBar Right button 'add site'
	@Override
	public void OnNavigateBar_RButton(NavigateBarView navigatebarview)
	{
		Message msg = new Message();
		msg.what = DF_DVRLIST_ADD;
		m_stHandler.sendMessage(msg);
	}
		
	// Select List
	@Override
	public void OnDVRItemSelect(DVR_Manager.DVRItem dvr)
	{
		// Selection only stores the item. m_iSelectDVR keeps its last value.
		m_stSelectDVRItem = dvr;
		Message msg = new Message();
		msg.what = DF_LIVE_ACTIVITY;
		m_stHandler.sendMessage(msg);
	}
	
	// Modify List 
	@Override
	public void OnDVRItemModify(DVR_Manager.DVRItem dvr)
	{
		m_stSelectDVRItem = dvr;
		m_iSelectDVR = DVR_Manager.GetDVRIndex(dvr); 
		
		Message msg = new Message();
		msg.what = DF_DVRLIST_MODIFY;
		m_stHandler.sendMessage(msg);
	}
	
	// Delete List
	@Override
	public void OnDVRItemDelete(DVR_Manager.DVRItem dvr)
	{
		// The item is removed from DVR_Manager before the message is queued, so the rebuild in
		// handleMessage already sees the shorter list.
		DVR_Manager.DeleteDVR(dvr);
		Message msg = new Message();
		msg.what = DF_DVRLIST_DELETE;
		m_stHandler.sendMessage(msg);
	}
	
	// Intent (from List)
	@Override
	public boolean handleMessage(Message msg) 
	{
		boolean bResult = false;
		
        // With Handler.Callback, returning true marks a message handled, and false lets
        // Handler.handleMessage run as well. ADD, DELETE and LIVE return false; UPDATE and MODIFY
        // return true.
        switch( msg.what )
        {
        	case DF_DVRLIST_ADD:  // DVR ADD
        	{
        		Intent intent = new Intent(this, Activity_DVRAdd.class);
        		intent.setAction("ADD");
        		startActivityForResult(intent, DF_DVRLIST_ADD);
        	}
        	break;
        	
        	case DF_DVRLIST_DELETE:      
        		// A new adapter is built over the same vector instead of refreshing the old one.
        		// Edit mode is then reset, because the new adapter starts without it and the label
        		// must agree.
        		m_SiteAdapter = new SiteAdapter(this, DVR_Manager.m_vecDVR, this);
        		m_ListView.setAdapter(m_SiteAdapter);
        		
        		m_bEditMode = false;
        		m_SiteAdapter.SetEditMode(m_bEditMode);
        		m_NavigateBarView.SetLeftButton_Text("Edit");
        		
        		bResult = false;
        	break;
        	
        	case DF_DVRLIST_UPDATE: // DVR_Update_Activity
        	{
        		m_SiteAdapter = new SiteAdapter(this, DVR_Manager.m_vecDVR, this);
        		m_ListView.setAdapter(m_SiteAdapter);
        		
        		bResult = true;
        	}
        	break;
        	
        	case DF_DVRLIST_MODIFY:  // DVR MODIFY
        	{
        		Intent intent = new Intent(this, Activity_DVRAdd.class);
        		intent.setAction("MODIFY");
        		startActivityForResult(intent, DF_DVRLIST_MODIFY);
        		bResult = true;
        	}
        	break;
        	
        	case DF_LIVE_ACTIVITY:  // Live CCTV
        	{
        		// Takes no extras; the chosen site travels through m_stSelectDVRItem. The result
        		// comes back to onActivityResult under DF_LIVE_ACTIVITY.
        		Intent intent = new Intent(this, Activity_Live.class);
        		startActivityForResult(intent, DF_LIVE_ACTIVITY);
        	}
        	break;
        }
        return bResult;        
	}
	
  	/**
  	 * Rotation 0 or 180 counts as vertical. The status-bar height is measured only while
  	 * Global.m_nAntenaHeight is 0, as display height minus layout height. For example, 1920 - 1845
  	 * = 75, so m_iRealDisplayHeight becomes 1920 - 75 = 1845. If the layout fills the display, the
  	 * value stays 0 and is measured again on the next call.
  	 */
  	public void UpdateDisplaySize()
  	{
	   	if(m_Display.getRotation() == Surface.ROTATION_0 || 
		   m_Display.getRotation() == Surface.ROTATION_180)
	   	{
	   		Global.m_bIsVertical = true;
	   	}
	   	else	
	   	{
	   		Global.m_bIsVertical = false;				
	   	}
	        	   	
	   	if(Global.m_nAntenaHeight == 0)
	   		Global.m_nAntenaHeight = m_Display.getHeight() - m_MainLayout.getHeight();
	   		
	   	Global.m_iDisplayWidth = m_Display.getWidth();
	   	Global.m_iDisplayHeight = m_Display.getHeight();
	   	
	   	Global.m_iRealDisplayWidth = m_Display.getWidth();
	   	Global.m_iRealDisplayHeight = m_Display.getHeight() - Global.m_nAntenaHeight;
   	}
}
