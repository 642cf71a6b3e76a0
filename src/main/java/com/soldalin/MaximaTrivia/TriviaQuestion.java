package com.soldalin.MaximaTrivia;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * One question read from a cursor, with its four answers shuffled.
 */
public class TriviaQuestion{
	private String questionText;
	private boolean trueOrFalse;
	private int questionID;
	private int correctAnswerNum;
	private int correctAnswerPosition; 	// index (0 to 3) at which the correct answer is stored in the answer list
	private String correctAnswerText;	// Temporary storage
	private ArrayList<String> answers;
	private Random r;

	/**
	 * Any read failure is only printed, leaving fields at their defaults.
	 */
	public TriviaQuestion(Cursor questionCursor) {
		answers = new ArrayList<String>();
		r=new Random();
		try{
			setQuestion(questionCursor);
		}catch(Exception e){
			System.out.println(e.toString());
		}
	}
	
	// Reads the question text, correct answer number, id and true or false flag from the cursor
	private void setQuestion(Cursor cur){
		// Only the first row is read.
		cur.moveToFirst();
		questionText = cur.getString(cur.getColumnIndex("QUESTIONTEXT"));
		correctAnswerNum = cur.getInt(cur.getColumnIndex("CORRECTANSWERNUM"));
		questionID = cur.getInt(cur.getColumnIndex("QUESTIONID"));

		if(cur.getInt(cur.getColumnIndex("TRUEORFALSE")) == 1){
			trueOrFalse = true;
			correctAnswerText = null;
		}else
			trueOrFalse = false;		
	}
	
	public void setAnswers(Cursor cur){
		// These checks only log. Answers are still added.
		if(trueOrFalse)
			Log.d("PETER", "Cannot set answers on a True Or False question.");
		if(!(answers.isEmpty()))
			Log.d("PETER", "Answers already set for this question.");
		
		String tempAnswerText;
		int tempAnswerNum;
		
		cur.moveToFirst();
		
		// 4 answers assumption, may need to make this more dynamic
		for(int i = 0; i < 4; i++){
			tempAnswerNum = cur.getInt(cur.getColumnIndex("ANSWERNUM"));
			tempAnswerText = cur.getString(cur.getColumnIndex("ANSWERTEXT"));
			if(tempAnswerNum == correctAnswerNum)
				correctAnswerText = tempAnswerText;
			
			// Randomly add each answer at the front or the end of the list to shuffle them
			switch(r.nextInt(2)){
				case 1:
					answers.add(answers.size(), tempAnswerText);
					break;
				default:
					answers.add(0, tempAnswerText);
					break;
			}
			cur.moveToNext();
		}
		
		// Can only find correct answer position by examining the answer array
		setCorrectAnswerPosition(correctAnswerText);
	}
	
	// Position of the correct answer text in the answer list
	private void setCorrectAnswerPosition(String answ){
		// indexOf gives the first matching text, or -1 when no row matched correctAnswerNum.
		correctAnswerPosition = answers.indexOf(answ);
	}

	public String getQuestion() {
		return questionText;
	}	
	
	public boolean isTrueOrFalse(){
		return trueOrFalse;
	}

	public int getQuestionID() {
		return questionID;
	}
	
	public int getCorrectAnswerPosition(){
		return correctAnswerPosition;
	}
	
	public int getCorrectAnswerNum(){
		return correctAnswerNum;
	}
	
	/**
	 * Returns the list itself, not a copy.
	 */
	public ArrayList<String> getAnswers(){
		return answers;
	}
}
