/*
 * On the button press, hides the soft keyboard from the number dialog and from the activity, drops
 * the fragment's longInputDialog reference, then parses the field and reports the value to the
 * callback.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.EditText;

class LongInputSubmitListener implements DialogInterface.OnClickListener {

  final PhoneBaseFragment owner;
  private final PhoneBaseFragment.LongCallback callback;
  private final EditText input;

  LongInputSubmitListener(PhoneBaseFragment owner, PhoneBaseFragment.LongCallback callback, EditText input) {
    this.owner = owner;
    this.callback = callback;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // owner.longInputDialog must still be set at this point, because its window supplies the
    // focused view; it is cleared only after the keyboard is hidden.
    if(owner.longInputDialog.getWindow().getCurrentFocus()!=null)
    owner.hideSoftInputFrom(owner.longInputDialog.getWindow().getCurrentFocus());
   
    owner.hideSoftInput();
    
    owner.longInputDialog = null;
    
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
