package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

/**
 * Read from the server by Gson; no code here reads its fields.
 */
public class CategoryBean implements Serializable {
}
