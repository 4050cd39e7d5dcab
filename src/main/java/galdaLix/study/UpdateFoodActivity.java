/*
 * Edits an existing food entry. It shows the values passed in the starting intent, lets the user
 * change them, and returns the edited values as result extras. The extras use the same keys as
 * AddFoodActivity, so the caller can read both results the same way. The update button sets
 * RESULT_OK with the name, date text, comment and truncated rating, then finishes. The date button
 * opens StartDatePicker, which writes into the shared date label.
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

import java.util.Calendar;

public class UpdateFoodActivity extends Activity {
	private TextView lastEatenDateValueTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		final AutoCompleteTextView foodNameEditText = (AutoCompleteTextView)
				findViewById(R.id.foodNameEditText);
		final AutoCompleteTextView commentEditText = (AutoCompleteTextView)
				findViewById(R.id.commentEditText);
		lastEatenDateValueTextView = (TextView) findViewById(R.id.lastEatenDateValueTextView);
		final RatingBar foodRatingBar = (RatingBar) findViewById(R.id.foodRatingBar);

		Intent intent = getIntent();
		// The starting intent must carry extras, because getExtras() returns null otherwise and
		// these calls would throw.
		foodNameEditText.setText(intent.getExtras().getString(Constant.FOOD_NAME_KEY));
		// The date string is shown unchanged, so its format is whatever the caller sent until the
		// picker overwrites it.
		lastEatenDateValueTextView.setText(intent.getExtras().getString(Constant.LAST_EATEN_DATE_KEY));
		commentEditText.setText(intent.getExtras().getString(Constant.COMMENT_KEY));
		// getInt returns 0 when the key is absent, which leaves the bar empty.
		foodRatingBar.setRating(intent.getExtras().getInt(Constant.RATE_KEY));
		Utility.generateDataForAutoCompleteTextView(this, foodNameEditText,
				intent.getStringArrayExtra(Constant.NAMES_KEY));
		Utility.generateDataForAutoCompleteTextView(this, commentEditText,
				intent.getStringArrayExtra(Constant.COMMENTS_KEY));
		final Button updateButton = (Button) findViewById(R.id.updateButton);
		updateButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra(Constant.FOOD_NAME_KEY,
						String.valueOf(foodNameEditText.getText()));
				result.putExtra(Constant.LAST_EATEN_DATE_KEY,
						String.valueOf(lastEatenDateValueTextView.getText()));
				result.putExtra(Constant.COMMENT_KEY,
						String.valueOf(commentEditText.getText()));
				// The cast drops fractional stars, so 4.5 is returned as 4.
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
	  
	  /**
	   * Date dialog for this activity. It opens at today rather than at the date already shown,
	   * and its callback must run while hosted by an UpdateFoodActivity because of the cast below.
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
			  ((UpdateFoodActivity) getActivity()).lastEatenDateValueTextView.setText(
					  String.format("%d/%02d/%02d", year, month + 1, day));
		  }
	  }
}
