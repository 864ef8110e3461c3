/*
 * When the dialog's button is pressed, closes the soft keyboard for the focused view in the
 * fragment's stringInputDialog and for the activity. It then forgets that dialog and delivers the
 * typed text unchanged to a non-null callback.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.EditText;

class TextInputConfirmListener implements DialogInterface.OnClickListener {

  final PhoneBaseFragment owner;
  private final PhoneBaseFragment.StringCallback callback;
  private final EditText input;

  TextInputConfirmListener(PhoneBaseFragment owner, PhoneBaseFragment.StringCallback callback, EditText input) {
    this.owner = owner;
    this.callback = callback;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only a non-null focused view is passed to hideSoftInputFrom.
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
