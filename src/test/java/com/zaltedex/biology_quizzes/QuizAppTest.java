/*
 * Drives the app's screens under Robolectric. Each test starts an activity from an intent carrying
 * the page ("m") and question ("quno") extras, acts on its views or menu, then takes the intent
 * that screen started next and checks its target and extras. Tallies travel as extras, so most
 * checks read them from captured intents. The banner and analytics classes log their calls, so
 * those tests compare log messages. Expectations assume the question asset's 20 rows, two pages.
 */
package com.zaltedex.biology_quizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zaltedex.biology_quizzes.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizAppTest {
	private static Intent extras(int m, int quno) {
		return new Intent().putExtra("m", m).putExtra("quno", quno);
	}

	/**
	 * setClass fills in the component on the caller's intent; setup then drives create, start and
	 * resume so views exist.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/**
	 * getView with a null convertView builds and binds a fresh row, giving the text the adapter
	 * would show.
	 */
	private static String row(ListView list, int position) {
		return ((TextView)list.getAdapter().getView(position, null, list)).getText().toString();
	}

	/**
	 * -1 as the default makes a missing extra fail instead of passing as 0.
	 */
	private static void assertTallies(Intent intent, int marks, int answered, int wrong, int right) {
		assertEquals(marks, intent.getIntExtra("marks", -1));
		assertEquals(answered, intent.getIntExtra("qa", -1));
		assertEquals(wrong, intent.getIntExtra("qw", -1));
		assertEquals(right, intent.getIntExtra("qr", -1));
	}

	@Test
	public void quizListShowsAPageARowAndOpensIt() {
		// 160 questions: 16 pages, more rows than the screen holds.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), DatabaseNames.databaseFileName()).openDatabase();
		// Each pass copies every row, doubling 20 to 40, 80 and then 160.
		for (int i = 0; i < 3; i++) {
			db.execSQL("INSERT INTO questions SELECT NULL, question, opta, optb, optc, optd, answer, yourans FROM questions");
		}
		db.close();
		// With 16 rows the list is taller than the screen, so honouring m = 12 moves the first
		// visible row past 0 while row 12 stays shown.
		ListView list = start(QuizListActivity.class, new Intent().putExtra("m", 12)).findViewById(R.id.listView1);
		assertEquals(16, list.getCount());
		assertTrue(list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() >= 12);
		list.performItemClick(null, 12, 12);
		Intent intent = next((Activity)list.getContext());
		assertEquals(QuestionsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(12, intent.getIntExtra("m", -1));
	}

	@Test
	public void questionsListsItsPageDecodedAndOpensAQuestion() {
		ListView list = start(QuestionsActivity.class, extras(0, 0)).findViewById(R.id.listView1);
		// Category 0 is the last page: rows 11 to 20.
		assertEquals(10, list.getCount());
		assertEquals("1. Which base pairs with adenine in DNA?", row(list, 0));
		assertEquals("2. The scientific name of humans is Homo ...?", row(list, 1));
		// Position 3 and id 14 differ; the expected quno 3 shows the screen forwards the position.
		list.performItemClick(null, 3, 14);
		Intent intent = next((Activity)list.getContext());
		assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("m", -1));
		assertEquals(3, intent.getIntExtra("quno", -1));

		// Category 1 is the first page, so its row 0 is the table's first question.
		list = start(QuestionsActivity.class, extras(1, 0)).findViewById(R.id.listView1);
		assertEquals("1. Which organelle makes most of a cell's ATP?", row(list, 0));
	}

	@Test
	public void questionShowsItsNumberDecodedTextAndOptions() {
		// Question 1 of category 0 is offset 11. Its text is shown decoded, numbered quno + 1,
		// with HTML tags gone.
		Activity question = start(QuestionActivity.class, extras(0, 1));
		assertEquals("2. The scientific name of humans is Homo ...?", text(question, R.id.newq));
		assertEquals("erectus", text(question, R.id.opta));
		assertEquals("neanderthalensis", text(question, R.id.optd));
	}

	@Test
	public void aRightPickIsStoredAndCounted() {
		// Category 1, question 0 is offset 0, the row with _id 1, whose answer is b.
		Activity question = start(QuestionActivity.class, extras(1, 0).putExtra("marks", 2).putExtra("qa", 3).putExtra("qr", 2).putExtra("qw", 1));
		question.findViewById(R.id.optb).performClick();
		Cursor row = new DatabaseHelper(question, DatabaseNames.databaseFileName()).openDatabase()
				.rawQuery("SELECT yourans FROM questions WHERE _id = 1", null);
		row.moveToFirst();
		// The pick is written to the yourans column before the answer screen opens.
		assertEquals("b", row.getString(0));
		row.close();
		Intent intent = next(question);
		assertEquals(AnswerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("b", intent.getStringExtra("yourans"));

		Activity answer = start(AnswerActivity.class, intent);
		assertEquals("Right!\nThe answer is B. Mitochondrion", text(answer, R.id.answer));
		answer.findViewById(R.id.btn1).performClick();
		intent = next(answer);
		assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("m", -1));
		assertEquals(1, intent.getIntExtra("quno", -1));
		// Incoming 2 marks, 3 answered, 1 wrong and 2 right become 3, 4, 1 and 3 after one right
		// pick, and quno moves from 0 to 1.
		assertTallies(intent, 3, 4, 1, 3);
	}

	@Test
	public void aWrongPickIsCountedAndTheTenthOpensTheResult() {
		// Question 9 of category 0 is offset 19. Pick a against answer d raises answered from 9 to
		// 10 and wrong from 4 to 5, leaving marks and right at 5.
		Activity answer = start(AnswerActivity.class, extras(0, 9).putExtra("yourans", "a").putExtra("marks", 5).putExtra("qa", 9).putExtra("qr", 5).putExtra("qw", 4));
		assertEquals("Wrong!\nThe answer is D. Cerebellum", text(answer, R.id.answer));
		assertEquals(View.GONE, answer.findViewById(R.id.btn1).getVisibility());
		answer.findViewById(R.id.button7).performClick();
		Intent intent = next(answer);
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertTallies(intent, 5, 10, 5, 5);
	}

	@Test
	public void skipKeepsTheTalliesAndTheTenthShowsTheResultButton() {
		Activity question = start(QuestionActivity.class, extras(0, 4).putExtra("marks", 2).putExtra("qa", 3).putExtra("qr", 2).putExtra("qw", 1));
		// Before the tenth question the result button stays hidden.
		assertEquals(View.GONE, question.findViewById(R.id.button7).getVisibility());
		// Skip moves on to quno 5 but forwards the incoming tallies unchanged, so a skipped
		// question counts as neither answered nor wrong.
		question.findViewById(R.id.btn1).performClick();
		Intent intent = next(question);
		assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("quno", -1));
		assertTallies(intent, 2, 3, 1, 2);

		question = start(QuestionActivity.class, extras(0, 9));
		assertEquals(View.GONE, question.findViewById(R.id.btn1).getVisibility());
		question.findViewById(R.id.button7).performClick();
		assertEquals(ResultActivity.class.getName(), next(question).getComponent().getClassName());
	}

	@Test
	public void resultShowsTheMarksAndCounts() {
		// The page goes in 0-based and the title shows it 1-based.
		Activity result = start(ResultActivity.class, extras(1, 0).putExtra("marks", 7).putExtra("qa", 9).putExtra("qr", 7).putExtra("qw", 2));
		assertEquals("Quiz 2 result\n\nMarks: 7\nAnswered: 9\nRight: 7\nWrong: 2", shown(result));
	}

	@Test
	public void shareSendsTheQuestionAndItsOptions() {
		Activity question = start(QuestionActivity.class, extras(0, 1));
		question.findViewById(R.id.buttonshare).performClick();
		Intent chooser = next(question);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		// The shared text keeps the stored HTML such as <i>, unlike the on-screen question, and
		// lists the options lettered A to D.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				"The scientific name of humans is <i>Homo ...</i>?\nA. erectus\nB. habilis\nC. sapiens\nD. neanderthalensis\n"));
	}

	@Test
	public void reportNamesTheRowOrToastsWithoutAnEmailApp() {
		Activity question = start(QuestionActivity.class, extras(0, 1));
		question.findViewById(R.id.report).performClick();
		Intent report = next(question).getParcelableExtra(Intent.EXTRA_INTENT);
		// Question 1 of category 0 is offset 11, so the report names the 1-based row 12.
		assertEquals("I report Question Number 12", report.getStringExtra(Intent.EXTRA_TEXT));

		// With checkActivities on, starting an intent that no activity resolves throws, and the
		// screen must turn that into a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		question.findViewById(R.id.report).performClick();
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMenuOpensTheStoreAboutAndContactOnBothScreens() {
		// The list and question screens offer the same three menu actions. The about intent is
		// then started to check that its text begins with the app name.
		for (Activity screen : new Activity[]{start(QuestionsActivity.class, extras(0, 0)), start(QuestionActivity.class, extras(0, 0))}) {
			shadowOf(screen).clickMenuItem(R.id.apps);
			assertEquals("market://search?q=pub:example_publisher", next(screen).getDataString());
			shadowOf(screen).clickMenuItem(R.id.about);
			Intent about = next(screen);
			assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
			assertTrue(shown(start(AboutActivity.class, about)).startsWith("Biology Quizzes\n\n"));
			shadowOf(screen).clickMenuItem(R.id.contact);
			Intent contact = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("feedback@example.com", contact.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		}
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity questions = start(QuestionsActivity.class, extras(0, 0));
		shadowOf(questions).clickMenuItem(R.id.contact);
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void upAndBackOpenTheQuizListWithThePageAndTheirFlags() {
		// Expected flags depend on screen and action: list Up sends none, list Back clears the
		// task without animation, question Up clears the task, and question Back sends none. All
		// of them carry page 1.
		int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		Activity questions = start(QuestionsActivity.class, extras(1, 0));
		shadowOf(questions).clickMenuItem(android.R.id.home);
		assertQuizList(next(questions), 0);
		questions.onBackPressed();
		assertQuizList(next(questions), clear | Intent.FLAG_ACTIVITY_NO_ANIMATION);

		Activity question = start(QuestionActivity.class, extras(1, 3));
		shadowOf(question).clickMenuItem(android.R.id.home);
		assertQuizList(next(question), clear);
		question.onBackPressed();
		assertQuizList(next(question), 0);
	}

	private static void assertQuizList(Intent intent, int flags) {
		assertEquals(QuizListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("m", -1));
		assertEquals(flags, intent.getFlags());
	}

	@Test
	public void theBannerFollowsTheSettingAndTheScreen() {
		for (Class<? extends Activity> screen : List.of(QuestionsActivity.class, QuestionActivity.class)) {
			// Clears the log so each screen's banner messages are compared on their own.
			ShadowLog.clear();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
					extras(0, 0).setClass(RuntimeEnvironment.getApplication(), screen)).setup();
			LinearLayout container = controller.get().findViewById(R.id.adnew);
			// The banner must be the first child of the adnew container.
			assertTrue(container.getChildAt(0) instanceof AdView);
			assertEquals(View.VISIBLE, container.getVisibility());
			// setup logs unit, load and resume. The later pause, resume, pause, stop and destroy
			// add pause, resume, pause and destroy, so stop must call nothing on the banner.
			controller.pause().resume().pause().stop().destroy();
			assertEquals(List.of("unit stand-in-ad-unit", "load", "resume", "pause", "resume", "pause", "destroy"), logs("AdView"));
		}

		// commit writes synchronously, so the screens started next already read false and hide the
		// container.
		RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putBoolean("adsEnabled", false).commit();
		for (Activity screen : new Activity[]{start(QuestionsActivity.class, extras(0, 0)), start(QuestionActivity.class, extras(0, 0))}) {
			assertEquals(View.GONE, screen.findViewById(R.id.adnew).getVisibility());
		}
	}

	@Test
	public void eachGivenScreenSendsOneEvent() {
		start(QuestionsActivity.class, extras(0, 0));
		start(QuestionActivity.class, extras(0, 0));
		// One event per screen start, each logged as the tracker's id, a space and the hit map.
		assertEquals(2, logs("Tracker").size());
		assertTrue(logs("Tracker").get(0).startsWith("UA-00000000-0 "));
	}

	/**
	 * Keeps only the message strings for the tag, in logging order.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * A screen that sets a bare TextView as its content view has it as the first child of
	 * android.R.id.content.
	 */
	private static String shown(Activity activity) {
		return ((TextView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
}
