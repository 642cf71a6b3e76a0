/*
 * Checks the question bank built from questions.sql: the counts of levels and questions, the
 * points per level, and a multiple-choice question whose four answers come back shuffled. It also
 * checks a True/False question, which gets no answer rows.
 */
package com.soldalin.MaximaTrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TriviaDatabaseHelperTest {

	@Test
	public void servesLevelsPointsAndQuestionsWithTheirAnswers() {
		// The database is built from the script the first time the helper opens it.
		TriviaDatabaseHelper db = new TriviaDatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals(3, db.getNumOfLevels());
		assertEquals(9, db.getTotalNumOfQuestions());
		assertEquals(3, db.getNumOfQuestionsInLevel(2));
		assertEquals(10, db.getPointsPerLevel(1));
		assertEquals(30, db.getPointsPerLevel(3));

		// The answers are shuffled anew each time; the correct position follows them.
		for (int i = 0; i < 10; i++) {
			TriviaQuestion question = db.getNextQuestion(1, 1);
			assertEquals("What is the capital of France?", question.getQuestion());
			assertTrue(question.getAnswers().containsAll(Arrays.asList("Paris", "Rome", "Madrid", "Berlin")));
			assertEquals(4, question.getAnswers().size());
			assertEquals("Paris", question.getAnswers().get(question.getCorrectAnswerPosition()));
		}

		// The second question of level 3 in id order, that is, offset 1.
		TriviaQuestion trueOrFalse = db.getNextQuestion(3, 2);
		assertEquals("Sound travels faster than light.", trueOrFalse.getQuestion());
		assertTrue(trueOrFalse.isTrueOrFalse());
		assertEquals(0, trueOrFalse.getCorrectAnswerNum());
		// getNextQuestion does not query ANSWERS for a True/False question, so its answer list
		// stays empty.
		assertTrue(trueOrFalse.getAnswers().isEmpty());
	}
}
