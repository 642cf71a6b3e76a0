package com.soldalin.MaximaTrivia;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Sound (pref_sound, on by default) and vibration (pref_vib, off by default), kept in the default
 * shared preferences that MaximaTriviaActivity reads.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

	public enum GameSound {
		GameWrongHonk, ExamWrongHonk
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
