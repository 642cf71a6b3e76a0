/*
 * Tests that drive the exam from the launcher through Player, with exam mode already enabled. The
 * first test answers all nine questions of the three levels in order, getting one wrong, letting
 * one time out and answering the rest right, and checks the honks and the final percentage. The
 * second checks that a tap after a timeout, and a tap while the card is still flipping, are not
 * counted.
 */
package com.soldalin.MaximaTrivia;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ExamModeTest {

	private static ExamMode launch() {
		// The launcher hides the exam button until ExamModeEnabled is true, so it is set here as
		// winning the trivia game would set it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("ExamModeEnabled", true).commit();
		return Player.<ExamMode>launch(R.id.exam_button).get();
	}

	@Test
	public void asksEveryQuestionOfEveryLevelInOrder_andEndsWithThePercentage() throws Exception {
		ExamMode exam = launch();
		int asked = 0;
		for (int level = 1; level <= 3; level++) {
			// asked counts questions already seen: the first is answered wrong, the second is left
			// to run out its 30 seconds, and the other seven are answered right.
			for (int n = 1; n <= 3; n++, asked++) {
				assertEquals(exam.dbHelper.getNextQuestion(level, n).getQuestion(), exam.txtView.getText().toString());
				if (asked == 0) {
					Player.answerWrong(exam);
				} else if (asked == 1) {
					Player.idleSeconds(30);
				} else {
					Player.answerRight(exam);
				}
				// The answer feedback runs on java.util.Timer in real time, so two real seconds
				// pass first; one fake second then lets the flip finish before the next question's
				// text is compared.
				Player.waitMillis(2000);
				Player.idleSeconds(1);
			}
		}
		// The wrong answer and the timeout each play one short honk, and the right answers play
		// none.
		assertEquals(Arrays.asList(R.raw.shorthonk, R.raw.shorthonk), Player.honks());
		GameOverActivity gameOver = Player.<GameOverActivity>next(exam).get();
		// Seven right out of nine gives 7/9 = 77.777…%, shown with two decimals as 77.78%.
		assertEquals("Score: 7/9 (77.78%)", Player.textOf(gameOver, R.id.gameOverScoreText));
		assertEquals(exam.getString(R.string.exam_completed),
				Player.textOf(gameOver, R.id.gameOverResultMessage));
	}

	@Test
	public void tapsAfterATimeoutOrDuringTheFlipAreNotCounted() throws Exception {
		ExamMode exam = launch();
		// The first question times out, so the tap that follows must not score.
		Player.idleSeconds(30);
		Player.answerRight(exam);
		// Frames wait for the clock, so the flip is still running at the second tap.
		ShadowChoreographer.setPaused(true);
		Player.waitMillis(2000);
		Player.answerRight(exam);
		ShadowChoreographer.setPaused(false);
		Player.idleSeconds(1);
		// The screen has moved on by exactly one question and the score is still 0, so neither tap
		// was counted.
		assertEquals(exam.dbHelper.getNextQuestion(1, 2).getQuestion(), exam.txtView.getText().toString());
		assertEquals(0, exam.score);
	}
}
