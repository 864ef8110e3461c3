/*
 * Completes a text input dialog: hides the soft keyboard from the dialog window and from the
 * activity, sets owner.stringInputDialog to null, and hands the EditText's current text, possibly
 * empty, to a non-null callback.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.EditText;

class StringInputConfirmListener implements DialogInterface.OnClickListener {

  final PhoneBaseFragment owner;
  private final PhoneBaseFragment.StringCallback callback;
  private final EditText input;

  StringInputConfirmListener(PhoneBaseFragment owner, PhoneBaseFragment.StringCallback callback, EditText input) {
    this.owner = owner;
    this.callback = callback;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Reads owner.stringInputDialog before it is nulled below, so the show methods must assign
    // that field first.
    if(owner.stringInputDialog.getWindow().getCurrentFocus()!=null)
     {
    		owner.hideSoftInputFrom(owner.stringInputDialog.getWindow().getCurrentFocus());
      }
      
      owner.hideSoftInput();
      
      owner.stringInputDialog=null;
      if (callback != null) {
      callback.onStringEntered(input.getText().toString());
    }
  }
}
