/*
 * Turns downloaded JSON arrays into beans. parseTimestamp finds the newest positive updateTime.
 * parse(json) builds a map from level to a titled item with its sections. parse(json,
 * calorieValues) builds exercise groups, working out each item's calories from a per-sport table.
 * None of the three throws: on a failure they return null, or whatever was built before the
 * failing entry.
 */
package com.ralsadex.mhs.phone.diabetes.sync.json.parser;

import com.ralsadex.mhs.phone.diabetes.bean.DietRecord2;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.SuggestItem;
import com.ralsadex.mhs.phone.diabetes.bean.Suggestion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the downloaded suggestion and recommendation files: arrays of objects that each carry an
 * updateTime (ms); suggestions by level with titled sections, exercise groups with their items.
 */
public class SuggestionParser {

	/**
	 * The latest updateTime in the array, or null when there is none or the text is no array.
	 */
	public static Long parseTimestamp(String json) {
		// Stays null until a positive time is seen: times 0, 1500 and 1200 give 1500, and an empty
		// array gives null.
		Long latest = null;
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// optLong gives 0 for a missing or non-numeric updateTime, and the time > 0 test
				// then skips that entry.
				long time = array.getJSONObject(i).optLong("updateTime", 0);
				if (time > 0 && (latest == null || time > latest)) {
					latest = time;
				}
			}
		} catch (Exception e) {
			// Any failure, such as an element that is not an object, drops the times already found
			// and gives null.
			return null;
		}
		return latest;
	}

	/**
	 * Suggestions by level; empty (never null) when the text is missing or invalid.
	 */
	public static Map<Integer, SuggestItem> parse(String json) {
		Map<Integer, SuggestItem> items = new HashMap<Integer, SuggestItem>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				SuggestItem item = new SuggestItem();
				item.setSuggestTitle(o.optString("title"));
				// The time is kept here as the raw string, unlike the numeric reading in
				// parseTimestamp.
				item.setUpdateTime(o.optString("updateTime"));
				JSONArray sections = o.optJSONArray("sections");
				// A missing sections array leaves the item with no sections and is not an error.
				for (int j = 0; sections != null && j < sections.length(); j++) {
					Suggestion section = new Suggestion();
					section.title = sections.getJSONObject(j).optString("title");
					section.content = sections.getJSONObject(j).optString("content");
					item.addSection(section);
				}
				// level is read last with getInt, so an entry without it throws after its item is
				// built, and the loop stops; earlier entries stay in the map. A repeated level
				// replaces the earlier item.
				items.put(o.getInt("level"), item);
			}
		} catch (Exception e) {
			// The error is only logged, and the partly filled map is still returned.
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Recommended exercise groups. Each item's calories are its sport's calories per 15 minutes
	 * (calorieValues, by sport type from 1) times its quarter hours; a group's type is their sum.
	 * Empty when the text is missing or invalid.
	 */
	public static List<DietRecord2> parse(String json, String[] calorieValues) {
		List<DietRecord2> records = new ArrayList<DietRecord2>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONArray items = array.getJSONObject(i).getJSONArray("items");
				DietRecord2 record = new DietRecord2();
				for (int j = 0; j < items.length(); j++) {
					ExerciseDiary exercise = new ExerciseDiary();
					exercise.setSportType(items.getJSONObject(j).getInt("sportType"));
					exercise.setDuration(items.getJSONObject(j).getInt("duration"));
					// Integer division counts whole quarter hours: sportType 2, 40 minutes and
					// calorieValues[1] of "30" give 30 × 2 = 60, and under 15 minutes gives 0. A
					// sportType below 1 or past the table's end, or a non-numeric table entry,
					// throws and ends parsing.
					exercise.setCalories(Integer.parseInt(calorieValues[exercise.getSportType() - 1]) * (exercise.getDuration() / 15));
					// The group total builds up item by item, for example 60 + 45 = 105.
					record.type += exercise.getCalories();
					record.items.add(exercise);
				}
				// Reached only when every item of the group parsed, so a group that fails is left
				// out whole.
				records.add(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}
}
