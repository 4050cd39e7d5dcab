/*
 * Shows a list of Food objects in a list view, filling one row layout per item with the name,
 * comment, last-eaten date and rating. The list is swapped in through setFoodList and read by
 * position in getView.
 */
package galdaLix.study;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FoodListAdapter extends BaseAdapter {
	private ArrayList<Food> foodList = new ArrayList<Food>();
	public int getCount() {
		return foodList.size();
	}

	public Object getItem(int index) {
		return foodList.get(index);
	}

	public long getItemId(int index) {
		// The position doubles as the id, so ids change when the list is reordered.
		return index;
	}

	public View getView(int index, View view, ViewGroup parent) {
		// Inflates a row only when no recycled one is passed in. Every field below is then
		// overwritten, so a reused row shows no stale data.
		if(view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item, parent, false);
		}
		
		Food food = foodList.get(index);
		
		//Name
		TextView foodNameTextView = (TextView) view.findViewById(R.id.foodNameTextView);
		foodNameTextView.setText(food.getName());
		
		//Comment
		TextView commentTextView = (TextView) view.findViewById(R.id.commentTextView);
		commentTextView.setText(food.getComment());
		
		//LastEatenDate
		TextView lastEatenDateTextView = (TextView) view.findViewById(R.id.lastEatenDateTextView);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		lastEatenDateTextView.setText(dateFormat.format(food.getLastEatenDate()));
		
		//Rating
		RatingBar foodRatingBar = (RatingBar) view.findViewById(R.id.foodRatingBar);
		foodRatingBar.setRating(food.getRate());
		return view;
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy.
	 */
	public void setFoodList(ArrayList<Food> list) {
		foodList = list;
	}
}
