/*
 * Checks that a wrong answer follows the settings. By default it plays the long honk and does not
 * vibrate; with sound off and vibration on, it plays nothing and vibrates for 300 ms.
 */
package com.soldalin.MaximaTrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void wrongAnswerHonksAndVibratesOnlyAsTheSettingsSay() throws Exception {
		TriviaGame game = Player.<TriviaGame>launch(R.id.trivia_button).get();
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		Player.answerWrong(game);
		// The feedback runs on a real-time timer, so 700 real milliseconds pass before the honk is
		// checked.
		Player.waitMillis(700);
		assertEquals(Arrays.asList(R.raw.longhonk), Player.honks());
		assertFalse(shadowOf(vibrator).isVibrating());

		SettingsActivity settings = Player.<SettingsActivity>launch(R.id.settings_button).get();
		CheckBoxPreference sound = (CheckBoxPreference) settings.findPreference("pref_sound");
		CheckBoxPreference vibration = (CheckBoxPreference) settings.findPreference("pref_vib");
		assertTrue(sound.isChecked());
		assertFalse(vibration.isChecked());
		// Checking a CheckBoxPreference writes it to the default shared preferences, which the
		// next game reads.
		sound.setChecked(false);
		vibration.setChecked(true);

		// Player.launch clears the list of honks, so the empty list checked below covers only this
		// second game.
		game = Player.<TriviaGame>launch(R.id.trivia_button).get();
		Player.answerWrong(game);
		Player.waitMillis(700);
		assertTrue(Player.honks().isEmpty());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}
}
