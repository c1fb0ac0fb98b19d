/*
 * Shows a five-field form for one DVR site and saves it through DVR_Manager. In modify mode the
 * fields are prefilled from Activity_Viewtron.m_stSelectDVRItem, and the save replaces the entry
 * at Activity_Viewtron.m_iSelectDVR, so the list screen must set both statics before it starts
 * this activity. Done runs ServerAdd, which copies the fields into a new DVRItem, validates them,
 * and stores it only when every check passes. A failed check leaves the form open behind a warning
 * dialog.
 */
package com.evviza.viewtron;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synorio.DVR_Manager;
import com.synorio.Global;
import com.synorio.NavigateBarView;

/**
 * Edit form for one DVR site. The intent action "ADD" or "MODIFY" picks the mode. Done returns
 * result Global.DF_OK so the list screen rebuilds itself; Back returns no result.
 */
public class Activity_DVRAdd extends Activity implements NavigateBarView.Listener {
	/**
	 * Set from the intent action: MODE_ADD or MODE_MODIFY. For any other action it stays 0 and
	 * finish() is called, but the rest of onCreate still runs, and ServerAdd then neither adds nor
	 * modifies.
	 */
	public int m_iRequestCode;
	public static final int MODE_ADD = 1;
	public static final int MODE_MODIFY = 2;
	
	/**
	 * Converts a pixel value to density-independent units by dividing by densityDpi/160. For
	 * example, at 480 dpi the factor is 3, so 30 becomes 10.
	 */
	public float getDpiValue(Context context, float pDpiValue) 
	{
		Resources resource = context.getResources();
		DisplayMetrics mertics = resource.getDisplayMetrics();
		float dpi = mertics.densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT;
		return (pDpiValue / dpi);	
    } 
	
	private LinearLayout m_LinearLayout2;
	private NavigateBarView m_NavigateBarView;
	/**
	 * The indices are fixed: 0 name, 1 address, 2 port, 3 user id, 4 password. ServerAdd reads the
	 * fields by these indices.
	 */
	private EditText m_EditText[];
	
	
	@Override  
    public void onCreate(Bundle savedInstanceState)
    {  	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dvr_edit);
		
		Intent intent = getIntent();
		String strAction = intent.getAction();
		
		if(strAction.compareTo("ADD") == 0)
		{
			m_iRequestCode = MODE_ADD;
		}
		else if(strAction.compareTo("MODIFY") == 0)
		{
			m_iRequestCode = MODE_MODIFY;
		}
		else
		{
			finish();
		}
		
		m_LinearLayout2 = findViewById(R.id.linearLayout2);
		
		m_EditText = new EditText[5];
		
