/*
 * PopupDialog subclass that reuses the dlg_popup_window frame, inserts a history-save body with a
 * save-as-recipes checkbox, and reports the choice to a SaveListener. Confirm passes the checkbox
 * state to the listener without closing the dialog; cancel only dismisses.
 */
package com.ralsadex.mhs.phone.diabetes.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;

public class SaveHistoryDialog extends PopupDialog implements View.OnClickListener{
	private String tagName = SaveHistoryDialog.class.getSimpleName();
	
	private CheckBox saveAsRecipesCheck = null;
	private TextView titleView = null;
	
	public SaveHistoryDialog(Context context,View parent) {
		super(context,parent);
		
		// Set before initViews, which looks up every child view in this content view.
		contentView = View.inflate(context, R.layout.dlg_popup_window, null);
		
		initViews();
	}
	
	private SaveListener listener;
	public void setListener(SaveListener listener) {
		this.listener = listener;
	}
	
	private void initViews(){
		LinearLayout bodyLayout=(LinearLayout) contentView.findViewById(R.id.layDlgBody);
        // Attaches the save-history layout inside the body, so its checkbox is found through
        // contentView.
        LayoutInflater.from(context).inflate(R.layout.dlg_diet_history_save, bodyLayout, true);
		
        titleView = (TextView) contentView.findViewById(R.id.txtDlgTitle);
        titleView.setText(context.getResources().getString(R.string.title_save_as_history));
        
        saveAsRecipesCheck = (CheckBox) contentView.findViewById(R.id.chk_save_as_recipes);
        
		Button negativeButton=(Button) contentView.findViewById(R.id.btnNegative);
		negativeButton.setOnClickListener(this);
		Button positiveButton=(Button) contentView.findViewById(R.id.btnPositive);
	    positiveButton.setOnClickListener(this);
        contentView.findViewById(R.id.btnPositiveView).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// With no listener set, confirm does nothing; dismissing after a save is left to the
		// listener.
		if (id == R.id.btnPositive) {
			if (listener != null) {
				listener.onSaveConfirmed(saveAsRecipesCheck.isChecked());
			}
		} else if (id == R.id.btnNegative) {
			dismiss();
		}

	}
	
	/**
	 * Unchecks the box, e.g. before showing the same dialog instance again.
	 */
	public void resetCheckBox() {
		saveAsRecipesCheck.setChecked(false);
	}
	
	public interface SaveListener {
		/**
		 * Called when the "Positive" button is clicked.
		 * @param saveAsRecipes whether to also save as recipes
		 */
		void onSaveConfirmed(boolean saveAsRecipes); 
	}
}
