/*
 * Builds a profile from a User, fills missing values with defaults and derives the weight
 * percentage. applyTo can write the profile, possibly edited, back onto a User. All fields are
 * public and mutable.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.content.Context;

import com.ralsadex.mhs.phone.User;

/**
 * The user's profile as the daily targets use it: sex, age, height (cm), weight (kg), sick flag
 * and season.
 */
public class DrinkingConfig {

	public boolean male;
	public int age;
	public float height;
	public float weight;
	public int sick;
	public int season;
	/** weight as a percentage of the standard weight, height - 105 */
	public float weightPercent;
	public float averageSteps;
	public int level;

	public static DrinkingConfig load(Context context, User user) {
		DrinkingConfig config = new DrinkingConfig();
		config.male = user.male;
		config.age = CommonUtils.getAge(user.birthday);
		// An age of 0 is treated as unknown and replaced by 30.
		if (config.age == 0) {
			config.age = 30;
		}
		// Heights under 120 and weights under 10 count as unset. This keeps height - 105 at 15 or
		// more, so the division below is never by zero or a negative. For example, 170 cm and 60
		// kg give 60 * 100 / 65 ≈ 92.3.
		config.height = user.height == null || user.height < 120 ? 170 : user.height;
		config.weight = user.weight == null || user.weight < 10 ? 60 : user.weight;
		config.sick = CommonUtils.getSickState(context);
		config.season = CommonUtils.getSeason(context);
		config.weightPercent = config.weight * 100 / (config.height - 105);
		config.level = HealthConstants.getDefaultLevel();
		return config;
	}

	/**
	 * Writes sex, age, height and weight back to the user.
	 */
	public User applyTo(User user) {
		user.male = male;
		String birthday = CommonUtils.getBirthdayForAge(user.birthday, age);
		// If the birthday cannot be adjusted to the age, one is built from the fixed string
		// instead, so birthday is set even when the first attempt returns null.
		user.birthday = birthday != null ? birthday : CommonUtils.getBirthdayForAge("0-01-01", age);
		// The casts truncate, so a height of 172.9 is stored as 172.
		user.height = (long) height;
		user.weight = (long) weight;
		return user;
	}

	@Override
	public String toString() {
		return "DrinkingConfig [male=" + male + ", age=" + age + ", height=" + height + ", weight=" + weight + ", sick=" + sick + ", season=" + season
				+ ", weightPercent=" + weightPercent + ", level=" + level + "]";
	}
}
