/*
 * Exercises the reader's screens under Robolectric through their visible behaviour: the launcher's
 * section list, a section's article list, one article, the options menu with the exit dialog, and
 * XmlParser on files. Helpers build list rows through the adapter's getView rather than reading
 * laid-out children, and tap them with performItemClick. Menus are filled into an internal
 * MenuBuilder and dispatched by hand. Screens pass positions to the next screen as int extras:
 * "id" for a section or article, and "parent_Id" for an article's section.
 */
package com.rd.chinesemedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.rd.chinesemedicine.entity.Joke;
import com.rd.chinesemedicine.entity.XmlParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.http.ParseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	/** Starts the manifest's launcher activity as a launcher does. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher activity from the manifest instead of naming a class, so the test
		// follows whichever activity is declared as the launcher.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(main, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View row(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.mainList);
		// getView builds the row directly, so a row exists even before the ListView lays out its
		// children.
		return list.getAdapter().getView(position, null, list);
	}

	static void tap(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.mainList);
		// The row position doubles as the item id here.
		list.performItemClick(row(screen, position), position, position);
	}

	/** Job 1, and the README's start command: prints what the first screen shows. */
	@Test
	public void startListsTheSevenSections() throws Exception {
		Activity main = launch();
		ListView list = main.findViewById(R.id.mainList);
		// The printed output shows the title and the seven section titles as the first screen
		// shows them.
		System.out.println(text(main.getWindow().getDecorView(), R.id.title));
		for (int i = 0; i < list.getCount(); i++)
			System.out.println("  " + text(row(main, i), R.id.ItemTitle));

		assertEquals("中医宝典", text(main.getWindow().getDecorView(), R.id.title));
		assertEquals(7, list.getCount());
		assertEquals("经络理论", text(row(main, 6), R.id.ItemTitle));
		// Tapping the fifth section starts ShowTClass with that section's index as "id".
		tap(main, 4);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowTClass.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("id", -1));
	}

	/** Job 2: a section's articles, up/down wrapping at 0 and 6, an article opened, return. */
	@Test
	public void sectionScreenListsArticlesAndWraps() {
		ShowTClass screen = open(ShowTClass.class, new Intent().putExtra("id", 0));
		assertEquals("名医传记", text(screen.getWindow().getDecorView(), R.id.title));
		assertEquals("华佗与麻沸散", text(row(screen, 1), R.id.ItemTitle));

		// Up from section 0 wraps to section 6, the last one, and down wraps back.
		screen.findViewById(R.id.button_up).performClick();
		assertEquals("经络理论", text(screen.getWindow().getDecorView(), R.id.title));
		assertEquals("十二经脉", text(row(screen, 0), R.id.ItemTitle));
		screen.findViewById(R.id.button_down).performClick();
		assertEquals("名医传记", text(screen.getWindow().getDecorView(), R.id.title));

		// The article screen gets the section as "parent_Id" and the article's position as "id".
		tap(screen, 2);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowResult.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("parent_Id", -1));
		assertEquals(2, next.getIntExtra("id", -1));
		// Return finishes the screen.
		screen.findViewById(R.id.button_return).performClick();
		assertTrue(screen.isFinishing());
	}

	/** Job 3: an article, up/down wrapping through the section's articles, return. */
	@Test
	public void articleScreenShowsArticleAndWraps() {
		ShowResult screen = open(ShowResult.class, new Intent().putExtra("parent_Id", 0).putExtra("id", 2));
		View view = screen.getWindow().getDecorView();
		assertEquals("张仲景著书", text(view, R.id.title));
		assertTrue(text(view, R.id.content).startsWith("张仲景是东汉医家"));

		// Down and up move between the section's articles, and the title view is refreshed in
		// place on the same screen.
		screen.findViewById(R.id.button_down).performClick();
		assertEquals("扁鹊行医", text(view, R.id.title));
		screen.findViewById(R.id.button_up).performClick();
		assertEquals("张仲景著书", text(view, R.id.title));
		screen.findViewById(R.id.button_return).performClick();
		assertTrue(screen.isFinishing());
	}

	static void select(Activity screen, int item) {
		// MenuBuilder is Android's internal menu class; filling it through onCreateOptionsMenu
		// gives the same items the options menu would show.
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(item));
		// Idling runs any work the selected item posts to the main looper before the test checks
		// it.
		ShadowLooper.idleMainLooper();
	}

	static void answerExit(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Job 4: the options menu on the three screens, the back key and the exit dialog. */
	@Test
	public void optionsMenuAndExitDialog() throws Exception {
		Activity main = launch();
		Activity[] screens = { main, open(ShowTClass.class, new Intent().putExtra("id", 1)),
				open(ShowResult.class, new Intent().putExtra("parent_Id", 1).putExtra("id", 0)) };
		MenuBuilder mainMenu = new MenuBuilder(main);
		main.onCreateOptionsMenu(mainMenu);
		// The main screen's menu has no home item, so home is tried only on the other two screens.
		assertNull(mainMenu.findItem(R.id.home));

		for (Activity screen : screens) {
			if (screen != main) {
				select(screen, R.id.home);
				assertEquals(ChineseMedicineActivity.class.getName(),
						shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			}
			select(screen, R.id.about);
			Intent about = shadowOf(screen).getNextStartedActivity();
			assertEquals(About.class.getName(), about.getComponent().getClassName());
			int toasts = ShadowToast.shownToastCount();
			select(screen, R.id.more);
			select(screen, R.id.feedback);
			// More and feedback each show one toast; with the AppConnect stub, both report that
			// the ad network is not reached.
			assertEquals(toasts + 2, ShadowToast.shownToastCount());
			select(screen, R.id.exit);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
			// Cancel leaves every screen open.
			answerExit(AlertDialog.BUTTON_NEGATIVE);
			assertFalse(screen.isFinishing());
		}
		// About registers itself with ExitApplication too, so the final exit must finish it as
		// well.
		Activity about = open(About.class, new Intent());

		// Back on the main screen returns false; the positive answer below then finishes every
		// registered screen.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		answerExit(AlertDialog.BUTTON_POSITIVE);
		for (Activity screen : screens)
			assertTrue(screen.isFinishing());
		assertTrue(about.isFinishing());
	}

	/** Job 5: the article format read from a file; bad XML throws ParseException. */
	@Test
	public void getProfileReadsFileAndRejectsBadXml() throws Exception {
		File file = File.createTempFile("profile", ".xml");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// Written as UTF-8 so the Chinese text survives; the name's surrounding spaces must come
		// back trimmed.
		out.write("<jokes><joke id=\"5\"><name> 针灸 </name><content>刺法与灸法</content></joke></jokes>"
				.getBytes("UTF-8"));
		out.close();
		List<Joke> jokes = XmlParser.getProfile(file);
		assertEquals(1, jokes.size());
		assertEquals(5, jokes.get(0).getId());
		assertEquals("针灸", jokes.get(0).getName());
		assertEquals("刺法与灸法", jokes.get(0).getContent());

		out = new FileOutputStream(file);
		// A truncated document must fail with ParseException; the AssertionError is not caught, so
		// reading it without error fails the test.
		out.write("<jokes><joke id=\"1\">".getBytes("UTF-8"));
		out.close();
		try {
			XmlParser.getProfile(file);
			throw new AssertionError("bad XML was read");
		} catch (ParseException expected) {
		}
	}
}
