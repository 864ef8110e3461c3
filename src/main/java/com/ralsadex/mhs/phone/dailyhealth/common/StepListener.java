/*
 * Single-method callback that receives an int value through onStepsChanged.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

public interface StepListener {
    public void onStepsChanged(int value);
}
