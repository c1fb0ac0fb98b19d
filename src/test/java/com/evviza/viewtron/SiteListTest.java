/*
 * Robolectric tests that drive the launcher's site list through its views, reached by child
 * position rather than by id: the bar's child 0 is Edit, its child 2 is "+", and the screen's
 * child 1 is the list. Each test starts from an empty static DVR_Manager list. start() drops the
 * intro intent. A click that opens the form must come before submitForm, because submitForm reads
 * the next started activity. submitForm hands a finishing form's result back to the launcher.
 */
package com.evviza.viewtron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synorio.DVRListItem;
import com.synorio.DVR_Manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The site list as a user works it, from the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteListTest
{
	/**
	 * Order of the positional values given to submitForm: site name, host, port, user, password.
	 * Only as many fields as values are filled.
	 */
	static final int[] FIELDS = { R.id.dvredit_et_sitename, R.id.dvredit_et_ip_host, R.id.dvredit_et_port,
			R.id.dvredit_et_user_name, R.id.dvredit_et_password };

	@Before
	public void clearSites()
	{
		// The site list is held statically on DVR_Manager, so sites added in one test would
		// otherwise still be listed in the next.
		DVR_Manager.m_vecDVR.clear();
	}

	static Activity_Viewtron start()
	{
		Activity_Viewtron main = Robolectric.buildActivity(Activity_Viewtron.class).setup().get();
		// Without this, the first getNextStartedActivity in submitForm would return the intro
		// instead of the form.
		shadowOf(main).getNextStartedActivity(); // the intro, on the first start of the process
		return main;
	}

	/** The screen's own layout: its navigation bar first, then what it shows. */
	static ViewGroup screen(Activity activity)
	{
		return (ViewGroup)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static ViewGroup bar(Activity activity)
	{
		return (ViewGroup)screen(activity).getChildAt(0);
	}

	static ListView list(Activity_Viewtron main)
	{
		return (ListView)screen(main).getChildAt(1);
	}

	static DVRListItem row(Activity_Viewtron main, int i)
	{
		// The row is built fresh by the adapter with no recycled view, so it exists even though no
		// layout pass has run.
		return (DVRListItem)list(main).getAdapter().getView(i, null, list(main));
	}

	static String rowText(Activity_Viewtron main, int i)
	{
		ViewGroup text = (ViewGroup)row(main, i).getChildAt(0);
		return ((TextView)text.getChildAt(0)).getText() + " " + ((TextView)text.getChildAt(1)).getText();
	}

	static int listCount(Activity_Viewtron main)
	{
		return list(main).getAdapter().getCount();
	}

	/** Opens the form the last click asked for, fills it and presses Done; returns the form. */
	static Activity_DVRAdd submitForm(Activity_Viewtron main, String... values)
	{
		// Runs the click's posted work so the form's intent has been started before it is read.
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity_DVRAdd form = Robolectric.buildActivity(Activity_DVRAdd.class, intent).setup().get();
		for(int i = 0; i < values.length; i++)
			((EditText)form.findViewById(FIELDS[i])).setText(values[i]);
		((ViewGroup)((ViewGroup)form.findViewById(R.id.linearLayout2)).getChildAt(0)).getChildAt(2).performClick();
		// A form that rejected a field stays open, and no result is delivered to the launcher.
		// Only the result code is passed back, with no data.
		if(form.isFinishing())
		{
			shadowOf(main).receiveResult(intent, shadowOf(form).getResultCode(), null);
			ShadowLooper.idleMainLooper();
		}
		return form;
	}

	/** Adds a site through "+" and the form, as a user does. */
	static void addSite(Activity_Viewtron main, String... values)
	{
		// Child 2 of the bar is "+", which asks for the add form.
		bar(main).getChildAt(2).performClick();
		assertTrue(submitForm(main, values).isFinishing());
	}

	@Test
	public void startShowsListAndIntro() throws Exception
	{
		// Forces the static first-start flag back to true so the intro is started, even when an
		// earlier test in this process already used it up.
		java.lang.reflect.Field first = Activity_Viewtron.class.getDeclaredField("m_bFirst");
		first.setAccessible(true);
		first.set(null, true);
		org.robolectric.android.controller.ActivityController<Activity_Viewtron> controller = Robolectric.buildActivity(Activity_Viewtron.class).setup();
		Activity_Viewtron main = controller.get();
		assertEquals("Edit", ((Button)bar(main).getChildAt(0)).getText().toString());
		Intent intro = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Intro.class.getName(), intro.getComponent().getClassName());
		Activity_Intro splash = Robolectric.buildActivity(Activity_Intro.class, intro).setup().get();
		assertEquals("Ver 1.0", ((TextView)splash.findViewById(R.id.text_version)).getText().toString());
		// A real sleep: the intro closes itself on a timer, within 1.5 seconds in this check.
		Thread.sleep(1500);
		assertTrue(splash.isFinishing());

		// the screen stays on while the app runs, and no longer once it is gone
		assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause().stop().destroy();
		assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void addedSiteIsListedAndKeptForTheNextStart()
	{
		Activity_Viewtron main = start();
		addSite(main, "Shop", "127.0.0.1", "9000", "admin", "pw");
		assertEquals(1, listCount(main));
		assertEquals("Shop 127.0.0.1:9000", rowText(main, 0));
		String longName = "Warehouse".repeat(8); // 72 characters, 144 bytes as saved
		addSite(main, longName, "10.0.0.9", "80", "admin", "pw2");

		// Emptying the in-memory list makes the next start load from what was saved, including the
		// password and the 144-byte name.
		DVR_Manager.m_vecDVR.clear();
		Activity_Viewtron next = start();
		assertEquals(2, listCount(next));
		assertEquals("Shop 127.0.0.1:9000", rowText(next, 0));
		assertEquals("pw", DVR_Manager.GetDVR(0).m_strPW);
		assertEquals(longName + " 10.0.0.9:80", rowText(next, 1));
	}

	@Test
	public void badFieldWarnsAndKeepsTheForm()
	{
		Activity_Viewtron main = start();
		// Each case gives five field values and then the alert expected. The all-empty case
		// expects the port message, so the port is checked before the site name. copyOf(c, 5)
		// drops the message before filling the fields.
		String[][] cases = {
			{ "", "", "", "", "", "Please enter network port." },
			{ "", "h", "1", "i", "p", "Please enter site name." },
			{ "n", "", "1", "i", "p", "Please enter DVR address." },
			{ "n", "h", "1", "", "p", "Please enter your id." },
			{ "n", "h", "1", "i", "", "Please enter your password." },
		};
		for(String[] c : cases)
		{
			bar(main).getChildAt(2).performClick();
			Activity_DVRAdd form = submitForm(main, java.util.Arrays.copyOf(c, 5));
			assertFalse(form.isFinishing());
			assertEquals(c[5], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		assertEquals(0, listCount(main));
	}

	@Test
	public void modifyReplacesTheSiteInPlace()
	{
		Activity_Viewtron main = start();
		addSite(main, "A", "10.0.0.1", "1", "u", "p");
		addSite(main, "B", "10.0.0.2", "2", "u", "p");
		// Outside edit mode, the row's child 1 opens the form with action MODIFY. Peeking leaves
		// the intent queued so that submitForm can take it.
		row(main, 0).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(main).peekNextStartedActivity();
		assertEquals("MODIFY", intent.getAction());
		Activity_DVRAdd form = Robolectric.buildActivity(Activity_DVRAdd.class, intent).setup().get();
		assertEquals("10.0.0.1", ((EditText)form.findViewById(R.id.dvredit_et_ip_host)).getText().toString());
		// Builds a second form from the same queued intent, then fills it and presses Done,
		// replacing row 0 and leaving row 1 as it was.
		submitForm(main, "A2", "host", "3", "u", "p");
		assertEquals(2, listCount(main));
		assertEquals("A2 host:3", rowText(main, 0));
		assertEquals("B 10.0.0.2:2", rowText(main, 1));
	}

	@Test
	public void deleteInEditModeRemovesTheSite()
	{
		Activity_Viewtron main = start();
		addSite(main, "A", "h", "1", "u", "p");
		addSite(main, "B", "h", "2", "u", "p");
		Button edit = (Button)bar(main).getChildAt(0);
		edit.performClick();
		assertEquals("Done", edit.getText().toString());
		// In edit mode the same row button deletes instead. Afterwards the bar leaves edit mode,
		// and the Edit label is checked below.
		row(main, 0).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, listCount(main));
		assertEquals("B h:2", rowText(main, 0));
		assertEquals("Edit", edit.getText().toString());
		assertEquals(1, DVR_Manager.GetSize());
	}
}
