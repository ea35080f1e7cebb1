/*
 * Reads the picked letter, the page and the running tallies from the launching intent, then looks
 * up the question's row to compare the pick with the stored answer and update the tallies. The
 * next and result buttons both go through open, which forwards the page, the following question
 * number and the new tallies. The counts live only in intent extras and ride from screen to
 * screen. onCreate opens its own database connection and closes it before touching the UI.
 */
package com.zaltedex.biology_quizzes;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedex.biology_quizzes.adapter.QuestionCursorAdapter;
import com.zaltedex.biology_quizzes.database.DatabaseHelper;

/**
 * Says whether the pick is right, shows the right option, and counts the pick into the tallies
 * that travel on to the next question or to the result.
 */
public class AnswerActivity extends AppCompatActivity {
	private static final String databaseName = DatabaseNames.databaseFileName();
	int category;
	int questionNumber;
	/**
	 * Missing extras read as 0, so a quiz started without tallies begins every count at zero.
	 */
	int marks, answeredCount, wrongCount, rightCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer);
		Bundle extras = getIntent().getExtras();
		String yourAnswer = extras.getString("yourans");
		category = extras.getInt("m");
		questionNumber = extras.getInt("quno");
		marks = extras.getInt("marks");
		answeredCount = extras.getInt("qa");
		wrongCount = extras.getInt("qw");
		rightCount = extras.getInt("qr");

		SQLiteDatabase database = new DatabaseHelper(this, databaseName).openDatabase();
		// Uses the same floored page count as the list screen. With 20 rows, totalPages is 2, so
		// category 0, question 9 gives offset (1-0)*10+9 = 19, the twentieth row.
		int totalPages = QuizListActivity.totalPages(database);
		// The same row as the question screen: categories count back from the last page of ten.
		int questionIndex = ((totalPages-1) - category)*10 + questionNumber;
		Cursor cursor = database.rawQuery("SELECT * FROM questions LIMIT 1 OFFSET ?",
				new String[]{String.valueOf(questionIndex)});
		cursor.moveToFirst();
		// Column 6 holds the answer letter. "abcd".indexOf maps a to d onto 0 to 3, so a stored
		// "b" reads column 3, the second option, decoded from Base64.
		String rightAnswer = cursor.getString(6);
		String rightOption = QuestionCursorAdapter.decode(cursor.getString(2 + "abcd".indexOf(rightAnswer)));
		cursor.close();
		database.close();

		// Every visit counts as answered; marks rise with each right pick, just as the right count
		// does.
		answeredCount++;
		String verdict;
		// The match is case-sensitive, and a missing pick (null) counts as wrong.
		if (rightAnswer.equals(yourAnswer)) {
			rightCount++;
			marks++;
			verdict = "Right!";
		} else {
			wrongCount++;
			verdict = "Wrong!";
		}
		((TextView)findViewById(R.id.answer)).setText(verdict + "\nThe answer is "
				+ rightAnswer.toUpperCase() + ". " + rightOption);

		Button next = (Button)findViewById(R.id.btn1);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(QuestionActivity.class);
			}
		});
		Button result = (Button)findViewById(R.id.button7);
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(ResultActivity.class);
			}
		});
		// After the tenth question of a page the result button replaces next.
		if (questionNumber == 9) {
			next.setVisibility(View.GONE);
			result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Forwards questionNumber + 1 even to the result screen, which reads only the page and the
	 * tallies already updated above.
	 */
	private void open(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		intent.putExtra("quno", questionNumber + 1);
		intent.putExtra("m", category);
		intent.putExtra("marks", marks);
		intent.putExtra("qa", answeredCount);
		intent.putExtra("qw", wrongCount);
		intent.putExtra("qr", rightCount);
		startActivity(intent);
	}
}
