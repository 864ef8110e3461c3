/*
 * Each method looks up its view by id under the root it is given, so root must contain the nav
 * bar. The two button setters also make their button visible, so a button that is never set keeps
 * the visibility the layout gives it.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

/**
 * Fills a page's nav bar (txtPageTitle, leftButton, rightButton) inside the given root view.
 */
public class TitleBarHelper {

    /**
     * strRes is a string resource id, not the text itself.
     */
    public static void setTitle(View root, int strRes) {
        ((TextView) root.findViewById(R.id.txtPageTitle)).setText(strRes);
    }

    public static void setBackListener(View root, View.OnClickListener listener) {
        View back = root.findViewById(R.id.leftButton);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }

    /**
     * The view with id rightButton must be an ImageView, or the cast throws.
     */
    public static void setRightButton(View root, int drawableRes, View.OnClickListener listener) {
        ImageView button = (ImageView) root.findViewById(R.id.rightButton);
        button.setImageResource(drawableRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
