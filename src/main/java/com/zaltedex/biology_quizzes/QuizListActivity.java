/*
 * Counts full pages of ten in the question table and lists one numbered row for each. A tap passes
 * the 0-based row to the questions screen as its page. The static totalPages is shared with the
 * answer screen, so both agree on how rows map to pages. Screens coming back pass their page, and
 * the list scrolls to it.
 */
package com.zaltedex.biology_quizzes;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.biology_quizzes.database.DatabaseHelper;

import java.util.ArrayList;

/**
 * The launcher: one row a page of ten questions. Row p opens QuestionsActivity with "m" = p.
 */
public class QuizListActivity extends AppCompatActivity {
	private static final String databaseName = DatabaseNames.databaseFileName();
	ListView listView;
	Toolbar toolbar;
	int totalPages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizcategory);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		SQLiteDatabase database = new DatabaseHelper(this, databaseName).openDatabase();
		// The connection is closed right after counting; the list itself holds only labels.
		totalPages = totalPages(database);
		database.close();

		ArrayList<String> quizzes = new ArrayList<>();
		// Labels are 1-based while the position handed on stays 0-based, so "Quiz 1" sends m = 0.
		for (int p = 0; p < totalPages; p++) {
			quizzes.add("Quiz " + (p + 1));
		}
		listView = (ListView)findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<>(this, R.layout.quone, quizzes));
		// Up and Back from the question screens send the page that they showed.
		listView.setSelection(getIntent().getIntExtra("m", 0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(QuizListActivity.this, QuestionsActivity.class);
				intent.putExtra("m", position);
				startActivity(intent);
			}
		});
	}

	/** Pages as the question screens count them: a partial page is dropped. */
	static int totalPages(SQLiteDatabase database) {
		Cursor cr = database.rawQuery("select COUNT(questions._id) FROM questions", null);
		cr.moveToFirst();
		// Integer division floors: 25 rows give 2 pages and rows 21 to 25 get no entry, while
		// fewer than ten rows give an empty list.
		int pages = cr.getInt(0)/10;
		cr.close();
		return pages;
	}
}
