package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.Plate;

import java.util.ArrayList;

/**
 * The ArrayListTypeToken is to solve Gson generics problem when deal with List type.
 */
class ArrayListTypeToken extends TypeToken<ArrayList<Plate>> {
}
