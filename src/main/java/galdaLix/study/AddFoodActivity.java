/*
 * Collects a new food entry from the user and returns it to the calling activity as result extras.
 * onCreate puts today's date in the date label, fills autocomplete suggestions from the name and
 * comment arrays in the starting intent, and wires two buttons. The add button packs the name,
 * date text, comment and truncated rating into an intent, sets RESULT_OK and finishes. The date
 * button opens StartDatePicker, which writes the chosen day back into the same date label.
 */
package galdaLix.study;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddFoodActivity extends Activity {
	private TextView lastEatenDateValueTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		lastEatenDateValueTextView = (TextView) findViewById(R.id.lastEatenDateValueTextView);
		// The label starts at today, so pressing add without touching the date returns today in
		// yyyy/MM/dd form.
		lastEatenDateValueTextView.setText(getCurrentDate());
		final AutoCompleteTextView foodNameEditText = (AutoCompleteTextView)
				findViewById(R.id.foodNameEditText);
		final AutoCompleteTextView commentEditText = (AutoCompleteTextView)
				findViewById(R.id.commentEditText);
		final RatingBar foodRatingBar = (RatingBar) findViewById(R.id.foodRatingBar);
		Utility.generateDataForAutoCompleteTextView(this, foodNameEditText,
				getIntent().getStringArrayExtra(Constant.NAMES_KEY));
		Utility.generateDataForAutoCompleteTextView(this, commentEditText,
				getIntent().getStringArrayExtra(Constant.COMMENTS_KEY));
		final Button addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra(Constant.FOOD_NAME_KEY,
						String.valueOf(foodNameEditText.getText()));
				// Sends the label text rather than a Date, so the caller receives whatever string
				// the label holds, whether it came from getCurrentDate or from the picker.
				result.putExtra(Constant.LAST_EATEN_DATE_KEY,
						String.valueOf(lastEatenDateValueTextView.getText()));
				result.putExtra(Constant.COMMENT_KEY,
						String.valueOf(commentEditText.getText()));
				// The cast drops fractional stars, so a rating of 3.5 is sent as 3.
				result.putExtra(Constant.RATE_KEY,
						(int)foodRatingBar.getRating());
				setResult(RESULT_OK, result);
				finish();
			}
		});
		ImageButton changeDateButton = (ImageButton) findViewById(R.id.changeDateButton);
		changeDateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new StartDatePicker();
				newFragment.show(getFragmentManager(), "start_date_picker");
			}
		});
	  }
	  
	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	  }
	  
	  @Override
	  protected void onStop() {
	    super.onStop();
	  }
	  
	  private String getCurrentDate() {
		  // Uses the same year/month/day layout with slashes that onDateSet writes, so the label
		  // looks alike however it was set.
		  DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		  Calendar cal = Calendar.getInstance();
		  return df.format(cal.getTime());
	  }
	  
	  /**
	   * Writes the chosen date into the showing activity's text view. The picker always opens at
	   * today, not at the date already shown.
	   */
	  public static class StartDatePicker extends DialogFragment
	  implements DatePickerDialog.OnDateSetListener {
		  @Override
		  public Dialog onCreateDialog(Bundle savedInstanceState) {
			  final Calendar c = Calendar.getInstance();
			  int year = c.get(Calendar.YEAR);
			  int month = c.get(Calendar.MONTH);
			  int day = c.get(Calendar.DAY_OF_MONTH);

			  return new DatePickerDialog(getActivity(), this, year,
					  month, day);
		  }

		  @Override
		  public void onDateSet(DatePicker view, int year, int month, int day) {
			  ((AddFoodActivity) getActivity()).lastEatenDateValueTextView.setText(
					  String.format("%d/%02d/%02d", year, month + 1, day));
		  }
	  }
}
