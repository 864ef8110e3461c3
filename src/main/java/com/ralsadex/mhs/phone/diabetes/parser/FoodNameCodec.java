/*
 * Both methods return their argument unchanged, so decode(encode(name)) is always name, null
 * included.
 */
package com.ralsadex.mhs.phone.diabetes.parser;

import android.content.Context;

/**
 * Turns food names into their stored form and back; the shipped food database and the diaries
 * store plain names, so both directions pass the name through.
 */
public class FoodNameCodec {

    public static String encode(Context context, String name) {
        return name;
    }

    public static String decode(Context context, String stored) {
        return stored;
    }
}
