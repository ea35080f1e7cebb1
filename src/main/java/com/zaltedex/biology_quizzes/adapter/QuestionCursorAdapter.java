/*
 * Binds each cursor row to a list row by decoding the stored question and rendering its HTML,
 * numbering rows by cursor position. decode is static so the answer screen can reuse it for option
 * text.
 */
package com.zaltedex.biology_quizzes.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

/**
 * One row a question of the page: its number on the page and its text, decoded as the question
 * screen decodes it.
 */
public class QuestionCursorAdapter extends ResourceCursorAdapter {
	public QuestionCursorAdapter(Context context, int layout, Cursor c, int flags) {
		super(context, layout, c, flags);
	}

	/**
	 * The row layout's root must be a TextView. Numbers are position + 1 within this cursor, so
	 * the cursor must hold one page for rows to read 1 to 10. Html.fromHtml turns tags such as <i>
	 * into styling, so the shown text drops them.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView)view).setText((cursor.getPosition() + 1) + ". "
				+ Html.fromHtml(decode(cursor.getString(1).trim())));
	}

	/** The rows store Base64 of UTF-8 text. */
	public static String decode(String stored) {
		// Base64.DEFAULT tolerates line breaks; malformed input makes Base64.decode throw
		// IllegalArgumentException.
		return new String(Base64.decode(stored, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
