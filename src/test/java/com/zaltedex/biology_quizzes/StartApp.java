/*
 * Renders the launcher off-device into an image file. setupActivity drives QuizListActivity
 * through resume and lays out its window. The decor view is then drawn onto a bitmap of the
 * window's size, and the absolute path of the written PNG is printed.
 */
package com.zaltedex.biology_quizzes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the app's host, so this starts the launcher, QuizListActivity, and
 * saves what it shows as target/quiz-list.png. Run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		View screen = Robolectric.setupActivity(QuizListActivity.class).getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the window must already be laid out;
		// NATIVE graphics mode lets the canvas draw real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/quiz-list.png").getAbsoluteFile();
		// FileOutputStream throws FileNotFoundException if the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(png);
	}
}
