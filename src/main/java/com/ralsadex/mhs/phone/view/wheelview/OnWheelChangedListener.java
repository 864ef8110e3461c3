/*
 * Receives the previous and the new current item index of a wheel.
 */
package com.ralsadex.mhs.phone.view.wheelview;

/**
 * Told each time a wheel's current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
