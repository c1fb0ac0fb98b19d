/*
 * Robolectric tests that drive the live and playback activities end to end against a DVRStandIn
 * server, started before each test and closed after it. Each test adds a site through the site
 * list's form, taps its row, and builds the started activity from the captured intent. The
 * socket's reader thread runs outside the main looper, so waitFor polls conditions while idling
 * that looper. Private views and state are reached by reflection through field. The checks read
 * decoded pixels, visible text, and the lines the server records in dvr.received.
 */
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
import com.synorio.JASocket;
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
 * The live view and playback against the DVR stand-in, from the site list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest
{
	DVRStandIn dvr;
	Activity_Viewtron main;
	Intent liveIntent;
	/**
	 * Kept so a test can take the live activity through pause, stop and destroy itself.
	 */
	org.robolectric.android.controller.ActivityController<Activity_Live> liveController;
	Intent vodIntent;

	@Before
	public void startDvr() throws Exception
	{
		// The DVR list is static and would otherwise keep sites from earlier tests.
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
		// Fails with an assertion after 15 seconds. Each round runs pending main-looper tasks so
		// posted UI updates happen, then sleeps 20 ms to let the socket thread advance.
		long end = System.currentTimeMillis() + 15000;
		while(!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// A last idle also runs work posted just as the condition turned true.
		ShadowLooper.idleMainLooper();
	}

	static void touch(View view, float x, float y)
	{
		touch(view, x, y, MotionEvent.ACTION_UP);
	}

	/** A press that ends with the action given: a lift, or a cancel when a parent takes the gesture. */
	static void touch(View view, float x, float y, int end)
	{
		// Both events carry the same down time, as one gesture needs, and the end comes 50 ms
		// later.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, end, x, y, 0));
	}

	/** A quick drag from right to left: the next page. */
	static void swipeLeft(View view)
	{
		// Moves 180 pixels left in 50 ms at a fixed height of 50.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 50, 0));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name)
	{
		try
		{
			// Sees only fields declared on the object's own class, not inherited ones; a
			// reflection failure is rethrown unchecked so the test fails at the call.
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T)f.get(owner);
		}
		catch(ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Adds the site through the form and taps its row: the live view it opens. */
	Activity_Live openSite(int port, String password)
	{
		// The new site is last in the list, so its row is at GetSize() - 1.
		SiteListTest.addSite(main, "DVR", "127.0.0.1", String.valueOf(port), "admin", password);
		touch(SiteListTest.row(main, DVR_Manager.GetSize() - 1), 10, 10);
		ShadowLooper.idleMainLooper();
		// Robolectric does not start the activity, so it is built and set up from the intent the
		// site list recorded.
		liveIntent = shadowOf(main).getNextStartedActivity();
		liveController = Robolectric.buildActivity(Activity_Live.class, liveIntent).setup();
		return liveController.get();
	}

	/** Hands the live view's result back to the site list; the dialog's message. */
	String returned(Activity live) throws InterruptedException
	{
		// After the live view finishes, its result code is fed back to the site list, which is
		// where a failure dialog would appear; null means no dialog.
		waitFor(live::isFinishing);
		shadowOf(main).receiveResult(liveIntent, shadowOf(live).getResultCode(), null);
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Whether the middle of the first drawn picture shows the colour. */
	static boolean centreShows(int rgb)
	{
		// The bitmap the first video view draws into.
		android.graphics.Bitmap picture = Global.m_abitmapMain[0];
		return near(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), rgb);
	}

	static boolean near(int pixel, int rgb)
	{
		// Each channel must be within 23 of the expected value; for 0xE02020, red must be 201 to
		// 247, and green and blue 9 to 55.
		return Math.abs(Color.red(pixel) - (rgb >> 16 & 255)) < 24 && Math.abs(Color.green(pixel) - (rgb >> 8 & 255)) < 24
				&& Math.abs(Color.blue(pixel) - (rgb & 255)) < 24;
	}

	@Test
	public void liveViewShowsEachCameraWithTheDvrTime() throws Exception
	{
		Activity_Live live = openSite(dvr.port(), "1234");
		DVRView view = ((DVRView[])field(live, "m_aVideoView"))[0];
		PageControlView pages = field(live, "m_PageControl");
		// The colours expected at the centres of cameras 1 to 5, in order; each cell is located
		// with GetDrawRect for a 352 x 240 frame.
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
		// The DVR's clock is compared in this zone, and three seconds allows for the delay between
		// frame and check.
		LocalDateTime dvrNow = LocalDateTime.now(ZoneId.of("Asia/Seoul"));
		assertTrue(shown + " vs " + dvrNow, Math.abs(java.time.Duration.between(shown, dvrNow).getSeconds()) <= 3);

		// the layout button steps down the grids and wraps: 2 x 2 (two pages), one camera (five), 3 x 3
		BottomBar bar = field(live, "m_BottomBar");
		for(int total : new int[] { 2, 5, 1 })
		{
			// A tap at (1, 1) lands on the bar's first item.
			touch(bar, 1, 1);
			waitFor(() -> pages.GetTotalPage() == total);
		}
		// a press slid off onto another button, then one slid back, fires neither
		slide(bar, 0, 4);
		slide(bar, 4, 0);
		ShadowLooper.idleMainLooper();
		// Still one page, so neither slide changed the layout.
		assertEquals(1, pages.GetTotalPage());

		// a double tap on camera 2 shows it alone, a swipe pages to camera 3, a double tap shows all
		Rect cell = view.GetDrawRect(1, 352, 240);
		// Two taps in a row make the double tap; page index 1 is the second camera.
		touch(view, cell.centerX(), cell.centerY());
		touch(view, cell.centerX(), cell.centerY());
		waitFor(() -> pages.GetTotalPage() == 5 && pages.GetCurrentPage() == 1);
		// The swipe goes to the view now showing camera 2, index 1 of m_aVideoView.
		swipeLeft(((DVRView[])field(live, "m_aVideoView"))[1]);
		waitFor(() -> pages.GetCurrentPage() == 2);
		Thread.sleep(400); // the taps of one double tap come within 300 ms
		// A double tap anywhere returns to the grid.
		touch(view, 20, 20);
		touch(view, 20, 20);
		waitFor(() -> pages.GetTotalPage() == 1);

		((View)field(field(live, "m_NavigateBarView"), "m_BtnLeft")).performClick();
		// Leaving by the left button shows no dialog, and the session sends BYE.
		assertEquals(null, returned(live));
		waitFor(() -> dvr.received.contains("BYE"));
		// After destroy, the title view's tap-check thread must end.
		Thread taps = field(field(view, "m_TitleView"), "m_ThreadTouchCheck");
		liveController.pause().stop().destroy();
		waitFor(() -> !taps.isAlive());
	}

	@Test
	public void connectionErrorsShowTheirMessage() throws Exception
	{
		int closedPort;
		// Opening and closing a server socket yields a local port with no listener, so the
		// connection is refused and reported as host not found.
		try(ServerSocket probe = new ServerSocket(0))
		{
			closedPort = probe.getLocalPort();
		}
		assertEquals("Host not founded.", returned(openSite(closedPort, "1234")));
		// A wrong password must produce the authentication message.
		assertEquals("Authentication fail.", returned(openSite(dvr.port(), "wrong")));
		try(ServerSocket silent = new ServerSocket(0))
		{
			// This server accepts and closes at once, so the reader thread meets end of stream
			// before any answer, which gives the unknown error.
			Thread dropper = new Thread(() -> {
				try(Socket s = silent.accept()) { } catch(Exception e) { }
			});
			dropper.start();
			assertEquals("Unknown error.", returned(openSite(silent.getLocalPort(), "1234")));
		}
	}

	/** The live view on the stand-in, shown in one-camera mode on the first camera. */
	Activity_Live oneCamera() throws Exception
	{
		Activity_Live live = openSite(dvr.port(), "1234");
		DVRView view = ((DVRView[])field(live, "m_aVideoView"))[0];
		PageControlView pages = field(live, "m_PageControl");
		// Waits for a first frame, a laid-out view and the one-page grid before double-tapping
		// camera 1 into one-camera mode, which has five pages.
		waitFor(() -> Global.m_abitmapMain[0] != null && view.getWidth() > 0 && pages.GetTotalPage() == 1);
		Rect cell = view.GetDrawRect(0, 352, 240);
		touch(view, cell.centerX(), cell.centerY());
		touch(view, cell.centerX(), cell.centerY());
		waitFor(() -> pages.GetTotalPage() == 5);
		return live;
	}

	/**
	 * A press and a lift on the same item.
	 */
	static void pressItem(BottomBar bar, int item)
	{
		slide(bar, item, item);
	}

	/** Presses one item of the bar and lifts over another. */
	static void slide(BottomBar bar, int from, int to)
	{
		long now = SystemClock.uptimeMillis();
		// The bar is taken as five equal cells, and x is the centre of a cell; for example, a
		// width of 500 gives cells of 100, with item 3 at 350.
		int cell = bar.getWidth() / 5;
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell * from + cell / 2, bar.getHeight() / 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell * to + cell / 2, bar.getHeight() / 2, 0));
	}

	@Test
	public void ptzPadAndPresetsDriveThePtzCamera() throws Exception
	{
		Activity_Live live = oneCamera();
		DVRView view = ((DVRView[])field(live, "m_aVideoView"))[0];
		BottomBar bar = field(live, "m_BottomBar");
		// Item 1 opens the PTZ pad.
		pressItem(bar, 1);
		assertTrue(view.isShownPTZControl());
		Object pad = field(view, "m_PTZView");
		String[] keys = { "m_IV_View_Up", "m_IV_View_Down", "m_IV_View_Left", "m_IV_View_Right", "m_IV_View_ZoomIn", "m_IV_View_ZoomOut" };
		// Each key must send both action codes of its pair, in any order, on channel 0 at speed 7
		// with preset 0.
		int[][] codes = { { 2, 11 }, { 3, 11 }, { 0, 10 }, { 1, 10 }, { 6, 13 }, { 7, 13 } };
		for(int k = 0; k < keys.length; k++)
		{
			touch(field(pad, keys[k]), 5, 5);
			for(int code : codes[k])
			{
				String cgi = "CGI action=" + code + "&ch=0&speed=7&preset=0";
				waitFor(() -> dvr.received.contains(cgi));
			}
			// Cleared so the next key's check cannot be met by earlier lines.
			dvr.received.clear();
		}
		// a press that a parent takes over still stops the camera
		touch(field(pad, "m_IV_View_Up"), 5, 5, MotionEvent.ACTION_CANCEL);
		waitFor(() -> dvr.received.contains("CGI action=11&ch=0&speed=7&preset=0"));
		// Item 2 opens the presets; the button with id 4 sends preset 5.
		pressItem(bar, 2);
		assertTrue(view.isShownPresetControl());
		touch(((View)field(view, "m_ChannelView")).findViewById(4), 5, 5);
		waitFor(() -> dvr.received.contains("CGI action=16&ch=0&speed=7&preset=5"));

		// the next camera has no PTZ: its buttons are disabled
		PageControlView pages = field(live, "m_PageControl");
		DVRView next = ((DVRView[])field(live, "m_aVideoView"))[1];
		// Pressing item 2 again hides the presets before the swipe to camera 2.
		pressItem(bar, 2);
		assertTrue(!view.isShownPresetControl());
		swipeLeft(view);
		waitFor(() -> pages.GetCurrentPage() == 1);
		pressItem(bar, 1);
		pressItem(bar, 2);
		// On the camera without PTZ, neither press opens its control.
		assertTrue(!next.isShownPTZControl() && !next.isShownPresetControl());
	}

	@Test
	public void zoomHidesTheDateAndPageDotsUntilItEnds() throws Exception
	{
		Activity_Live live = oneCamera();
		DVRView view = ((DVRView[])field(live, "m_aVideoView"))[0];
		BottomBar bar = field(live, "m_BottomBar");
		View date = field(live, "m_TextView_DateTime");
		View dots = field(live, "m_PageControl");
		// Item 3 toggles zoom; while zoom is on, the date and page dots are INVISIBLE, not GONE,
		// so they keep their layout space.
		pressItem(bar, 3);
		assertTrue(view.isShownScale());
		assertEquals(View.INVISIBLE, date.getVisibility());
		assertEquals(View.INVISIBLE, dots.getVisibility());
		pressItem(bar, 3);
		assertTrue(!view.isShownScale());
		assertEquals(View.VISIBLE, date.getVisibility());
		assertEquals(View.VISIBLE, dots.getVisibility());
	}

	@Test
	public void streamOptionSwitchesTheFrameSize() throws Exception
	{
		Activity_Live live = openSite(dvr.port(), "1234");
		// The default stream gives 352-pixel-wide frames.
		waitFor(() -> Activity_Live.m_JASocket.GetVideoStreamInfo().iWidth == 352);
		pressItem(field(live, "m_BottomBar"), 4);
		android.widget.CheckBox box = field(field(live, "m_OptionView"), "m_optCheckBox");
		assertTrue(!box.isChecked());
		// Ticking the option and closing its bar resends PLY with stream 1; mask 31 has five bits
		// set, one for each camera.
		box.setChecked(true);
		((View)field(field(live, "m_OptionBarView"), "m_BtnLeft")).performClick();
		waitFor(() -> dvr.received.contains("PLY mask=31&stream=1"));
		// After the switch, frames are 704 wide; the sleep gives a further frame time to arrive
		// before the height is checked.
		waitFor(() -> Activity_Live.m_JASocket.GetVideoStreamInfo().iWidth == 704);
		Thread.sleep(300);
		assertEquals(480, Activity_Live.m_JASocket.GetVideoStreamInfo().iHeight);
	}

	/** "Play" in the live view: the playback screen, showing camera 1's first recorded frame. */
	Activity_VOD play(Activity_Live live) throws Exception
	{
		// A first frame means the live session is up before Play is pressed.
		waitFor(() -> Activity_Live.m_JASocket.GetVideoStreamInfo().iWidth > 0);
		((View)field(field(live, "m_NavigateBarView"), "m_BtnRight")).performClick();
		ShadowLooper.idleMainLooper();
		vodIntent = shadowOf(live).getNextStartedActivity();
		Activity_VOD vod = Robolectric.buildActivity(Activity_VOD.class, vodIntent).setup().get();
		// Playback is ready once the date shows camera 1's first recording.
		waitFor(() -> "2026-12-01 09:58:30".equals(dateText(vod)));
		return vod;
	}

	static String dateText(Activity activity)
	{
		return ((TextView)field(activity, "m_TextView_DateTime")).getText().toString();
	}

	static JASocket socket(Activity_VOD vod)
	{
		return field(vod, "m_JASocket");
	}

	@Test
	public void playbackShowsTheRecordingsAndReturnsToLive() throws Exception
	{
		Activity_Live live = openSite(dvr.port(), "1234");
		Activity_VOD vod = play(live);
		BottomBar bar = field(vod, "m_BottomBar");
		DVRView view = field(vod, "m_VideoView");
		// Camera 1 shows red in the centre of the picture.
		waitFor(() -> centreShows(0xE02020));

		pressItem(bar, 3); // forward
		waitFor(() -> dateText(vod).compareTo("2026-12-01 09:58:31") >= 0);
		// The status the socket keeps from the ACK of a forward press.
		assertEquals(3, socket(vod).VOD_GetPlayStatus());
		pressItem(bar, 3); // again: fast
		waitFor(() -> socket(vod).VOD_GetPlayStatus() == 2);
		assertEquals(2, (int)field(view, "m_iPlayStatus")); // "FF" in the title
		pressItem(bar, 2); // pause
		waitFor(() -> socket(vod).VOD_GetPlayStatus() == 6);
		// While paused, the shown time must not move over half a second.
		String paused = dateText(vod);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(paused, dateText(vod));
		pressItem(bar, 1); // backward
		// Backward play must take the time before the paused one.
		waitFor(() -> socket(vod).VOD_GetPlayStatus() == 0 && dateText(vod).compareTo(paused) < 0);

		pressItem(bar, 0); // the channel picker: camera 2
		// Channel button id 1 picks camera 2, whose recordings start later and show green.
		touch(((View)field(view, "m_ChannelView")).findViewById(1), 5, 5);
		waitFor(() -> "2026-12-01 12:00:00".equals(dateText(vod)));
		waitFor(() -> centreShows(0x20C020));

		// Cleared so the PLY check below can only match the line sent after the return to live.
		dvr.received.clear();
		((View)field(field(vod, "m_NavigateBarView"), "m_BtnLeft")).performClick(); // "Live"
		waitFor(vod::isFinishing);
		// The result goes back to the live activity, which must restart live video on all five
		// cameras with stream 0.
		shadowOf(live).receiveResult(vodIntent, shadowOf(vod).getResultCode(), null);
		waitFor(() -> dvr.received.contains("PLY mask=31&stream=0"));
	}

	/** Picks an item of one of the playback screen's lists, as a tap does; the list's items before. */
	static java.util.List<String> pick(Activity_VOD vod, String list, String item)
	{
		// Every list keeps its items in a field named m_ListViewDates; items are read as strings
		// before the click and returned in their listed order.
		android.widget.ListView view = field(field(vod, list), "m_ListViewDates");
		java.util.List<String> items = new java.util.ArrayList<>();
		for(int i = 0; i < view.getAdapter().getCount(); i++)
			items.add((String)view.getAdapter().getItem(i));
		view.performItemClick(null, items.indexOf(item), items.indexOf(item));
		ShadowLooper.idleMainLooper();
		return items;
	}

	@Test
	public void searchListsDatesHoursMinutesAndSections() throws Exception
	{
		Activity_VOD vod = play(openSite(dvr.port(), "1234"));
		((View)field(field(vod, "m_NavigateBarView"), "m_BtnRight")).performClick(); // "Search"
		ShadowLooper.idleMainLooper();
		// Dates, then hours, then minutes narrow the search; a minute with two recordings opens a
		// sections list.
		assertEquals(java.util.Arrays.asList("2026-12-01", "2026-12-02"), pick(vod, "m_ListViewDates", "2026-12-02"));
		assertEquals(java.util.Arrays.asList("2026-12-02 08:00"), pick(vod, "m_ListViewHours", "2026-12-02 08:00"));
		assertEquals(java.util.Arrays.asList("2026-12-02 08:00", "2026-12-02 08:01"), pick(vod, "m_ListViewMinutes", "2026-12-02 08:00"));
		View sections = field(vod, "m_ListViewSections");
		((View)field(field(sections, "m_NavigateBarView"), "m_BtnLeft")).performClick(); // "Prev."
		// Prev. hides the sections list so the minute can be picked again.
		assertEquals(View.INVISIBLE, sections.getVisibility());
		pick(vod, "m_ListViewMinutes", "2026-12-02 08:00");
		assertEquals(java.util.Arrays.asList("2026-12-02 08:00 0", "2026-12-02 08:00 1"), pick(vod, "m_ListViewSections", "2026-12-02 08:00 1"));
		// Picking section 1 plays from the start of that recording.
		waitFor(() -> "2026-12-02 08:00:40".equals(dateText(vod)));

		// a minute with one recording plays from there
		((View)field(field(vod, "m_NavigateBarView"), "m_BtnRight")).performClick();
		ShadowLooper.idleMainLooper();
		pick(vod, "m_ListViewDates", "2026-12-01");
		// A minute with one recording plays directly, with no sections list.
		assertEquals(java.util.Arrays.asList("2026-12-01 09:00", "2026-12-01 10:00", "2026-12-01 14:00"), pick(vod, "m_ListViewHours", "2026-12-01 10:00"));
		pick(vod, "m_ListViewMinutes", "2026-12-01 10:00");
		waitFor(() -> "2026-12-01 10:00:00".equals(dateText(vod)));

		// Select Date/Time: the nearest recording at or after the picked moment
		pressItem(field(vod, "m_BottomBar"), 4);
		((View[])field(vod, "m_btnGotoMenu"))[0].performClick();
		// Item 4 opens the goto menu, and its first button opens the date dialog and then the time
		// dialog.
		android.app.DatePickerDialog date = (android.app.DatePickerDialog)org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 11 is December.
		date.updateDate(2026, 11, 1);
		date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		android.app.TimePickerDialog time = (android.app.TimePickerDialog)org.robolectric.shadows.ShadowDialog.getLatestDialog();
		time.updateTime(11, 0);
		time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Nothing is recorded at 11:00, so playback lands on the next recording after it.
		waitFor(() -> "2026-12-01 14:05:00".equals(dateText(vod)));
	}

	@Test
	public void playingOffTheEndPauses() throws Exception
	{
		Activity_VOD vod = play(openSite(dvr.port(), "1234"));
		BottomBar bar = field(vod, "m_BottomBar");
		// Item 4 opens the goto menu, and its third button jumps to the last recording.
		pressItem(bar, 4);
		((View[])field(vod, "m_btnGotoMenu"))[2].performClick(); // Goto Last
		waitFor(() -> "2026-12-02 08:01:09".equals(dateText(vod)));
		pressItem(bar, 3);
		// Forward play starts first; running off the end must then bring the status back to pause
		// and check the pause item.
		waitFor(() -> socket(vod).VOD_GetPlayStatus() == 3);
		waitFor(() -> socket(vod).VOD_GetPlayStatus() == 6 && bar.IsItemCheck(2));
		pressItem(bar, 4);
		((View[])field(vod, "m_btnGotoMenu"))[1].performClick(); // Goto First
		// The second goto button returns to camera 1's first recording.
		waitFor(() -> "2026-12-01 09:58:30".equals(dateText(vod)));
	}
}
