package com.soldalin.MaximaTrivia;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * The launcher: starts the trivia game, the settings and, once the trivia game has been won, the
 * exam.
 */
public class MainMenuActivity extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TriviaGame.invokeGameWon writes ExamModeEnabled the first time the game is won.
		boolean examEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ExamModeEnabled", false);
		findViewById(R.id.exam_button).setVisibility(examEnabled ? View.VISIBLE : View.GONE);
	}

	public void handleMenuClick(View v) {
		switch (v.getId()) {
		case R.id.trivia_button:
			startActivity(new Intent(this, TriviaGame.class));
			break;
		case R.id.exam_button:
			startActivity(new Intent(this, ExamMode.class));
			break;
		case R.id.settings_button:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		}
	}
}
