/*
 * The stand-in server's part for the diabetes sync: keeps the records each user uploads (glucose,
 * blood pressure, sport, diet, own recipes, own medicines) and returns them on the record
 * downloads; answers the advice and recommendation downloads from sync-data.json beside this file.
 */
package com.ralsadex.mhs.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class SyncStore {

    static final String DATA_FILE = "stubs/com/ralsadex/mhs/stub/sync-data.json";
    private static final String BASE = "/1/blood_sugar/";

    private final StandInServer server;
    private final JsonObject data;
    /** Upload path, then user id, then server id: the fields as sent. */
    private final Map<String, Map<Long, Map<Integer, Map<String, String>>>> records = new HashMap<>();
    private int lastId = 0;

    SyncStore(StandInServer server) {
        this.server = server;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.handle(BASE + "suggest", (method, p) -> advice("glucoseAdvice", p));
        server.handle(BASE + "pressure/suggest", (method, p) -> advice("pressureAdvice", p));
        server.handle(BASE + "recommend_sports", (method, p) -> advice("recommendedSports", p));
        server.handle(BASE + "recipes", (method, p) -> advice("recipes", p));
        String[][] uploads = { { "records", "glucose" }, { "pressure", "sbp" }, { "sports", "exerciseType" },
                { "diets", "mealtime" }, { "user_recipes", "name" }, { "user_drug", "drugName" } };
        for (String[] u : uploads) {
            server.handle(BASE + u[0], (method, p) -> upload(u[0], u[1], p));
            server.handle(BASE + u[0] + "/info", (method, p) -> new Gson().toJson(list(u[0], p)));
        }
    }

    /** The whole list when any entry is newer than updateTime ("yyyy-MM-dd HH:mm:ss", optional), else []. */
    private String advice(String key, Map<String, String> p) throws StandInServer.Failure {
        JsonArray all = data.getAsJsonArray(key);
        long since = 0;
        if (p.get("updateTime") != null) {
            try {
                since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p.get("updateTime")).getTime();
            } catch (ParseException e) {
                throw new StandInServer.Failure(400, "bad updateTime");
            }
        }
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("updateTime").getAsLong() > since) {
                return all.toString();
            }
        }
        return "[]";
    }

    /** Creates the record (id 0 or none) or replaces the user's record with that id; answers its id. */
    private synchronized String upload(String path, String required, Map<String, String> p) throws StandInServer.Failure {
        long user = server.byToken(p.remove("access_token")).userId;
        StandInServer.require(p, required);
        Map<Integer, Map<String, String>> mine = records.computeIfAbsent(path, k -> new HashMap<>())
                .computeIfAbsent(user, k -> new LinkedHashMap<>());
        int id = p.get("id") == null ? 0 : Integer.parseInt(p.get("id"));
        if (id == 0) {
            id = ++lastId;
        } else if (!mine.containsKey(id)) {
            throw new StandInServer.Failure(404, "no record " + id);
        }
        p.put("id", String.valueOf(id));
        mine.put(id, p);
        return "{\"id\":" + id + "}";
    }

    /** The records this user uploaded to path, oldest first. */
    private synchronized ArrayList<Map<String, String>> list(String path, Map<String, String> p) throws StandInServer.Failure {
        long user = server.byToken(p.get("access_token")).userId;
        return new ArrayList<>(records.getOrDefault(path, new HashMap<>()).getOrDefault(user, new HashMap<>()).values());
    }
}
