/*
 * Wraps SQLiteOpenHelper so that the first open of the named file builds the table and rows by
 * replaying a SQL asset line by line. Each caller constructs a helper, calls openDatabase, and
 * closes the database when done.
 */
package com.zaltedex.biology_quizzes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Opens the question database for reading and writing, creating it on first use from the
 * statements in assets/questions.sql, one a line.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private final Context context;

	public DatabaseHelper(Context context, String name) {
		// Version 1: onCreate runs only while the file has no version recorded yet.
		super(context, name, null, 1);
		this.context = context;
	}

	/**
	 * The first call creates the file and triggers onCreate; later calls just open it.
	 */
	public SQLiteDatabase openDatabase() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open("questions.sql"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Each non-blank line runs on its own, and execSQL takes one statement a call, so
				// a statement split across lines fails.
				if (!line.trim().isEmpty()) {
					db.execSQL(line);
				}
			}
		} catch (IOException e) {
			// SQLiteOpenHelper runs onCreate inside a transaction, so throwing here rolls back the
			// partial load and the next open tries again.
			throw new IllegalStateException("questions.sql cannot be read", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