		// The title reads "Add Site" in both modes. The left button ends in OnNavigateBar_LButton
		// and the right one in OnNavigateBar_RButton, because this activity is the listener.
		m_NavigateBarView = new NavigateBarView(this, "Add Site", "Back", "Done", this);
		m_NavigateBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_TOP_NAVIGATEBAR_HEIGHT));
		m_LinearLayout2.addView(m_NavigateBarView);
		
		m_EditText[0] = findViewById(R.id.dvredit_et_sitename);
        m_EditText[1] = findViewById(R.id.dvredit_et_ip_host);
        m_EditText[2] = findViewById(R.id.dvredit_et_port);
        m_EditText[3] = findViewById(R.id.dvredit_et_user_name);
        m_EditText[4] = findViewById(R.id.dvredit_et_password);
        
		
		// Looks up the same five views again and fills them from the shared selected item. The
		// port is an int, so it is shown through String.valueOf.
		if(m_iRequestCode == MODE_MODIFY)
		{
			m_EditText[0] = findViewById(R.id.dvredit_et_sitename);
			m_EditText[0].setText(Activity_Viewtron.m_stSelectDVRItem.m_strName);
	        
			m_EditText[1] = findViewById(R.id.dvredit_et_ip_host);
			m_EditText[1].setText(Activity_Viewtron.m_stSelectDVRItem.m_strIP);
	        
	        m_EditText[2] = findViewById(R.id.dvredit_et_port);
	        m_EditText[2].setText(String.valueOf(Activity_Viewtron.m_stSelectDVRItem.m_iPort));
	        
	        m_EditText[3] = findViewById(R.id.dvredit_et_user_name);
	        m_EditText[3].setText(Activity_Viewtron.m_stSelectDVRItem.m_strID);
	        
	        m_EditText[4] = findViewById(R.id.dvredit_et_password);
	        m_EditText[4].setText(Activity_Viewtron.m_stSelectDVRItem.m_strPW);
		}
    }

	public void OnDestroy() {
		
	}
	
	/**
	 * Returns true only when the item was saved. On any false return a warning dialog has already
	 * been shown.
	 */
	public boolean ServerAdd()
	{
		DVR_Manager.DVRItem stNewDVRItem = new DVR_Manager.DVRItem();
		

		stNewDVRItem.m_strName = m_EditText[0].getText().toString();
		stNewDVRItem.m_strIP= m_EditText[1].getText().toString();
		stNewDVRItem.m_strID= m_EditText[3].getText().toString();
		stNewDVRItem.m_strPW= m_EditText[4].getText().toString();
		
		// The port is parsed before the ordered checks below. Empty or non-numeric port text
		// therefore throws here and reports the port first. For example, name "" with port "abc"
		// shows only the port warning.
		try{
		stNewDVRItem.m_iPort = Integer.parseInt(m_EditText[2].getText().toString());		
		}catch(NumberFormatException e){
			e.printStackTrace();
    		new AlertDialog.Builder(this).setTitle("Warning").setMessage("Please enter network port.")
    		.setNeutralButton("OK", new DialogInterface.OnClickListener()
    				{
						public void onClick(DialogInterface dlg, int sumthin) 
						{
						}
    				}).show();
    		return false;
		}
		
		// Only the first empty field is reported, in order: name, address, port, id, password. A
		// port outside 1-65535 counts as empty.
		if(stNewDVRItem.m_strName.length() == 0)
		{
    		new AlertDialog.Builder(this).setTitle("Warning").setMessage("Please enter site name.")
    		.setNeutralButton("OK", new DialogInterface.OnClickListener()
    				{
						public void onClick(DialogInterface dlg, int sumthin) 
						{
						}
    				}).show();
		}
        else if(stNewDVRItem.m_strIP.length() == 0)
        {
    		new AlertDialog.Builder(this).setTitle("Warning").setMessage("Please enter DVR address.")
    		.setNeutralButton("OK", new DialogInterface.OnClickListener()
    				{
						public void onClick(DialogInterface dlg, int sumthin) 
						{
						}
    				}).show();
        }
        else if(m_EditText[2].getText().toString().length() == 0 || stNewDVRItem.m_iPort < 1 || stNewDVRItem.m_iPort > 65535)
        {
    		new AlertDialog.Builder(this).setTitle("Warning").setMessage("Please enter network port.")
    		.setNeutralButton("OK", new DialogInterface.OnClickListener()
    				{
						public void onClick(DialogInterface dlg, int sumthin) 
						{
						}
    				}).show();
        }
        else if(stNewDVRItem.m_strID.length() == 0)
        {
    		new AlertDialog.Builder(this).setTitle("Warning").setMessage("Please enter your id.")
    		.setNeutralButton("OK", new DialogInterface.OnClickListener()
    				{
						public void onClick(DialogInterface dlg, int sumthin) 
						{
						}
    				}).show();
        }
        else if(stNewDVRItem.m_strPW.length() == 0)
        {
    		new AlertDialog.Builder(this).setTitle("Warning").setMessage("Please enter your password.")
    		.setNeutralButton("OK", new DialogInterface.OnClickListener()
    				{
						public void onClick(DialogInterface dlg, int sumthin) 
						{
						}
    				}).show();
        }
        else
        {	
        	// The item is a new object built from the fields. In modify mode it replaces the entry
        	// at the index that OnDVRItemModify stored.
        	if(m_iRequestCode == MODE_ADD)
        	    DVR_Manager.AddDVR(stNewDVRItem);
        	else if(m_iRequestCode == MODE_MODIFY)
        		DVR_Manager.ModifyDVR(stNewDVRItem, Activity_Viewtron.m_iSelectDVR);
        	
        	// On true, OnNavigateBar_RButton sets the result and closes the form.
        	return true;
        }	
		
		return false;
	}
	
	@Override
	public void OnNavigateBar_LButton(NavigateBarView navigatebarview)
	{
		finish();
	}

	@Override
	public void OnNavigateBar_RButton(NavigateBarView navigatebarview)
	{
		// When ServerAdd returns false, the form stays open so the user can correct the field the
		// dialog named.
		if(ServerAdd())
        {
			// Activity_Viewtron.onActivityResult refreshes the list only for Global.DF_OK.
			setResult(Global.DF_OK);
			finish();
        }
	}
}
