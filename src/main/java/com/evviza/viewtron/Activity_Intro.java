/*
 * Splash screen launched over the site list on first start. It decodes the intro image with the
 * shared Global bitmap options, shows the package version name, then starts a thread that sleeps
 * one second and finishes the activity, which uncovers the list underneath.
 */
package com.evviza.viewtron;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.synorio.Global;

public class Activity_Intro extends Activity implements Runnable
{				
	private Bitmap m_Bitmap_Intro = null;
	private ImageView m_ImageView = null;
	private TextView  m_VersionView = null;
	private Thread m_Thread=null;
 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
	
		// Writes the device density into Global.m_BitmapOption, which is shared, so later decodes
		// that use the same options also see this value.
		Global.m_BitmapOption.inDensity = getApplicationContext().getResources().getDisplayMetrics().densityDpi;
	
		Log.d("Intro","Run SynoRio");
	
		Resources res = getResources();
		m_ImageView = findViewById(R.id.Intro_View);
		m_Bitmap_Intro = BitmapFactory.decodeResource(res, R.drawable.intro, Global.m_BitmapOption);

		Drawable db = new BitmapDrawable(m_Bitmap_Intro);
		m_ImageView.setBackgroundDrawable(db);	
	
		m_VersionView = findViewById(R.id.text_version);
		m_VersionView.setPadding(15, 10, 0, 0);

		// Reads this package's own versionName. If the lookup fails, the version text is left
		// unset.
		try {
			 PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			 m_VersionView.setText("Ver " + pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		}
	
		m_Thread=new Thread(this);
		m_Thread.start();	
	}	
	
	public void OnStart()
	{	
	}
	
   	public void OnResume()
   	{
   	}   	
    
   	public void OnPause()
   	{
   	}
   
   	public void OnStop()
   	{	
   	}

   	public void OnDestroy()
   	{	
   	}
  	
	/**
	 * Runs on the background thread started in onCreate, so the one-second wait does not block the
	 * UI. An interrupt skips finish and only logs.
	 */
	public void run()
	{
		try {
			Thread.sleep(1000);
			finish();	
		} catch (Exception e) {
            Log.d("Intro",e.getMessage());
		}
	}	
}
