/*
 * Identity mapping: every name comes back unchanged, so queries built through it use the plain
 * names.
 */
package com.ralsadex.mhs.phone.diabetes.parser;

/**
 * Maps a name of the food database's nutrition table to the name stored in the file; the shipped
 * file stores the names as they are.
 */
public class ColumnNameMapper {

    public static String map(String name) {
        return name;
    }
}
