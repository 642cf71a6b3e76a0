/*
 * Checks that the launcher's trivia and settings buttons start their activities, and that the exam
 * button stays hidden until ExamModeEnabled is set and the launcher is resumed.
 */
package com.soldalin.MaximaTrivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so each call reads the
	 * start made by its own click.
	 */
	private static String clickAndGetStarted(MainMenuActivity launcher, int buttonId) {
		launcher.findViewById(buttonId).performClick();
		return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startsTriviaAndSettings_andTheExamOnlyOnceEnabled() {
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity launcher = controller.get();
		assertEquals(TriviaGame.class.getName(), clickAndGetStarted(launcher, R.id.trivia_button));
		assertEquals(SettingsActivity.class.getName(), clickAndGetStarted(launcher, R.id.settings_button));
		assertEquals(View.GONE, launcher.findViewById(R.id.exam_button).getVisibility());

		PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("ExamModeEnabled", true).commit();
		// The button's visibility is set only in onResume, so without this pause and resume it
		// would stay GONE after the preference changes.
		controller.pause().resume();
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.exam_button).getVisibility());
		assertEquals(ExamMode.class.getName(), clickAndGetStarted(launcher, R.id.exam_button));
	}
}
