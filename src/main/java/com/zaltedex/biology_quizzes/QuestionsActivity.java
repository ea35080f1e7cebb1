/*
 * Lists the ten questions that belong to one category. The category is turned into a row offset
 * from the end of the questions table, and that page is bound to a ListView through
 * QuestionCursorAdapter. Tapping an item opens QuestionActivity with the category and the item's
 * zero-based position. The adapter keeps the cursor until onDestroy closes it, while the database
 * itself is closed at the end of onCreate.
 */
package com.zaltedex.biology_quizzes;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.biology_quizzes.adapter.QuestionCursorAdapter;
import com.zaltedex.biology_quizzes.database.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class QuestionsActivity extends AppCompatActivity{
	private static final String databaseName = DatabaseNames.databaseFileName();
	private SQLiteDatabase database;
	ListView listView;
	/**
	 * Category index from extra "m"; each step up moves one page of ten further back from the last
	 * page.
	 */
	int category;
	Toolbar toolbar;

	private AdView adView;
	AdEligibility adSettings;
	Boolean adsEnabled = false;
	int totalPages;
	int questionCount;
	/**
	 * Offset of the first row on this category's page; with 100 rows and category 2 it is (9 - 2)
	 * * 10 = 70, which lists rows 70 to 79.
	 */
	int pageOffset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizcategory);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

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
		// A missing "m" extra falls back to category 0, the last full page.
		Bundle extras = getIntent().getExtras();
		if(getIntent().hasExtra("m")){
			category = extras.getInt("m");
		}else{
			category = 0;
		}

		DatabaseHelper datHelper = new DatabaseHelper(QuestionsActivity.this,
				databaseName);
		database = datHelper.openDatabase();

		// COUNT yields a single row, so the loop reads it once.
		Cursor cr = database.rawQuery("select COUNT(questions._id) FROM questions", null);
		cr.moveToFirst();
		while (!cr.isAfterLast()){
			questionCount = cr.getInt(0);
			cr.moveToNext();
		}
		cr.close();

		// Integer division drops the remainder, so 105 rows still give 10 pages.
		totalPages = questionCount/10;
		// Categories count back from the last page of ten questions
		pageOffset = ((totalPages-1) - (category))*10;
		listView = (ListView) findViewById(R.id.listView1);
		// The cursor is handed to the adapter, which binds each row through R.layout.quone; it is
		// closed in onDestroy, not here.
		Cursor cursor = database.rawQuery("SELECT * FROM questions  LIMIT 10 OFFSET " + pageOffset, null);
		QuestionCursorAdapter adapter = new QuestionCursorAdapter(this, R.layout.quone, cursor, 0);
		listView.setAdapter(adapter);
		
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
				Intent intent1 = new Intent(QuestionsActivity.this, QuestionActivity.class);
				intent1.putExtra("m", category);
				// The position is the zero-based list row (0 to 9); QuestionActivity adds it to
				// the same page offset and shows it as position + 1.
				intent1.putExtra("quno", position);
				startActivity(intent1);
			}
		};

		listView.setOnItemClickListener(itemClickListener);
		database.close();

	}

	/**
	 * Up starts the quiz list without clearing flags, unlike Back below.
	 */
	@SuppressLint("InlinedApi")
    public void openQuizList(){
    	Intent intent= new Intent(this, QuizListActivity.class);
    	intent.putExtra("m", category);
    	startActivity(intent);
    }
	public void openAppStore(){
    	Intent intent = new Intent(Intent.ACTION_VIEW);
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
    	    Toast.makeText(QuestionsActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
    	}
    }
	/**
	 * Back clears the task and replaces it with the quiz list, with no transition animation.
	 */
	@Override
    public void onBackPressed() {
		Intent intent= new Intent(this, QuizListActivity.class);
		intent.putExtra("m", category);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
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
	            case android.R.id.home:
	                openQuizList();
	                return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
    @Override
	public void onPause() {
		// The ad is paused with the activity and resumed after super.onResume.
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
	/**
	 * Closes the adapter's cursor from onCreate; the database itself was already closed there.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		((QuestionCursorAdapter)listView.getAdapter()).getCursor().close();
		super.onDestroy();
	}

}
