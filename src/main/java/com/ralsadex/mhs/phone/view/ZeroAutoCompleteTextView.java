/*
 * AutoCompleteTextView whose enoughToFilter always returns true, so the view's character threshold
 * is ignored and filtering is allowed at any text length. The constructors only forward their
 * arguments.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class ZeroAutoCompleteTextView extends AutoCompleteTextView{
	
    public ZeroAutoCompleteTextView (Context context) {
        super(context);
    }

    public ZeroAutoCompleteTextView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeroAutoCompleteTextView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // filter even when no characters have been typed
    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
