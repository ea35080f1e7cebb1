/*
 * Reads the ads switch from the private "ads" preferences file, which the banner test turns off by
 * writing false under "adsEnabled".
 */
package com.zaltedex.biology_quizzes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether ads are enabled: a stored setting, true until set otherwise.
 */
public class AdEligibility {
	private final SharedPreferences preferences;

	public AdEligibility(Context context) {
		preferences = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
	}

	public boolean isAdEnabled() {
		return preferences.getBoolean("adsEnabled", true);
	}
}
