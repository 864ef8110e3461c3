/*
 * Declares a RadioGroup subclass with only the layout-inflation constructor, so it is created from
 * XML and otherwise behaves as a plain RadioGroup.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of radio buttons shown as the segments of one control; the layout styles the buttons.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
