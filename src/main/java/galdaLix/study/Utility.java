/*
 * Static helpers shared by the food screens. They sort a copy of the food list, feed string arrays
 * to autocomplete fields, pull name and comment arrays out of a food list, build sample data and
 * show a yes/no confirmation dialog. The arrays from getNames and getComments fit directly into
 * generateDataForAutoCompleteTextView.
 */
package galdaLix.study;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class Utility {
	public static ArrayList<Food> sortFoodListByLastEatenDate
	(ArrayList<Food> foodList) {
		// Sorts a copy and leaves the caller's list unchanged. The order comes from Food's own
		// compareTo, and Collections.sort keeps equal items in their original order.
		ArrayList<Food> sortedFoodList = new ArrayList<Food>(foodList);
		Collections.sort(sortedFoodList);
		return sortedFoodList;
	}
	
	public static void generateDataForAutoCompleteTextView(Context context,
			AutoCompleteTextView acv, String[] data) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
			    android.R.layout.simple_dropdown_item_1line, data);
		// Suggestions appear after the first typed character.
		acv.setThreshold(1);
		acv.setAdapter(adapter);
	}
	
	public static String[] getNames(ArrayList<Food> allFood) {
		ArrayList<String> names = new ArrayList<String>();
		for(Food f : allFood) {
			names.add(f.getName());
		}
		// Gives one entry per food in list order, with duplicates kept; an empty list gives an
		// empty array.
		return names.toArray(new String[names.size()]);
	}
	
	public static String[] getComments(ArrayList<Food> allFood) {
		ArrayList<String> comments = new ArrayList<String>();
		for(Food f : allFood) {
			comments.add(f.getComment());
		}
		return comments.toArray(new String[comments.size()]);
	}
	
	public static ArrayList<Food> generateDummyFoodData() {
		// An anonymous ArrayList subclass whose instance initializer adds ten fixed sample
		// entries.
		ArrayList<Food> foodList = new ArrayList<Food>() {{
			add(new Food("My van than", getDateFromYMD(2013, 12, 12),
					"Ngon", 1));
			add(new Food("Cơm rang", getDateFromYMD(2014, 12, 12),
					"Bình thường", 2));
			add(new Food("Bánh mỳ sốt vang", getDateFromYMD(2013, 12, 12),
					"Không ngon", 3));
			add(new Food("Bún chả", getDateFromYMD(2013, 10, 12),
					"Chán", 0));
			add(new Food("Bún ngan", getDateFromYMD(2013, 9, 12),
					"Rất ngon", 2));
			add(new Food("Bánh mỳ chảo", getDateFromYMD(2013, 8, 12),
					"Phục vụ nhiệt tình", 1));
			add(new Food("Lẩu thái", getDateFromYMD(2013, 7, 12),
					"Cay quá!", 2));
			add(new Food("Buffe BBQ", getDateFromYMD(2013, 12, 12),
					"Hơi nhiều.", 4));
			add(new Food("Miến lươn", getDateFromYMD(2013, 12, 12),
					"Rẻ và ngon", 5));
			add(new Food("Bánh cuốn", getDateFromYMD(2013, 12, 12),
					"Hơi ít", 2));
			}};
	   return foodList;
	}
	
	// month is 1-based, Calendar months are 0-based
	private static Date getDateFromYMD(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// Hour, minute, second and millisecond stay at the time of the call, so equal arguments
		// can yield different Dates.
		cal.set(year, month - 1, day);
		return cal.getTime();
	}
	
	public static void startConfirmDialog(Context context, String text,
			final DialogInsideRunnerIF dialogInsideRunner) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
	       builder.setTitle("Confirmation");
	       // The back key and outside taps do not dismiss the dialog, so the user must answer Yes
	       // or No.
	       builder.setCancelable(false);
	       builder.setIcon(android.R.drawable.ic_dialog_alert);
	       builder.setPositiveButton("Yes",
	               new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int buttonId) {
	                     dialogInsideRunner.execute(true);
	                  }
	               });
	       builder.setNegativeButton("No",
	               new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int buttonId) {
	                     dialogInsideRunner.execute(false);
	                  }
	               });
	       AlertDialog alert = builder.create();
	       // show returns at once, and the answer arrives later through the runner.
	       alert.show();
	}
}
