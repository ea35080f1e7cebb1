/*
 * Shows the tallies carried in the launching intent, building a padded TextView in code.
 */
package com.zaltedex.biology_quizzes;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The marks and the answered, right and wrong counts of one quiz.
 */
public class ResultActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		TextView result = new TextView(this);
		result.setPadding(48, 48, 48, 48);
		result.setTextSize(20);
		// The page arrives 0-based, so m = 1 prints "Quiz 2"; any missing count shows as 0.
		result.setText("Quiz " + (extras.getInt("m") + 1) + " result\n\nMarks: " + extras.getInt("marks")
				+ "\nAnswered: " + extras.getInt("qa") + "\nRight: " + extras.getInt("qr")
				+ "\nWrong: " + extras.getInt("qw"));
		setContentView(result);
	}
}
