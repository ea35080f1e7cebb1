/*
 * One file name shared by every screen and the test, so all of them open the same SQLite file.
 */
package com.zaltedex.biology_quizzes;

/**
 * The name of the app's question database file.
 */
public class DatabaseNames {
	public static String databaseFileName() {
		return "questions.db";
	}
}
