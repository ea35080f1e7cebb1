/*
 * Builds its only view in code, a padded TextView holding the app name, a blank line and the about
 * text, so no layout file is inflated.
 */
package com.zaltedex.biology_quizzes;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's name and a short text about it.
 */
public class AboutActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView about = new TextView(this);
		// setPadding takes pixels, while setTextSize with a bare number takes scaled pixels.
		about.setPadding(48, 48, 48, 48);
		about.setTextSize(20);
		about.setText(getString(R.string.app_name) + "\n\n" + getString(R.string.about));
		setContentView(about);
	}
}
