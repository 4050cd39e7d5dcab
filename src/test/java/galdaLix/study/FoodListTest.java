/*
 * Provides the helpers that both test classes share: seeding the provider, launching the list,
 * running pending main-looper work and reading the list back as text. The tests here cover
 * listing, search, persistence and date sorting. Rows are seeded through the application's content
 * resolver before any activity starts, so the first load sees them. Launching makes background
 * tasks run inline and then idles the looper, so the returned activity already shows its data.
 */
package galdaLix.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodListTest {
	/**
	 * Seeded days are parsed as midnight in the default time zone. The list is expected to print
	 * dates in this same pattern.
	 */
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy/MM/dd");

	static void store(String name, String day, String comment, int rate) throws ParseException {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// The date is stored as epoch milliseconds in the integer column.
		values.put("last_eaten_date", DAY.parse(day).getTime());
		values.put("comment", comment);
		values.put("rate", rate);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(GaldaLixContentProvider.CONTENT_URI, values);
	}

	/** Starts the launcher activity that the manifest names, with loads delivered in order. */
	static GaldaLixActivity start() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Running each AsyncTask on the calling thread makes loads finish in the order they start,
		// leaving only their posted results for idle to deliver.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		GaldaLixActivity main = (GaldaLixActivity) Robolectric
				.buildActivity(launcher.asSubclass(GaldaLixActivity.class), launch).setup().get();
		idle();
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Each row as the list shows it: name|comment|date|stars. */
	static List<String> rows(GaldaLixActivity main) {
		ListView list = main.findViewById(R.id.foodListView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView inflates a fresh row for every position, so rows below
			// the visible area are read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.foodNameTextView) + "|" + text(row, R.id.commentTextView) + "|"
					+ text(row, R.id.lastEatenDateTextView) + "|"
					+ (int) ((RatingBar) row.findViewById(R.id.foodRatingBar)).getRating());
		}
		return rows;
	}

	@Test
	public void startsFromTheLauncherAndListsStoredFoodsOldestFirst() throws Exception {
		store("Pho", "2014/01/05", "Good", 4);
		store("Bun cha", "2013/12/12", "Ok", 2);
		GaldaLixActivity main = start();
		List<String> rows = rows(main);
		System.out.println("GaldaLixActivity lists: " + rows);
		// The rows were stored newest first yet are listed oldest first, which shows the list
		// sorts them itself.
		assertEquals(Arrays.asList("Bun cha|Ok|2013/12/12|2", "Pho|Good|2014/01/05|4"), rows);
		assertNotNull(main.findViewById(R.id.searchFoodEditText));
		assertNotNull(main.findViewById(R.id.searchFoodImageButton));
		LinearLayout layout = main.findViewById(R.id.linear_layout);
		// The ad banner has to be the layout's last child.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void searchNarrowsToNamesContainingTheTextAndEmptyShowsAll() throws Exception {
		store("Bun cha", "2013/12/12", "Ok", 2);
		store("Bun ngan", "2013/09/12", "Nice", 3);
		store("Pho", "2014/01/05", "Good", 4);
		GaldaLixActivity main = start();
		TextView search = main.findViewById(R.id.searchFoodEditText);
		View button = main.findViewById(R.id.searchFoodImageButton);
		search.setText("un");
		button.performClick();
		idle();
		// "un" matches both Bun rows but not Pho. Bun ngan (2013/09/12) is older, so it comes
		// first.
		assertEquals(Arrays.asList("Bun ngan|Nice|2013/09/12|3", "Bun cha|Ok|2013/12/12|2"), rows(main));
		search.setText("");
		button.performClick();
		idle();
		assertEquals(3, rows(main).size());
	}

	@Test
	public void storedFoodsOutliveTheActivityAndTheProvider() throws Exception {
		store("Pho", "2014/01/05", "Good", 4);
		Robolectric.buildActivity(GaldaLixActivity.class).setup().destroy();
		// The new provider opens its own helper on the same food.db, so the row can only come from
		// the database file.
		Robolectric.setupContentProvider(GaldaLixContentProvider.class, "galdaLix.study.provider");
		assertEquals(Arrays.asList("Pho|Good|2014/01/05|4"), rows(start()));
	}

	@Test
	public void sortByLastEatenDateReturnsASortedCopy() {
		ArrayList<Food> dummy = Utility.generateDummyFoodData();
		ArrayList<Food> sorted = Utility.sortFoodListByLastEatenDate(dummy);
		assertEquals(10, dummy.size());
		// Index 0 still holds the dummy data's first entry after sorting, which shows that the
		// sort returned a separate list.
		assertEquals("My van than", dummy.get(0).getName());
		assertEquals(10, sorted.size());
		for (int i = 1; i < sorted.size(); i++) {
			// Since before is strict, equal dates pass and only a date that goes backwards fails.
			assertTrue(!sorted.get(i).getLastEatenDate().before(sorted.get(i - 1).getLastEatenDate()));
		}
		assertEquals("Bánh mỳ chảo", sorted.get(1).getName());
	}
}
