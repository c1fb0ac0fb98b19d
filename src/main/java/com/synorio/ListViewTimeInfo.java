/*
 * Shows a vertical panel with a NavigateBarView on top and a single-choice list of strings below,
 * and reports user actions to the listener given at construction. Callers fill the list through
 * ClearItems and AddItem. A row click passes that row's string to onListViewItemSelect, the bar's
 * left button calls onListViewClose, and the right button does nothing.
 */
package com.synorio;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evviza.viewtron.R;

import java.util.ArrayList;

public class ListViewTimeInfo
	extends LinearLayout
	implements NavigateBarView.Listener, ListView.OnItemClickListener
{	
	private NavigateBarView m_NavigateBarView;

	
	private ListView m_ListViewDates;
	private ArrayAdapter<String> m_arrayAdapterDate;
	private ArrayList <String> m_arrayListDates;
	
		
	/**
	 * Dereferenced without a null check on the left button and on row clicks, so it must not be
	 * null.
	 */
	private ListViewTimeInfoListener m_ListViewTimeInfoListener;
	public interface ListViewTimeInfoListener
	{
		public void onListViewItemSelect(View v, String strItem);
		public void onListViewClose(View v);		
	}	
	
	public ListViewTimeInfo(Context context, ListViewTimeInfoListener listener)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		
		m_ListViewTimeInfoListener = listener;
		
		m_NavigateBarView = new NavigateBarView(context, "Select Date", "Prev.", null, this);
		m_NavigateBarView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Global.DF_TOP_NAVIGATEBAR_HEIGHT));
		addView(m_NavigateBarView);		
			
		m_ListViewDates = new ListView(context);		
		// Weight 1 lets the list take all the height left under the fixed 90-pixel bar.
		m_ListViewDates.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1));	
		
		m_arrayListDates = new ArrayList<String>();
		// The adapter uses m_arrayListDates as its backing list, so clear and add through the
		// adapter change that list and refresh the ListView.
		m_arrayAdapterDate = new ArrayAdapter<String>(context, R.layout.listitem, m_arrayListDates);
		
		m_ListViewDates.setAdapter(m_arrayAdapterDate);
			
		
		m_ListViewDates.setChoiceMode(ListView.CHOICE_MODE_SINGLE);		
		m_ListViewDates.setBackgroundColor(Color.WHITE);	
		m_ListViewDates.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		m_ListViewDates.setOnItemClickListener(this);	
		addView(m_ListViewDates);
		
	}
	
	public void SetTitle(String strTitle)
	{
		m_NavigateBarView.SetTitle(strTitle);
	}
	
	public void ClearItems()
	{
		m_arrayAdapterDate.clear();
	}
	
	// Adds the item only if it is not already in the list
	public void AddItem(String strItem)
	{		
		// getPosition scans the list with equals, so each add takes time proportional to the
		// number of items already listed.
		if(-1 == m_arrayAdapterDate.getPosition(strItem))
		{
			m_arrayAdapterDate.add(strItem);
		}			
	}
	
	
	

		
	

	public void OnNavigateBar_LButton(NavigateBarView v)
	{		
		m_ListViewTimeInfoListener.onListViewClose(this);
		
	}	
	
	public void OnNavigateBar_RButton(NavigateBarView v)
	{		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Forwards clicks only from this panel's own list and returns the adapter's string for the
		// clicked row.
		if(m_ListViewDates == parent)
		{
			m_ListViewTimeInfoListener.onListViewItemSelect(this, m_arrayAdapterDate.getItem(position));
		}		
	}


}
