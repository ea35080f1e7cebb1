/*
 * Shows one quiz question, picked by a category and a zero-based position within that category's
 * page of ten. It counts the rows in the questions table to find that row, then decodes the stored
 * Base64 text and shows it. Choosing an option writes the letter to the row's yourans column and
 * opens AnswerActivity. Next opens a new QuestionActivity for the following position, and Result
 * replaces Next on the last one. Score counters arrive in the extras and are forwarded to each
 * screen this one starts. The database stays open for the click listeners until onDestroy.
 */
package com.zaltedex.biology_quizzes;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.biology_quizzes.database.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;

public class QuestionActivity extends AppCompatActivity{
	/**
	 * Resolved once for the class and passed to DatabaseHelper in onCreate.
	 */
	private final static String databaseName = DatabaseNames.databaseFileName();
	/**
	 * Category index from extra "m"; 0 selects the last page of ten questions and each higher
	 * value steps back one page.
	 */
	int category;
	private SQLiteDatabase database;
	/**
	 * Zero-based position within the page (0 to 9); it is shown to the user as questionNumber + 1.
	 */
	int questionNumber;
	String questionText;
	String optionA;
	String optionB;
	String optionC;
	String optionD;
	Toolbar toolbar;
	private AdView adView;
	/**
	 * The _id of the displayed row, used as the key for the yourans updates and sent in the report
	 * email.
	 */
	int questionId;
	AdEligibility adSettings;
	Boolean adsEnabled = false;
	int questionCount;
	int totalPages;
	int questionIndex;
	/**
	 * Counters read from extras marks, qa, qw and qr; this activity never changes them and only
	 * forwards them to the next screen.
	 */
	int marks, answeredCount, wrongCount, rightCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onequestion);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The banner is built and its ad requested whatever the eligibility; AdEligibility only
		// decides whether the container is visible.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		LinearLayout layout = (LinearLayout)findViewById(R.id.adnew);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();
		adView.loadAd(adRequest);
		adSettings = new AdEligibility(getApplicationContext());
		adsEnabled = adSettings.isAdEnabled();
		if(adsEnabled){
			layout.setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.GONE);
		}
		Tracker mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker_config);
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("UX")
				.setAction("click")
				.setLabel("submit")
				.build());
		// Bundle.getInt returns 0 for a missing key, so arriving from the list, which sends only m
		// and quno, starts every counter at zero.
		if(getIntent() != null){
			Bundle extras = getIntent().getExtras();
			category = extras.getInt("m");
			questionNumber = extras.getInt("quno");
			marks = extras.getInt("marks");
			answeredCount = extras.getInt("qa");
			wrongCount = extras.getInt("qw");
			rightCount = extras.getInt("qr");
		}else{
			questionNumber = 1;
		}
		DatabaseHelper datHelper = new DatabaseHelper(QuestionActivity.this,
				databaseName);
		database = datHelper.openDatabase();
		// COUNT yields a single row, so the loop reads it once; questionCount stays 0 if that row
		// is absent.
		Cursor cr = database.rawQuery("select COUNT(questions._id) FROM questions", null);
		cr.moveToFirst();
		while (!cr.isAfterLast()){
			questionCount = cr.getInt(0);
			cr.moveToNext();
		}
		cr.close();

		// Integer division drops the remainder, so 105 rows give 10 pages. With 100 rows, category
		// 1 and questionNumber 3, questionIndex = (9 - 1) * 10 + 3 = 83, which is the 84th row.
		totalPages = questionCount/10;
		// Categories count back from the last page of ten questions
		questionIndex = ((totalPages-1) - (category))*10 + questionNumber;

 		final TextView newQuestionView = (TextView)findViewById(R.id.newq);
        final TextView optionAView = (TextView)findViewById(R.id.opta);
        final TextView optionBView = (TextView)findViewById(R.id.optb);
        final TextView optionCView = (TextView)findViewById(R.id.optc);
        final TextView optionDView = (TextView)findViewById(R.id.optd);
		Button report = (Button)findViewById(R.id.report);
        // LIMIT 1 OFFSET questionIndex fetches just that row; if the offset is past the end, the
        // cursor is empty, the loop body never runs and no listeners are attached.
        Cursor cursor = database.rawQuery("SELECT * FROM questions  LIMIT 1 OFFSET " + questionIndex, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){
			// The displayed number is one-based, so position 0 is shown as "1.".
			int i = questionNumber +1;
			// Columns are read by position: 0 is _id, 1 is the question and 2 to 5 are options A
			// to D, so the table's column order must match.
			questionId = cursor.getInt(0);
			questionText = cursor.getString(1);
			optionA = cursor.getString(2);
			optionB = cursor.getString(3);
			optionC = cursor.getString(4);
			optionD = cursor.getString(5);
			// Only the question is trimmed before decoding; all five fields are decoded from
			// Base64 and then read as UTF-8 text.
			questionText = questionText.trim();
			byte[] bytes = Base64.decode(questionText, Base64.DEFAULT);
			byte[] bytesOptA = Base64.decode(optionA, Base64.DEFAULT);
			byte[] bytesOptB = Base64.decode(optionB, Base64.DEFAULT);
			byte[] bytesOptC = Base64.decode(optionC, Base64.DEFAULT);
			byte[] bytesOptD = Base64.decode(optionD, Base64.DEFAULT);
			try {
				questionText = new String(bytes, "UTF-8");
				optionA = new String(bytesOptA, "UTF-8");
				optionB = new String(bytesOptB, "UTF-8");
				optionC = new String(bytesOptC, "UTF-8");
				optionD = new String(bytesOptD, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Only the question goes through Html.fromHtml; the options are set as plain text, and
			// the share text uses the decoded strings without HTML parsing.
			newQuestionView.setText(i + ". "+Html.fromHtml(questionText));
            optionAView.setText(optionA);
            optionBView.setText(optionB);
            optionCView.setText(optionC);
            optionDView.setText(optionD);
			Button shareButton = (Button)findViewById(R.id.buttonshare);
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, QuestionActivity.this.getString(R.string.app_name));
					sendIntent.putExtra(Intent.EXTRA_TEXT, questionText +"\n" + "A. " + optionA + "\n" +"B. " + optionB +
							"\n" +"C. " + optionC + "\n" +"D. " + optionD + "\n\n" + "From " +
							QuestionActivity.this.getString(R.string.app_name) + ". \n" +
							" https://play.google.com/store/apps/details?id=" + getPackageName());
					QuestionActivity.this.startActivity(Intent.createChooser(sendIntent, "Share Question with...."));
				}
			});
			// Each time the question is shown, its stored answer is reset to "0". The four option
			// listeners share this ContentValues and each overwrites yourans before its update.
			final ContentValues answrs = new ContentValues();
            answrs.put("yourans", "0");
            database.update("questions", answrs, "_id=" + questionId, null);
            optionAView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					answrs.put("yourans", "a");
					database.update("questions", answrs, "_id=" + questionId, null);
                    // The chosen letter is both written to the row and passed as an extra,
                    // together with the position, category and counters that AnswerActivity
                    // receives.
                    Intent intent = new Intent(QuestionActivity.this.getBaseContext(), AnswerActivity.class);
					intent.putExtra("yourans", "a");
					intent.putExtra("quno", questionNumber);
					intent.putExtra("m", category);
					intent.putExtra("marks", marks);
					intent.putExtra("qa", answeredCount);
					intent.putExtra("qw", wrongCount);
					intent.putExtra("qr", rightCount);
					startActivity(intent);

                }
            });
            optionBView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					answrs.put("yourans", "b");
					database.update("questions", answrs, "_id=" + questionId, null);
                    Intent intent = new Intent(QuestionActivity.this.getBaseContext(), AnswerActivity.class);
					intent.putExtra("yourans", "b");
					intent.putExtra("quno", questionNumber);
					intent.putExtra("m", category);
					intent.putExtra("marks", marks);
					intent.putExtra("qa", answeredCount);
					intent.putExtra("qw", wrongCount);
					intent.putExtra("qr", rightCount);
					startActivity(intent);

                }
            });
            optionCView.setOnClickListener(new View.OnClickListener() {
				@Override
                public void onClick(View v) {
					answrs.put("yourans", "c");
					database.update("questions", answrs, "_id=" + questionId, null);
                    Intent intent = new Intent(QuestionActivity.this.getBaseContext(), AnswerActivity.class);
					intent.putExtra("yourans", "c");
					intent.putExtra("quno", questionNumber);
					intent.putExtra("m", category);
					intent.putExtra("marks", marks);
					intent.putExtra("qa", answeredCount);
					intent.putExtra("qw", wrongCount);
					intent.putExtra("qr", rightCount);
					startActivity(intent);

                }
            });
            optionDView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					answrs.put("yourans", "d");
					database.update("questions", answrs, "_id=" + questionId, null);
                    Intent intent = new Intent(QuestionActivity.this.getBaseContext(), AnswerActivity.class);
					intent.putExtra("yourans", "d");
					intent.putExtra("quno", questionNumber);
					intent.putExtra("m", category);
					intent.putExtra("marks", marks);
					intent.putExtra("qa", answeredCount);
					intent.putExtra("qw", wrongCount);
					intent.putExtra("qr", rightCount);
					startActivity(intent);
                }
            });
			report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				// Reports the row's _id, not the number shown on screen.
				reportQuestion(questionId);
				}

			});
			final Button next = (Button)findViewById(R.id.btn1);
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts a new QuestionActivity for questionNumber + 1 instead of reloading
					// this one, and carries the counters forward.
					Intent intent = new Intent(QuestionActivity.this.getBaseContext(), QuestionActivity.class);
					intent.putExtra("quno", questionNumber + 1);
					intent.putExtra("m", category);
					intent.putExtra("marks", marks);
					intent.putExtra("qa", answeredCount);
					intent.putExtra("qw", wrongCount);
					intent.putExtra("qr", rightCount);
					startActivity(intent);

				}
			});
			final Button result = (Button)findViewById(R.id.button7);
			result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ResultActivity gets the category and counters but no question number.
					Intent intent = new Intent(QuestionActivity.this.getBaseContext(), ResultActivity.class);
					intent.putExtra("m", category);
					intent.putExtra("marks", marks);
					intent.putExtra("qa", answeredCount);
					intent.putExtra("qw", wrongCount);
					intent.putExtra("qr", rightCount);
					startActivity(intent);

				}
			});
			// Position 9 is the last of a page of ten, so Next is hidden and Result is shown in
			// its place.
			if(questionNumber == 9){
				next.setVisibility(View.GONE);
				result.setVisibility(View.VISIBLE);
			}
			cursor.moveToNext();
		}
		cursor.close();
    }
	/**
	 * Opens a chooser for an email to the address in R.string.email, with the _id in the body; if
	 * no activity can handle it, the ActivityNotFoundException is caught and a toast is shown.
	 */
	private void reportQuestion(int num) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{getString(R.string.email)});
		i.putExtra(Intent.EXTRA_SUBJECT, "Report Question from "+ getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_TEXT   , "I report Question Number " + num);
		try {
			startActivity(Intent.createChooser(i, "Report Question"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(QuestionActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * NEW_TASK together with CLEAR_TASK replaces the whole task with the quiz list, so the
	 * question screens behind it are dropped.
	 */
	@SuppressLint("InlinedApi")
	public void openQuizList(){
		Intent intent= new Intent(this, QuizListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("m", category);
		startActivity(intent);
	}
	public void openAppStore(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Searches the store through a market: URI.
		intent.setData(Uri.parse("market://search?q=pub:example_publisher"));
		startActivity(intent);
	}
	public void openAbout(){
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	public void sendFeedback(){
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{getString(R.string.email)});
		i.putExtra(Intent.EXTRA_SUBJECT, "Feedback from "+ getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_TEXT   , "Please write your feedback here.......");
		try {
			startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(QuestionActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Back starts the quiz list without clearing flags, unlike the Up arrow, which goes through
	 * openQuizList.
	 */
	@Override
	public void onBackPressed(){
		Intent intent= new Intent(this, QuizListActivity.class);
		intent.putExtra("m", category);
		startActivity(intent);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
			case R.id.apps:
				openAppStore();
				return true;
			case R.id.about:
				openAbout();
				return true;
			case R.id.contact:
				sendFeedback();
				return true;

			// The toolbar Up arrow, enabled in onCreate, arrives as android.R.id.home.
			case android.R.id.home:
				openQuizList();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onPause() {
		// The banner is paused before super.onPause and resumed after super.onResume, so it
		// follows the activity's lifecycle.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// The database opened in onCreate stays open for the answer listeners and is closed only
		// here.
		database.close();
		super.onDestroy();
	}
	
}
