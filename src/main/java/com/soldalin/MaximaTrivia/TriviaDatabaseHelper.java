package com.soldalin.MaximaTrivia;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

/**
 * The question bank: levels with their points, and the questions of each level with their
 * answers. The database is built from assets/questions.sql when it is first created.
 */
public class TriviaDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "trivia.db";
	private static final int DATABASE_VERSION = 1;
	private final Context context;

	public TriviaDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each statement of the script ends with a semicolon at the end of a line.
		try (Scanner script = new Scanner(context.getAssets().open("questions.sql"), "UTF-8")) {
			script.useDelimiter("(?m);$\\s*");
			while (script.hasNext())
				db.execSQL(script.next());
		} catch (IOException e) {
			throw new SQLException("Cannot read questions.sql", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getNumOfLevels() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "LEVELS");
	}

	public int getTotalNumOfQuestions() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "QUESTIONS");
	}

	public int getNumOfQuestionsInLevel(int level) {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "QUESTIONS", "LEVEL = ?",
				new String[] { String.valueOf(level) });
	}

	public int getPointsPerLevel(int level) {
		return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT POINTS FROM LEVELS WHERE LEVEL = ?",
				new String[] { String.valueOf(level) });
	}

	/**
	 * Question numberInLevel (from 1) of the level, in the order of the question ids.
	 */
	public TriviaQuestion getNextQuestion(int level, int numberInLevel) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor questionCursor = db.rawQuery("SELECT QUESTIONID, QUESTIONTEXT, CORRECTANSWERNUM, TRUEORFALSE FROM QUESTIONS"
				+ " WHERE LEVEL = ? ORDER BY QUESTIONID LIMIT 1 OFFSET ?",
				new String[] { String.valueOf(level), String.valueOf(numberInLevel - 1) });
		TriviaQuestion question = new TriviaQuestion(questionCursor);
		questionCursor.close();
		if (!question.isTrueOrFalse()) {
			Cursor answerCursor = db.rawQuery("SELECT ANSWERNUM, ANSWERTEXT FROM ANSWERS WHERE QUESTIONID = ? ORDER BY ANSWERNUM",
					new String[] { String.valueOf(question.getQuestionID()) });
			question.setAnswers(answerCursor);
			answerCursor.close();
		}
		return question;
	}
}
