/*
 * Single-method callback that receives an int value through onSpeedChanged.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

public interface SpeedListener {
    public void onSpeedChanged(int value);
}
