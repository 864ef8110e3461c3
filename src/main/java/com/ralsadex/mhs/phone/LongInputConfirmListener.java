/*
 * Handles OK in the number dialog: hides the soft keyboard, clears the fragment's longInputDialog
 * reference, parses the text as a Long and passes it to the callback.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.EditText;

class LongInputConfirmListener implements DialogInterface.OnClickListener {

  final PhoneBaseFragment owner;
  private final PhoneBaseFragment.LongCallback callback;
  private final EditText input;

  LongInputConfirmListener(PhoneBaseFragment owner, PhoneBaseFragment.LongCallback callback, EditText input) {
    this.owner = owner;
    this.callback = callback;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if(owner.longInputDialog.getWindow().getCurrentFocus()!=null)
    owner.hideSoftInputFrom(owner.longInputDialog.getWindow().getCurrentFocus());
   
    owner.hideSoftInput();
    
    owner.longInputDialog = null;
    
    // Parse failures fall back to 0: an empty field, "12a" or a value beyond the Long range all
    // deliver 0.
    Long l = 0l;
    if (callback != null) {
    	try {
          l = Long.valueOf(input.getText().toString());   
		} catch (Exception e) {
		}
      
      callback.onLongEntered(l);
    }
  }

  
}
