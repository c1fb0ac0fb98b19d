package com.evviza.viewtron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.synorio.BottomBar;
import com.synorio.DVRView;
import com.synorio.DVR_Manager;
import com.synorio.Global;
import com.synorio.PageControlView;

import dvr.DVRStandIn;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs 6 and 7: the live view against the DVR stand-in, from the site list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest
{
	DVRStandIn dvr;
	Activity_Viewtron main;
	Intent liveIntent;

	@Before
	public void startDvr() throws Exception
	{
		DVR_Manager.m_vecDVR.clear();
		dvr = new DVRStandIn(DVRStandIn.load("stubs/dvr/dvr.properties"), 0).start();
		main = SiteListTest.start();
	}

	@After
	public void stopDvr() throws Exception
	{
		dvr.close();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 15000;
		while(!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	static void touch(View view, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception
	{
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T)f.get(owner);
	}

	/** Adds the site through the form and taps its row: the live view it opens. */
	Activity_Live openSite(int port, String password)
	{
		SiteListTest.addSite(main, "DVR", "127.0.0.1", String.valueOf(port), "admin", password);
		touch(SiteListTest.row(main, DVR_Manager.GetSize() - 1), 10, 10);
		ShadowLooper.idleMainLooper();
		liveIntent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(Activity_Live.class, liveIntent).setup().get();
	}

	/** Hands the live view's result back to the site list; the dialog's message. */
	String returned(Activity live) throws InterruptedException
	{
		waitFor(live::isFinishing);
		shadowOf(main).receiveResult(liveIntent, shadowOf(live).getResultCode(), null);
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	static boolean near(int pixel, int rgb)
	{
		return Math.abs(Color.red(pixel) - (rgb >> 16 & 255)) < 24 && Math.abs(Color.green(pixel) - (rgb >> 8 & 255)) < 24
				&& Math.abs(Color.blue(pixel) - (rgb & 255)) < 24;
	}

	@Test
	public void liveViewShowsEachCameraWithTheDvrTime() throws Exception
	{
		Activity_Live live = openSite(dvr.port(), "1234");
		DVRView view = ((DVRView[])field(live, "m_aVideoView"))[0];
		PageControlView pages = field(live, "m_PageControl");
		int[] colours = { 0xE02020, 0x20C020, 0x2040E0, 0xE0E020, 0xC020C0 };
		for(int ch = 0; ch < 5; ch++)
		{
			Rect cell = view.GetDrawRect(ch, 352, 240);
			int rgb = colours[ch];
			waitFor(() -> near(Global.m_abitmapMain[0].getPixel(cell.centerX(), cell.centerY()), rgb));
		}
		assertEquals(1, pages.GetTotalPage()); // five cameras: the 3 x 3 grid
		TextView date = field(live, "m_TextView_DateTime");
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		LocalDateTime shown = LocalDateTime.parse(date.getText(), format);
		LocalDateTime dvrNow = LocalDateTime.now(ZoneId.of("Asia/Seoul"));
		assertTrue(shown + " vs " + dvrNow, Math.abs(java.time.Duration.between(shown, dvrNow).getSeconds()) <= 3);

		// the layout button steps down the grids and wraps: 2 x 2 (two pages), one camera (five), 3 x 3
		BottomBar bar = field(live, "m_BottomBar");
		for(int total : new int[] { 2, 5, 1 })
		{
			touch(bar, 1, 1);
			waitFor(() -> pages.GetTotalPage() == total);
		}

		// a double tap on camera 2 shows it alone, a swipe pages to camera 3, a double tap shows all
		Rect cell = view.GetDrawRect(1, 352, 240);
		touch(view, cell.centerX(), cell.centerY());
		touch(view, cell.centerX(), cell.centerY());
		waitFor(() -> pages.GetTotalPage() == 5 && pages.GetCurrentPage() == 1);
		long now = SystemClock.uptimeMillis();
		View paged = ((DVRView[])field(live, "m_aVideoView"))[1];
		paged.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 50, 0));
		paged.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 50, 0));
		waitFor(() -> pages.GetCurrentPage() == 2);
		Thread.sleep(400); // the taps of one double tap come within 300 ms
		touch(view, 20, 20);
		touch(view, 20, 20);
		waitFor(() -> pages.GetTotalPage() == 1);

		((View)field(field(live, "m_NavigateBarView"), "m_BtnLeft")).performClick();
		assertEquals(null, returned(live));
		waitFor(() -> dvr.received.contains("BYE"));
	}

	@Test
	public void connectionErrorsShowTheirMessage() throws Exception
	{
		int closedPort;
		try(ServerSocket probe = new ServerSocket(0))
		{
			closedPort = probe.getLocalPort();
		}
		assertEquals("Host not founded.", returned(openSite(closedPort, "1234")));
		assertEquals("Authentication fail.", returned(openSite(dvr.port(), "wrong")));
		try(ServerSocket silent = new ServerSocket(0))
		{
			Thread dropper = new Thread(() -> {
				try(Socket s = silent.accept()) { } catch(Exception e) { }
			});
			dropper.start();
			assertEquals("Unknown error.", returned(openSite(silent.getLocalPort(), "1234")));
		}
	}
}
