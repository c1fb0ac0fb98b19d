/*
 * Adapts a Vector of DVR items to a list, ignoring convertView and instead keeping one DVRListItem
 * per item in its own cache. getView finds a cached view by reference equality with the item
 * through a linear search, and creates and caches one only on a miss, so an item gets back the
 * same view object each time. SetEditMode reaches only the views already in that cache.
 */
package com.synorio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

public class SiteAdapter extends BaseAdapter
{
	private Vector<DVR_Manager.DVRItem> m_arrSrc;
	private DVRListItem.Listener m_Listener;
	private Vector<DVRListItem> m_vecItemView;	
	public SiteAdapter(Context context, Vector<DVR_Manager.DVRItem> DVRItem, DVRListItem.Listener listener)
	{
		m_arrSrc = DVRItem;
		m_Listener = listener;
		m_vecItemView = new Vector<DVRListItem>();
	}
	public int getCount()
	{
		return m_arrSrc.size();
	}

	public Object getItem(int position)
	{
		return m_arrSrc.elementAt(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		DVRListItem v = null;
		DVR_Manager.DVRItem item = m_arrSrc.elementAt(position);
		for(int i=0;i<m_vecItemView.size();i++)
		{
			v = m_vecItemView.elementAt(i);
			if(v.GetDVRItem()==item)
			{
				return v;
			}		
		}
		v = new DVRListItem(parent.getContext(),item,m_Listener);
		m_vecItemView.add(v);
		
		return v;
	}
	public void SetEditMode(boolean bMode)
	{
		DVRListItem v = null;
		for(int i=0;i<m_vecItemView.size();i++)
		{
			v = m_vecItemView.elementAt(i);
			v.SetEditMode(bMode);
		}		
	}
}
