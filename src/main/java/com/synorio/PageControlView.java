/*
 * Draws a row of page dots: the outer layout stores the page count and current page, and the inner
 * BitmapView reads them in onDraw to paint one dot per page, white for the current page and gray
 * for the rest. Each setter calls postInvalidate so the dots redraw.
 */
package com.synorio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

public class PageControlView extends LinearLayout
{
	private final int DF_BETWEEN_WIDTH = 10;
	private final int DF_RADIUS = 3;
	private BitmapView m_BitmapView;
	private Paint m_Paint_Gray = new Paint();
	private Paint m_Paint_White = new Paint();
	private int m_nTotalPage = 0;
	private int m_nCurrentPage = 0;
	public PageControlView(Context context)
	{
		super(context);
		m_Paint_Gray.setColor(0xff4d4c4d);
		m_Paint_White.setColor(0xffffffff);						
		m_BitmapView = new BitmapView(context);
		addView(m_BitmapView);
		m_BitmapView.postInvalidate();
	}
	public void SetTotalPage(int nPageCnt)
	{
		m_nTotalPage = nPageCnt;
		m_BitmapView.postInvalidate();
	}
	public void SetCurrentPage(int nCurrentPage)
	{
		m_nCurrentPage = nCurrentPage;
		// Wrap around at both ends
		if(m_nCurrentPage < 0)
		{
			// Example with 5 pages: -1 becomes 4 and 5 becomes 0. With no pages, a negative value
			// becomes -1.
			m_nCurrentPage = m_nTotalPage - 1;
		}
		else if(m_nCurrentPage > m_nTotalPage - 1)
		{
			m_nCurrentPage = 0;
		}		
		m_BitmapView.postInvalidate();
	}
	public int GetCurrentPage()
	{
		return m_nCurrentPage;
	}
	public int GetTotalPage()
	{
		return m_nTotalPage;
	}
	public class BitmapView extends View
	{
		public BitmapView(Context context)
		{
			super(context);
		}

		@Override
		public void onDraw(Canvas c)
		{
			if(0 < m_nTotalPage)
			{
				// Example with 3 pages: width 6*3 + 10*2 = 38, start is half the view width minus
				// 19, and gap 38/3 = 12 by integer division, so the centres sit at start, start+12
				// and start+24.
				int nTotalWidth = (DF_RADIUS * 2 * m_nTotalPage) + (DF_BETWEEN_WIDTH * (m_nTotalPage - 1));
				int nStartX = getWidth() / 2 - nTotalWidth / 2;
				int nCenterY = getHeight() / 2;
				int nGapX = nTotalWidth / m_nTotalPage;
				 
				for(int i=0;i<m_nTotalPage;i++)
				{
					if(m_nCurrentPage == i)
						c.drawCircle(nGapX * i + nStartX, nCenterY, DF_RADIUS, m_Paint_White);
					else
						c.drawCircle(nGapX * i + nStartX, nCenterY, DF_RADIUS, m_Paint_Gray);
				}	
				
			}
		}
	}
}
