/*
 * Shows a content view in a focusable PopupWindow over a parent view, and offers a Builder that
 * fills the dlg_popup_window layout with title, icon, messages and buttons. Builder.show returns
 * its PopupDialog without displaying it, so the caller then calls show or showAtLocation on the
 * result. The window is created on first display from the content view and size set at that
 * moment, so setSize and setContentView must come first; subclasses hook in through onShown.
 */
package com.ralsadex.mhs.phone.diabetes.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;

public class PopupDialog {
	protected View contentView;
	protected View parentView;
	protected View anchorView;
	protected Context context;
	private ViewGroup.LayoutParams layoutParams;
	private PopupWindow popupWindow;

	
	public PopupDialog(Context ctx,View parentView){
		this.context=ctx;
		this.parentView=parentView;
		// -1 is MATCH_PARENT, so the popup fills the parent unless setSize changes it.
		layoutParams=new ViewGroup.LayoutParams(-1, -1);
	}
	
	public void setSize(int width,int height){
		layoutParams.width = width;
		layoutParams.height = height;
	}
	
	public void setContentView(View view){
		this.contentView=view;
	}
	
	public void show(){
		showAtLocation(Gravity.CENTER, 0, 0);
	}

	public void showAtLocation(int gravity,int x,int y){
		// Created once and reused; later size or content changes do not reach an existing window.
		if(popupWindow==null){
			popupWindow=new PopupWindow(contentView,layoutParams.width,layoutParams.height);
			popupWindow.setFocusable(true);
		}
		popupWindow.showAtLocation(parentView, gravity, x, y);
		// Runs after the window is on screen, letting subclasses adjust it.
		onShown();
	}
	
	public void dismiss(){
		if(popupWindow!=null)
		popupWindow.dismiss();
	}
	
	protected void onShown(){};
	
	public static class Builder{
		protected Button positiveButton;
		protected Button negativeButton;
		protected View positiveViewContainer;
		protected Button neutralButton;
		protected ImageView iconView;
		protected Context context;
		protected View dialogView;
		protected ViewGroup bodyLayout;
		protected PopupDialog popup;
		
		public Builder(Context context,View parentView){
	        this.context=context;
	        dialogView = View.inflate(context, R.layout.dlg_popup_window, null);

			negativeButton=(Button) dialogView.findViewById(R.id.btnNegative);
	        bodyLayout=(LinearLayout) dialogView.findViewById(R.id.layDlgBody);
	        popup=new PopupDialog(context,parentView);
	        popup.setSize(-1, -1);
	        popup.setContentView(dialogView);
		}
		
		public void setIcon(int iconId){
			iconView=(ImageView) dialogView.findViewById(R.id.icoImage);
			if(iconView!=null){
				iconView.setImageResource(iconId);
			}
		}
		
		public void setTitle(int titleId){
			TextView title=(TextView) dialogView.findViewById(R.id.txtDlgTitle);
	        title.setText(titleId);
		}
		
		public void setMessageRes(int msgId){
			String msg=context.getResources().getString(msgId);
			addMessage(msg);
		}
		
		/**
		 * Each call appends another full-width, wrap-height TextView, so messages stack in call
		 * order; nothing happens without a body layout.
		 */
		public void addMessage(CharSequence msg){
	        if(bodyLayout==null)return;
	        TextView msgView=new TextView(context);
	        msgView.setText(msg);
	        // getDimension already returns pixels, so PX units avoid scaling the size twice.
	        msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.dialog_msg_text_size));
	        bodyLayout.addView(msgView,new ViewGroup.LayoutParams(-1, -2));
		}

		public void setAnimation(int animStyleId){
			
		}
		
		/**
		 * Required for the positive area to appear, since show reveals it only when positiveButton
		 * is set; a null listener makes the button just dismiss.
		 */
		public void setPositiveButton(int textId,final View.OnClickListener listener){
			positiveViewContainer=dialogView.findViewById(R.id.btnPositiveView);
			positiveButton=(Button) dialogView.findViewById(R.id.btnPositive);
			positiveButton.setText(textId);
			if(listener!=null){
				positiveButton.setOnClickListener(listener);
			}else{
				positiveButton.setOnClickListener(new DismissOnClickListener(this));
			}
		}
		
		public void setNegativeButton(int textId,
				final View.OnClickListener listener){
			negativeButton.setText(textId);
			if(listener!=null){
				negativeButton.setOnClickListener(listener);
			}else{
				negativeButton.setOnClickListener(new DismissOnClickListener(this));
			}
		}
		
		public void dismiss(){
			if(popup!=null){
				popup.dismiss();
			}
		}
		
		/**
		 * Reveals the positive area and icon only if their setters ran; returns the popup without
		 * displaying it.
		 */
		public PopupDialog show(){
			if(positiveButton!=null){
				positiveViewContainer.setVisibility(View.VISIBLE);
			}
			if(iconView!=null){
				iconView.setVisibility(View.VISIBLE);
			}
			return popup;
		}
	}
}
