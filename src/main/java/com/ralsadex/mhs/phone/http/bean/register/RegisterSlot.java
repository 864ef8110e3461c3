package com.ralsadex.mhs.phone.http.bean.register;

import java.io.Serializable;

/**
 * Read from the server by Gson; no code here reads its fields.
 */
public class RegisterSlot implements Serializable {
}
