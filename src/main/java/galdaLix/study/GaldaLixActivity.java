/*
 * Lists eaten foods stored through GaldaLixContentProvider, filters them by a name search, and
 * lets the user add, edit or remove entries. A loader with id 0 queries the provider using the
 * search box text and refills allFood, the list the adapter was given in onCreate. Every write
 * path restarts that loader so the list shows the change. Adding and editing happen in
 * AddFoodActivity and UpdateFoodActivity, whose results come back to onActivityResult as extras
 * that carry the date as a yyyy/MM/dd string. oldFoodName carries the row being edited from the
 * context menu to that result.
 */
package galdaLix.study;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GaldaLixActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor>{
	private static final int ADD_FOOD = Menu.FIRST;
	private static final int EXIT = Menu.FIRST + 1;
	/**
	 * These ids equal ADD_FOOD and EXIT, which works because onOptionsItemSelected and
	 * onContextItemSelected each receive only items from the menu they built.
	 */
	private static final int UPDATE_FOOD = Menu.FIRST;
	private static final int REMOVE_FOOD = Menu.FIRST + 1;
	private ListView foodListView;
	private AutoCompleteTextView searchFoodEditText;
	/**
	 * The rows shown in the list. The list is created empty before the loader starts, and
	 * onLoadFinished clears and refills it in place.
	 */
	private ArrayList<Food> allFood;
	private FoodListAdapter foodListAdapter;
	/**
	 * Read once in onCreate. They feed the search suggestions and are passed to the add and edit
	 * screens.
	 */
	private String[] foodNames;
	private String[] foodComments;
	/**
	 * Name of the row opened for editing. It is set when Update is chosen, and onActivityResult
	 * uses it to find the row to rewrite.
	 */
	private String oldFoodName = null;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the renamed row's old name when the list is recreated (a rotation) meanwhile.
		if (savedInstanceState != null)
			oldFoodName = savedInstanceState.getString("oldFoodName");

		setContentView(R.layout.main);

		foodListView = (ListView) findViewById(R.id.foodListView);
		searchFoodEditText = (AutoCompleteTextView) findViewById(R.id.searchFoodEditText);
		// The search field must be found before this call, because initDataLoader reads its text
		// for the loader's bundle.
		initDataLoader();
		// Reads the whole table synchronously, apart from the loader, so the suggestion arrays
		// exist before the autocomplete is set up below.
		querySuggestionItems();
		Utility.generateDataForAutoCompleteTextView(this,
				searchFoodEditText, foodNames);
		foodListAdapter = new FoodListAdapter();
		foodListAdapter.setFoodList(allFood);
		foodListView.setAdapter(foodListAdapter);
		ImageButton searchFoodImageButton = (ImageButton) findViewById(R.id.searchFoodImageButton);
		searchFoodImageButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Restarting, instead of initializing, drops loader 0's previous query so the
				// current search text takes effect.
				getLoaderManager().restartLoader(0,
						getBundleWithSearchText(), GaldaLixActivity.this);
			}

		});
		registerForContextMenu(foodListView);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.linear_layout);
		layout.addView(adView);

		
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("oldFoodName", oldFoodName);
	}

	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  if (adView != null) {
		adView.destroy();
	  }
	}
	@Override
	  protected void onPause() {
	     // The ad pauses before the activity pauses and resumes only after the activity has
	     // resumed.
	     if (adView != null) {
	        adView.pause();
	     }
	     super.onPause();
   }
	@Override
	  protected void onResume() {
	     super.onResume();
	     if (adView != null) {
	        adView.resume();
	     }
   }
	  
	private void initDataLoader() {
		// Must exist before initLoader, since onLoadFinished clears and fills this list.
		allFood = new ArrayList<Food>();
		getLoaderManager()
				.initLoader(0, getBundleWithSearchText(), this);
	}

	private void querySuggestionItems() {
		ArrayList<Food> allFood = getFoodList();
		foodNames = Utility.getNames(allFood);
		foodComments = Utility.getComments(allFood);
	}

	private void generateDummyData() {
		// A null selection deletes every row before each generated Food is inserted.
		getContentResolver().delete(GaldaLixContentProvider.CONTENT_URI, null,
				null);
		for (Food f : Utility.generateDummyFoodData()) {
			insertFood(f);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, ADD_FOOD, Menu.NONE, R.string.add);
		menu.add(Menu.NONE, EXIT, Menu.NONE, R.string.exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every id, including unknown ones, is reported as handled by the return below.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case ADD_FOOD: {
			Intent addIntent = new Intent(this, AddFoodActivity.class);
			addIntent.putExtra(Constant.NAMES_KEY, foodNames);
			addIntent.putExtra(Constant.COMMENTS_KEY, foodComments);
			startActivityForResult(addIntent, Constant.ADD_FOOD_REQUEST);
			break;
		}
		case EXIT: {
			this.finish();
			break;
		}
		default:
			break;
		}

		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Context Menu");
		menu.add(Menu.NONE, UPDATE_FOOD, Menu.NONE, R.string.update);
		menu.add(Menu.NONE, REMOVE_FOOD, Menu.NONE, R.string.remove);

	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		super.onContextItemSelected(item);
		boolean result = true;
		final Food f = getFoodAtSelectedItem(item);
		switch (item.getItemId()) {
		case UPDATE_FOOD: {
			Intent updateIntent = new Intent(this, UpdateFoodActivity.class);
			// The edit screen may rename the food, so the old name is kept here as the only key to
			// the existing row.
			oldFoodName = f.getName();
			updateIntent.putExtra(Constant.FOOD_NAME_KEY, f.getName());
			// onActivityResult parses this same pattern back, so the time of day is dropped: a
			// date stored at 18:30 comes back as 00:00 of that day.
			updateIntent.putExtra(Constant.LAST_EATEN_DATE_KEY, new SimpleDateFormat(
					"yyyy/MM/dd").format(f.getLastEatenDate()));
			updateIntent.putExtra(Constant.COMMENT_KEY, f.getComment());
			updateIntent.putExtra(Constant.RATE_KEY, f.getRate());
			updateIntent.putExtra(Constant.NAMES_KEY, foodNames);
			updateIntent.putExtra(Constant.COMMENTS_KEY, foodComments);
			startActivityForResult(updateIntent, Constant.UPDATE_FOOD_REQUEST);
			break;
		}
		case REMOVE_FOOD: {
			Utility.startConfirmDialog(this, "Do you want to remove this item? ",
					new DialogInsideRunnerIF() {

						public void execute(boolean wasYesButtonPressed) {
							if (wasYesButtonPressed) {
								// Deletes by name, so every row with this name is removed, and
								// then the loader is reloaded.
								deleteFood(f.getName());
								getLoaderManager().restartLoader(0,
										getBundleWithSearchText(),
										GaldaLixActivity.this);
							}
						}
					});

			break;
		}
		default: {
			result = false;
			break;
		}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result changes nothing.
		if (resultCode != RESULT_CANCELED) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				try {
					String foodName = extras.getString(Constant.FOOD_NAME_KEY);
					Date lastEatenDate = new SimpleDateFormat("yyyy/MM/dd")
							.parse(extras.getString(Constant.LAST_EATEN_DATE_KEY));
					String comment = extras.getString(Constant.COMMENT_KEY);
					int rate = extras.getInt(Constant.RATE_KEY);
					final Food f = new Food(foodName, lastEatenDate, comment,
							rate);
					switch (requestCode) {
					case Constant.ADD_FOOD_REQUEST: {
						ContentResolver cr = getContentResolver();
						// Looks the name up first. On a match the user may overwrite that row
						// instead of inserting a second row with the same name.
						Cursor cursor = cr.query(
								GaldaLixContentProvider.CONTENT_URI,
								new String[] { "name" },
								"name = ? ",
								new String[] { f.getName() }, null);
						boolean nameExists = cursor.getCount() > 0;
						cursor.close();
						if (nameExists) {
							Utility.startConfirmDialog(this,
									"Food name already exists, replace? ",
									new DialogInsideRunnerIF() {

										public void execute(
												boolean wasYesButtonPressed) {
											if (wasYesButtonPressed) {
												// updateFood matches on the entered name, so the
												// existing row takes the new date, comment and rate.
												updateFood(f);
												getLoaderManager()
														.restartLoader(
																0,
																getBundleWithSearchText(),
																GaldaLixActivity.this);
											}
										}
									});
						} else {
							insertFood(f);
							getLoaderManager().restartLoader(0,
									getBundleWithSearchText(), this);
						}
						break;
					}

					case Constant.UPDATE_FOOD_REQUEST: {
						// Only a rename can collide with another row. An unchanged name goes
						// straight to the update by oldFoodName.
						if (!f.getName().equals(oldFoodName)) {
							ContentResolver cr = getContentResolver();
							Cursor cursor = cr.query(
									GaldaLixContentProvider.CONTENT_URI,
									new String[] { "name" },
									"name = ? ",
									new String[] { f.getName() }, null);
							boolean nameExists = cursor.getCount() > 0;
							cursor.close();
							if (nameExists) {
								Utility.startConfirmDialog(this,
										"Food name already exists, replace? ",
										new DialogInsideRunnerIF() {

											public void execute(
													boolean wasYesButtonPressed) {
												if (wasYesButtonPressed) {
													// Example: renaming Rice to Soup when Soup already
													// exists deletes the Rice row, and the Soup row
													// takes the edited values. Answering no leaves both
													// rows unchanged.
													deleteFood(oldFoodName);
													updateFood(f);
													getLoaderManager()
															.restartLoader(
																	0,
																	getBundleWithSearchText(),
																	GaldaLixActivity.this);
												}

											}
										});
								// Leaves the switch so the update below is skipped. The dialog
								// callback does the write if the user agrees.
								break;
							}
						}
						// Rewrites the row found by the old name, name included, so renaming to a
						// free name keeps a single row.
						updateFoodByName(f, oldFoodName);
						getLoaderManager().restartLoader(0,
								getBundleWithSearchText(), this);
						break;
					}
					default: {
						break;
					}
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}

	}

	private Food getFoodAtSelectedItem(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The cast above holds because only foodListView, an AdapterView, is registered for this
		// context menu.
		return (Food) foodListView.getItemAtPosition(menuInfo.position);
	}

	private void insertFood(Food f) {
		ContentValues contentValues = getContentValuesFromObj(f);
		getContentResolver().insert(GaldaLixContentProvider.CONTENT_URI,
				contentValues);
	}

	private void updateFood(Food f) {
		ContentValues contentValues = getContentValuesFromObj(f);
		getContentResolver().update(GaldaLixContentProvider.CONTENT_URI,
				contentValues, "name = ?",
				new String[] { f.getName() });
	}
	
	private void updateFoodByName(Food f, String name) {
		ContentValues contentValues = getContentValuesFromObj(f);
		getContentResolver().update(GaldaLixContentProvider.CONTENT_URI,
				contentValues, "name = ?",
				new String[] { name });
	}

	private void deleteFood(String foodName) {
		getContentResolver().delete(GaldaLixContentProvider.CONTENT_URI,
				"name = ?", new String[] { foodName });
	}

	private ContentValues getContentValuesFromObj(Food f) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", f.getName());
		// Stored as epoch milliseconds, and the read paths rebuild it with new Date(long).
		contentValues.put("last_eaten_date", f
				.getLastEatenDate().getTime());
		contentValues.put("comment", f.getComment());
		contentValues.put("rate", f.getRate());
		return contentValues;
	}

	private ArrayList<Food> getFoodList() {
		ContentResolver cr = getContentResolver();
		Cursor foodListCursor = cr.query(GaldaLixContentProvider.CONTENT_URI,
				new String[] { "name",
						"last_eaten_date",
						"comment", "rate" },
				null, null, "last_eaten_date");
		ArrayList<Food> af = new ArrayList<Food>();
		if (foodListCursor.moveToFirst()) {
			do {
				Food f = new Food(foodListCursor.getString(foodListCursor
						.getColumnIndex("name")), new Date(
						foodListCursor.getLong(foodListCursor
								.getColumnIndex("last_eaten_date"))),
						foodListCursor.getString(foodListCursor
								.getColumnIndex("comment")),
						foodListCursor.getInt(foodListCursor
								.getColumnIndex("rate")));
				af.add(0, f);
			} while (foodListCursor.moveToNext());
		}
		foodListCursor.close();
		return af;
	}

	private Bundle getBundleWithSearchText() {
		Bundle b = new Bundle();
		// Stored under the key that onCreateLoader reads.
		b.putString("foodName", searchFoodEditText.getText()
				.toString());
		return b;
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		boolean hasSearchText = true;
		// Empty text loads every row. Otherwise "ric" becomes the pattern %ric%, which matches any
		// name containing it, such as Rice.
		if (args.getString("foodName").equals(""))
			hasSearchText = false;
		return new CursorLoader(this, GaldaLixContentProvider.CONTENT_URI,
				new String[] { "name",
						"last_eaten_date",
						"comment", "rate" },
				hasSearchText ? "name like ? " : null,
				hasSearchText ? new String[] { "%"
						+ args.getString("foodName") + "%" } : null,
				"last_eaten_date DESC");
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
		case 0:
			// Cleared first so that a narrower search leaves no stale rows.
			allFood.clear();
			if (cursor.moveToFirst()) {
				do {
					Food f = new Food(cursor.getString(cursor
							.getColumnIndex("name")),
							new Date(cursor.getLong(cursor
									.getColumnIndex("last_eaten_date"))),
							cursor.getString(cursor
									.getColumnIndex("comment")),
							cursor.getInt(cursor
									.getColumnIndex("rate")));
					// The cursor arrives newest first and each row is inserted at index 0, so
					// allFood ends up oldest first.
					allFood.add(0, f);
				} while (cursor.moveToNext());
			}
			foodListAdapter.notifyDataSetChanged();
			break;
		}
	}

	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
