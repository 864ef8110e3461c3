/*
 * Wraps a Dialog whose content is the dlg_loading layout. The constructor looks up the message
 * text view once, and both setMessage overloads write to it: one takes text, the other a string
 * resource id.
 */
package com.ralsadex.mhs.phone.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

/**
 * A small dialog with a turning wheel and a message while data loads.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dlg_loading);
        messageView = (TextView) findViewById(R.id.txtLoadingMessage);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(int messageRes) {
        messageView.setText(messageRes);
    }
}
