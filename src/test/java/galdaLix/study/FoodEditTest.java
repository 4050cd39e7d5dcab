/*
 * Drives the food list through its menus, the add and update screens and their dialogs, then
 * checks the rows the list shows. Each test first stores Pho (2013/12/12) and Bun cha
 * (2014/01/05), so the list opens in that order, oldest first. A started screen is taken from the
 * list's record of started activities, built from that same intent, filled and clicked, and its
 * result is handed back. After every step that posts work, the main looper is idled, so reloads
 * and dialogs are in place before anything is read.
 */
package galdaLix.study;

import static galdaLix.study.FoodListTest.DAY;
import static galdaLix.study.FoodListTest.idle;
import static galdaLix.study.FoodListTest.rows;
import static galdaLix.study.FoodListTest.start;
import static galdaLix.study.FoodListTest.store;
import static galdaLix.study.FoodListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FoodEditTest {
	private GaldaLixActivity main;

	@Before
	public void setUp() throws Exception {
		// These rows are inserted before the list starts, so its first load already shows them.
		store("Pho", "2013/12/12", "Good", 4);
		store("Bun cha", "2014/01/05", "Ok", 2);
		main = start();
	}

	private void optionsMenu(String title) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// The item is found by its shown title, so these lookups depend on the menu titles being
		// Add and Exit.
		main.onOptionsItemSelected(menu.findMenuItem(title));
	}

	/** The context menu's Update (Menu.FIRST) or Remove (Menu.FIRST + 1) on a long-pressed row. */
	private void contextMenu(int itemId, final int position) {
		main.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The position also serves as the id, and targetView is null. The handler can
				// therefore rely only on position or id.
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		});
	}

	private <T extends Activity> T openedScreen(Class<T> screen) {
		// Peek leaves the intent recorded, so returnFrom can later take the same request to pair
		// it with the result.
		Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the screen from this exact intent hands it whatever extras the list attached,
		// such as the row's rating and date.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the finished screen's result back to the list, as Android does. */
	private void returnFrom(Activity screen) {
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		// Idling lets the list act on the result and reload before the rows are read.
		idle();
	}

	private void fill(Activity screen, String name, String comment, int rate) {
		((TextView) screen.findViewById(R.id.foodNameEditText)).setText(name);
		((TextView) screen.findViewById(R.id.commentEditText)).setText(comment);
		((RatingBar) screen.findViewById(R.id.foodRatingBar)).setRating(rate);
	}

	private void add(String name, String comment, int rate) {
		optionsMenu("Add");
		AddFoodActivity add = openedScreen(AddFoodActivity.class);
		fill(add, name, comment, rate);
		add.findViewById(R.id.addButton).performClick();
		returnFrom(add);
	}

	private void answer(int button) {
		// This is the latest alert, that is, the confirmation shown for a stored name or for a
		// removal.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void addFromTheOptionsMenuListsTheNewFoodOnTodaysDate() {
		add("Com rang", "Tasty", 3);
		// The new food carries today's date, the newest date, so it sorts after both seeded rows.
		assertEquals(Arrays.asList("Pho|Good|2013/12/12|4", "Bun cha|Ok|2014/01/05|2",
				"Com rang|Tasty|" + DAY.format(new Date()) + "|3"), rows(main));
	}

	@Test
	public void addingAStoredNameReplacesOnlyOnYes() {
		add("Pho", "Bad", 1);
		// Answering no leaves both rows exactly as seeded.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("Pho|Good|2013/12/12|4", "Bun cha|Ok|2014/01/05|2"), rows(main));
		add("Pho", "Bad", 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		String today = DAY.format(new Date());
		// On yes, Pho takes the new comment, rating and today's date, which now makes it newer
		// than Bun cha, so it moves last.
		assertEquals(Arrays.asList("Bun cha|Ok|2014/01/05|2", "Pho|Bad|" + today + "|1"), rows(main));
	}

	@Test
	public void updateFromTheContextMenuRenamesThatRow() {
		contextMenu(Menu.FIRST, 0);
		UpdateFoodActivity update = openedScreen(UpdateFoodActivity.class);
		// The update screen opens filled from row 0, Pho with 4 stars.
		assertEquals(4, (int) ((RatingBar) update.findViewById(R.id.foodRatingBar)).getRating());
		assertEquals("2013/12/12", text(update.getWindow().getDecorView(), R.id.lastEatenDateValueTextView));
		fill(update, "Pho bo", "Better", 5);
		update.findViewById(R.id.updateButton).performClick();
		returnFrom(update);
		// The date was not touched on the update screen, so the renamed row keeps 2013/12/12.
		assertEquals(Arrays.asList("Pho bo|Better|2013/12/12|5", "Bun cha|Ok|2014/01/05|2"), rows(main));
	}

	@Test
	public void renameSurvivesTheListBeingRecreatedMeanwhile() {
		ActivityController<GaldaLixActivity> list = Robolectric.buildActivity(GaldaLixActivity.class).setup();
		main = list.get();
		idle();
		contextMenu(Menu.FIRST, 0);
		UpdateFoodActivity update = openedScreen(UpdateFoodActivity.class);
		fill(update, "Pho bo", "Better", 5);
		update.findViewById(R.id.updateButton).performClick();
		// The result is already set when the list is destroyed and rebuilt, as happens on a
		// rotation.
		main = list.recreate().get();
		idle();
		// The new list instance holds no record of the request, so the result is delivered
		// straight to it under the update request code.
		shadowOf(main).callOnActivityResult(Constant.UPDATE_FOOD_REQUEST,
				shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		idle();
		assertEquals(Arrays.asList("Pho bo|Better|2013/12/12|5", "Bun cha|Ok|2014/01/05|2"), rows(main));
	}

	@Test
	public void renamingOntoAStoredNameLeavesOneRowWithTheNewValues() {
		contextMenu(Menu.FIRST, 0);
		UpdateFoodActivity update = openedScreen(UpdateFoodActivity.class);
		fill(update, "Bun cha", "Mixed", 3);
		update.findViewById(R.id.updateButton).performClick();
		returnFrom(update);
		answer(AlertDialog.BUTTON_POSITIVE);
		// The row keeps Pho's date but takes the new name and values. The old Bun cha row is gone,
		// so one row remains.
		assertEquals(Arrays.asList("Bun cha|Mixed|2013/12/12|3"), rows(main));
	}

	@Test
	public void pickedDateIsShownAndSaved() {
		// Position 1 is Bun cha, dated 2014/01/05.
		contextMenu(Menu.FIRST, 1);
		UpdateFoodActivity update = openedScreen(UpdateFoodActivity.class);
		update.findViewById(R.id.changeDateButton).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month here is zero-based, so 2 means March, and the date shows as 2012/03/05.
		picker.updateDate(2012, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2012/03/05", text(update.getWindow().getDecorView(), R.id.lastEatenDateValueTextView));
		update.findViewById(R.id.updateButton).performClick();
		returnFrom(update);
		// 2012/03/05 is now older than Pho's date, so Bun cha moves first.
		assertEquals(Arrays.asList("Bun cha|Ok|2012/03/05|2", "Pho|Good|2013/12/12|4"), rows(main));
	}

	/** Opens the picker on the screen just started, recreates the screen (a rotation), then picks. */
	private String pickAfterRecreate(Class<? extends Activity> screen) {
		// Get consumes the recorded intent, so the next menu action starts with a fresh record.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		controller.get().findViewById(R.id.changeDateButton).performClick();
		idle();
		controller.recreate();
		idle();
		// After the recreate, the latest dialog has to be the picker the new screen shows. The
		// date then reaching the new screen's text proves the picker is bound to that new
		// instance.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2012, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return text(controller.get().getWindow().getDecorView(), R.id.lastEatenDateValueTextView);
	}

	@Test
	public void pickerSurvivesTheScreenBeingRecreated() {
		optionsMenu("Add");
		assertEquals("2012/03/05", pickAfterRecreate(AddFoodActivity.class));
		contextMenu(Menu.FIRST, 0);
		assertEquals("2012/03/05", pickAfterRecreate(UpdateFoodActivity.class));
	}

	@Test
	public void removeDeletesOnlyOnYes() {
		// Menu.FIRST + 1 is Remove, applied to row 0, Pho.
		contextMenu(Menu.FIRST + 1, 0);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, rows(main).size());
		contextMenu(Menu.FIRST + 1, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Bun cha|Ok|2014/01/05|2"), rows(main));
	}

	@Test
	public void backFromTheAddScreenSavesNothing() {
		optionsMenu("Add");
		AddFoodActivity add = openedScreen(AddFoodActivity.class);
		fill(add, "Com rang", "Tasty", 3);
		add.onBackPressed();
		returnFrom(add);
		// The result handed back after Back adds no row.
		assertEquals(2, rows(main).size());
	}

	@Test
	public void exitClosesTheApp() {
		optionsMenu("Exit");
		assertTrue(main.isFinishing());
	}
}
