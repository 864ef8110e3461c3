/*
 * Records page resume and pause events under pageName and gives subclasses ready-made dialogs:
 * date, time and date-time pickers, number, text and password inputs, and loading, spinner, tip
 * and progress indicators. Picker and input dialogs are built in code, and each OK button gets a
 * listener from this package that reads the picker or EditText and calls a DateCallback,
 * StringCallback or LongCallback. Input dialogs are stored in the package-visible longInputDialog
 * and stringInputDialog fields before show(), because those listeners use the dialog's window to
 * hide the keyboard and then null the field.
 */
package com.ralsadex.mhs.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.statistics.StatisticsManager;
import com.ralsadex.mhs.phone.statistics.events.PageEvent;
import com.ralsadex.mhs.phone.ui.ProgressDialogHelper;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.dialog.LoadingDialog;
import com.ralsadex.mhs.phone.view.dialog.SpinnerDialog;
import com.ralsadex.mhs.phone.view.dialog.TipDialog;

import java.util.Calendar;

/**
 * Most methods start from getActivity(), so they need the fragment to be attached to an activity.
 */
public class PhoneBaseFragment extends BaseFragment {
  /** 页面的名称,用于统计 */
  protected String pageName = "unknow";

  /**
   * Receives the chosen value as a Calendar. Pickers that set only the date or only the time leave
   * the other fields at the moment OK was pressed.
   */
  protected interface DateCallback
  {
    public void onDateSelected(Calendar calendar);
  }

  /**
   * Receives the EditText's raw text, which may be empty.
   */
  protected interface StringCallback
  {
    public void onStringEntered(String value);
  }
  /**
   * Receives the parsed number, or 0 when the text could not be parsed.
   */
  protected interface LongCallback
  {
    public void onLongEntered(Long value);
  }


  /**
   * Non-null only between showSpinner and dismissSpinner, which sets it back to null.
   */
  private SpinnerDialog spinnerDialog; //转圈对话框
  /**
   * Created on the first showSpinner call and kept for later calls from this fragment.
   */
  private SpinnerDialog.Builder spinnerBuilder; 

  /**
   * Tracks the tip currently shown; dismissTip nulls it so that a new tip can replace it.
   */
  private TipDialog tipDialog; //tip提示对话框
  private TipDialog.Builder tipBuilder;

  /**
   * Created on first use by a showLoading method and then reused; nothing here sets it back to
   * null.
   */
  private LoadingDialog loadingDialog; //加载圈对话框

  /**
   * Non-null while a progress dialog is tracked. showProgressDialog does nothing until
   * dismissProgressDialog clears it.
   */
  private ProgressDialogHelper progressDialog;

  /**
   * 当界面展示给用户时被回调，记录页面统计
   */
  @Override
  public void onResume() {
	  // RESUME is recorded before super.onResume and onPause records PAUSE, so each visible period
	  // is bracketed by a pair of events under the current pageName.
	  StatisticsManager.getInstance(getActivity()).onPageEvent(pageName, PageEvent.RESUME, null);  
	  super.onResume();
  }

  /**
   * 用户与界面交互结束时被回调，记录页面统计
   */
  @Override
  public void onPause() {
	  StatisticsManager.getInstance(getActivity()).onPageEvent(pageName, PageEvent.PAUSE, null);
	  super.onPause();
  }
  
  /***************************************************************/

  //需要重写的函数，在Fragment基类中无内容
  public boolean handleKey(int keyCode, KeyEvent event) {
    // The default key hook returns false and acts on nothing; subclasses override it to handle
    // keys.
    return false;
  }

  /**************************************************************
   * 软键盘管理
   *************************************************************/
  public void hideSoftInput() {
    // Takes the window token from the activity's focused view. If the fragment is detached or no
    // view has focus, the resulting exception is caught and nothing changes.
    try {
      InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    catch (Exception e) {
    }
  }
  
  /**
   * Uses the given view's token instead of the activity's focus, which lets the input listeners
   * hide a keyboard opened by a view inside a dialog window.
   */
  protected void hideSoftInputFrom(View view) {
    try {
      InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    catch (Exception e) {
    }
  }

  @Override
  public void onDestroy() {
    // Hides the keyboard before super.onDestroy, while getActivity() still returns the host
    // activity.
    hideSoftInput();
    super.onDestroy();
  }

  /**************************************************************
   * 日期选择
   *************************************************************/
  /**
   * 日期选择对话框
   */
  protected void showDatePickerDialog(DateCallback callback) {
    // Starts the picker on today's date. Calendar's MONTH is zero-based, the same as
    // DatePicker.init, so March is passed as 2.
    int year = Calendar.getInstance().get(Calendar.YEAR);
    int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);
    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    DatePicker datePicker = new DatePicker(getActivity());
    // Hides the calendar view so that only the day, month and year fields are shown.
    datePicker.setCalendarViewShown(false);

    // Passes no change listener, because the value is read only when OK is pressed.
    datePicker.init(year, monthOfYear, day, null);

    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
    builder.setTitle(R.string.utilities_ui_alert_select_date);
    builder.setView(datePicker);
    // Only the neutral OK button reports a value; closing the dialog any other way never calls the
    // callback.
    builder.setNeutralButton(R.string.ok, new DatePickerClickListener(this, callback, datePicker));
    builder.create().show();
  }

  /**
   * 时间选择对话框
   * @param callback
   */
  protected void showTimePickerDialog(DateCallback callback) {
    // Starts on the current hour (0–23) and minute.
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    int minute = Calendar.getInstance().get(Calendar.MINUTE);

    TimePicker timePicker = new TimePicker(getActivity());
    // Shows 24-hour times, for example 14:05 rather than 2:05 PM.
    timePicker.setIs24HourView(true);
    timePicker.setCurrentHour(hour);
    timePicker.setCurrentMinute(minute);

    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
    builder.setTitle(R.string.utilities_ui_alert_select_time);
    builder.setView(timePicker);
    // The listener copies only the hour and minute, so the callback's date is the day on which OK
    // is pressed.
    builder.setNeutralButton(R.string.ok, new TimePickerClickListener(this, callback, timePicker));
    builder.create().show();
  }
  
  /**
   * 日期时间选择对话框
   */
  protected void showDateTimePickerDialog(DateCallback callback) {
    int year = Calendar.getInstance().get(Calendar.YEAR);
    int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);
    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    int minute = Calendar.getInstance().get(Calendar.MINUTE);

    // The inflated layout must contain a DatePicker with id datePicker1 and a TimePicker with id
    // timePicker1; otherwise the casts or the init calls below throw.
    View layout = getActivity().getLayoutInflater().inflate(R.layout.dlg_user_date_time_picker, null);
    DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datePicker1);
    datePicker.init(year, monthOfYear, day, null);
    TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timePicker1);
    timePicker.setIs24HourView(true);
    timePicker.setCurrentHour(hour);
    timePicker.setCurrentMinute(minute);

    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
    builder.setTitle(R.string.utilities_ui_alert_select_date);
    builder.setView(layout);
    builder.setNeutralButton(R.string.ok, new DateTimeClickListener(this, callback, datePicker, timePicker));
    builder.create().show();
  }

  /** 数字输入框对话框 */
  AlertDialog longInputDialog = null;
  /**
   * Builds a number-only EditText inside a margin layout, then stores the dialog in
   * longInputDialog before show(), because LongInputConfirmListener reads that dialog's window
   * when OK is pressed.
   */
  protected void showLongInputDialog(String title, LongCallback callback) {
    // dpToPx turns 10 into the pixel padding used on all four sides; the margin below converts 20
    // the same way.
    int padding=DensityUtil.dpToPx(getActivity(),10.0F);
    EditText editText = new EditText(getActivity());
    // The number input class brings up a digit keyboard, but the listener still falls back to 0
    // for text that does not parse.
    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    editText.setText("");
    editText.setSingleLine();
    editText.setBackgroundResource(R.drawable.shape_edittext_green_style);
    editText.setPadding(padding,padding,padding,padding);
    
    int margin = DensityUtil.dpToPx(getActivity(), 20.0F);
    // Full width and wrap height, so the field stretches across the dialog inside the margins.
    LinearLayout.LayoutParams margIn = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	  margIn.setMargins(margin, margin, margin, margin);
    LinearLayout lay = new LinearLayout(getActivity());
	  lay.addView(editText, margIn);
  
    
    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
    builder.setTitle(title);
    builder.setView(lay);
    builder.setNeutralButton(R.string.ok, new LongInputConfirmListener(this, callback, editText));
    longInputDialog = builder.create();
    longInputDialog.show();
  }
  /**
   * Same as the version above but prefilled: an initValue of 42 becomes the text "42" by
   * concatenation with an empty string.
   */
  protected void showLongInputDialog(String title, long initValue, LongCallback callback) {
	    int padding=DensityUtil.dpToPx(getActivity(),10.0F);
	    EditText editText = new EditText(getActivity());
	    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	    editText.setText(initValue + "");
	    editText.setSingleLine();
	    editText.setBackgroundResource(R.drawable.shape_edittext_green_style);
	    editText.setPadding(padding,padding,padding,padding);
	    
	    int margin = DensityUtil.dpToPx(getActivity(), 20.0F);
	    LinearLayout.LayoutParams margIn = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		  margIn.setMargins(margin, margin, margin, margin);
	    LinearLayout lay = new LinearLayout(getActivity());
		  lay.addView(editText, margIn);
	  
	    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
	    builder.setTitle(title);
	    builder.setView(lay);
	    builder.setNeutralButton(R.string.ok, new LongInputConfirmListener(this, callback, editText));
	    longInputDialog = builder.create();
	    longInputDialog.show();
	  }
  
  
  /** 文本输入框对话框 */
  AlertDialog stringInputDialog = null;
  protected void showStringInputDialog(String title, String initValue, String hint, StringCallback callback) {
    int padding=DensityUtil.dpToPx(getActivity(),10.0F);
  
      
    EditText editText = new EditText(getActivity());
    editText.setInputType(InputType.TYPE_CLASS_TEXT);
    editText.setText(initValue);
    if (hint != null)
      editText.setHint(hint);
    editText.setSingleLine();
    editText.setBackgroundResource(R.drawable.shape_edittext_green_style);
    editText.setPadding(padding,padding,padding,padding);
    
    int margin = DensityUtil.dpToPx(getActivity(), 20.0F);
    LinearLayout.LayoutParams margIn = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	  margIn.setMargins(margin, margin, margin, margin);
    LinearLayout lay = new LinearLayout(getActivity());
	  lay.addView(editText, margIn);
  
    
    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
    builder.setTitle(title);
    builder.setView(lay);
    builder.setNeutralButton(R.string.ok, new StringInputConfirmListener(this, callback, editText));
    // Stored before show() so that the confirm listener can take the keyboard focus from this
    // dialog and then clear the field.
    stringInputDialog = builder.create();
    stringInputDialog.show();
  }
  
  /**
   * 文本输入框(显示数据为密码圆点格式)
   * @param title
   * @param callback
   */
  protected void showPasswordInputDialog(String title, String initValue, String hint, StringCallback callback) {
    	  // Same layout as the text dialog, but the field is flagged as password input and its
    	  // text is masked.
    	  int padding=DensityUtil.dpToPx(getActivity(),10.0F);
	  
	    
	    EditText editText = new EditText(getActivity());
	    // Combining TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD marks the field as a
	    // password for the keyboard; the masking is set separately below.
	    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	    editText.setText(initValue);
	    if (hint != null)
	      editText.setHint(hint);
	    editText.setSingleLine();
	    editText.setBackgroundResource(R.drawable.shape_edittext_green_style);
	    editText.setPadding(padding,padding,padding,padding);
	    
	    int margin = DensityUtil.dpToPx(getActivity(), 20.0F);
	    LinearLayout.LayoutParams margIn = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		  margIn.setMargins(margin, margin, margin, margin);
	    LinearLayout lay = new LinearLayout(getActivity());
		  lay.addView(editText, margIn);
		  
		  // Input type is flagged as a password, and the display is masked as dots.
		  editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	  
	    
	    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
	    builder.setTitle(title);
	    builder.setView(lay);
	    // Uses the plain text listener, so the entered password reaches the StringCallback as the
	    // typed string.
	    builder.setNeutralButton(R.string.ok, new StringInputConfirmListener(this, callback, editText));
	    stringInputDialog = builder.create();
	    stringInputDialog.show();
    
  }
  /**
   * Unlike the overload with a hint, this one sets no hint and makes no explicit setSingleLine
   * call.
   */
  protected void showStringInputDialog(String title, String initValue, StringCallback callback) {
	    int padding=DensityUtil.dpToPx(getActivity(),10.0F);
		    
		EditText editText = new EditText(getActivity());
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setText(initValue);
		editText.setBackgroundResource(R.drawable.shape_edittext_green_style);
		editText.setPadding(padding,padding,padding,padding);
	    int margin = DensityUtil.dpToPx(getActivity(), 20.0F);
	    LinearLayout.LayoutParams margIn = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		margIn.setMargins(margin, margin, margin, margin);
	    LinearLayout lay = new LinearLayout(getActivity());
		lay.addView(editText, margIn);
	  
	    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
	    builder.setTitle(title);
	    builder.setView(lay);
	    builder.setNeutralButton(R.string.ok, new StringInputConfirmListener(this, callback, editText));
	    stringInputDialog = builder.create();
	    stringInputDialog.show();
  }

  /**************************************************************
   * 等待窗口
   *************************************************************/
  protected void showLoading(String message) {
    // A dialog that is already showing is dismissed and shown again with the new message; the
    // first call creates the instance.
    if (loadingDialog != null) {
      if (loadingDialog.isShowing())
        loadingDialog.dismiss();
    }
    else {
      loadingDialog = new LoadingDialog(getActivity());
    }
    
    if (loadingDialog == null)
      return;

    loadingDialog.setMessage(message);
    loadingDialog.show();
  }

  /**
   * Same as showLoading(String), but takes the message as a resource id.
   */
  protected void showLoading(int messageResId) {
    if (loadingDialog != null) {
      if (loadingDialog.isShowing())
        loadingDialog.dismiss();
    }
    else {
      loadingDialog = new LoadingDialog(getActivity());
    }
    
    if (loadingDialog == null)
      return;  

    loadingDialog.setMessage(messageResId);
    loadingDialog.show();
  }
  
  
  /* 默认显示数据加载提示框 */
	public void showLoadingDefault() {
		// Shows the reused loading dialog without calling setMessage.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} else {
			loadingDialog = new LoadingDialog(getActivity());
		}

		if (loadingDialog == null)
			return;

		 loadingDialog.show();
	}
  
  /**
   * Dismisses without clearing the field, so the next showLoading reuses the same dialog.
   */
  public void dismissLoading() {
    if (loadingDialog != null) {
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }
  }

  /**************************************************************
   * 带有透明度的Loading
   *************************************************************/
  
  /**
   * 显示转圈圈窗口
   * @param layoutId 加入到指定的布局ID
   * @param transparent 为false时使用R.color.trans_gray背景
   */
  protected void showSpinner(Activity activity, int layoutId, boolean transparent) {
    // Drops any spinner this fragment is already showing, so at most one is tracked.
    dismissSpinner();

    //共享Spinner，界面切换时可以重复利用
    if (spinnerBuilder == null)
      spinnerBuilder = new SpinnerDialog.Builder();

    if (spinnerBuilder != null) {
      // Non-transparent spinners get the trans_gray background colour on the shared builder.
      if (transparent == false)
    	  spinnerBuilder.setBackgroundColor(R.color.trans_gray);

      // Keeps the returned dialog so that dismissSpinner and isSpinnerShowing can reach it.
      spinnerDialog = spinnerBuilder.show(activity, layoutId);
    }
  }

  /** 隐藏转圈窗口 */
  public void dismissSpinner() {
    if (spinnerDialog != null) {
      spinnerDialog.dismiss();
      spinnerDialog = null;
    }
  }
  
  /** 检测转圈窗口是否正在显示 */
  protected boolean isSpinnerShowing() {
    // False when no spinner is tracked; otherwise the dialog's own visibility decides.
    return spinnerDialog != null && spinnerDialog.isVisible() == true;
  }

  /**************************************************************
   * 提示窗口
   *************************************************************/
  protected void showTip(Activity activity, int layoutId, String message) {
    // Any earlier tip is dismissed first, then the lazily created builder shows the new message.
    dismissTip();

    if (tipBuilder == null)
      tipBuilder = new TipDialog.Builder();

    if (tipBuilder != null) {
      tipBuilder.setMessage(message);
      tipDialog = tipBuilder.show(activity, layoutId);
    }
  }

  protected void dismissTip() {
    if (tipDialog != null) {
      tipDialog.dismiss();
      tipDialog = null;
    }
  }

  public void showToast(String message) {
    // Toasts go through ToastUtils with the host activity as context.
    ToastUtils.show(getActivity(), message);
  }

  public void showToast(int msgResId) {
    // Resolves the resource id to text first, so msgResId must name a string resource.
    ToastUtils.show(getActivity(), getActivity().getResources().getString(msgResId));
  }

  protected void showErrorToast(String err) {
    ToastUtils.showError(getActivity(), err);
  }

  protected void showErrorToast(int err) {
    ToastUtils.showError(getActivity(), getActivity().getResources().getString(err));
  }

  /**
   * Nulling the field lets the next showProgressDialog create and show a new dialog.
   */
  protected void dismissProgressDialog() {
    if (progressDialog != null) { //关闭原来的提示
      progressDialog.dismiss(getActivity());
      progressDialog = null;
    }
  }

  // 使用活动对话框显示
  protected void showProgressDialog(int titleResId, int messageResId) {
    // While a progress dialog is tracked, later calls are ignored, even with different title or
    // message ids; call dismissProgressDialog first to change them.
    if (progressDialog == null) {
      progressDialog = new ProgressDialogHelper();
      progressDialog.show(getActivity(), titleResId, messageResId);
    }
  }

  /** 保存当前UI的必要信息到bundle */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Runs before super.onSaveInstanceState, so the tip and the spinner are dropped rather than
    // carried in the saved state.
    dismissTip(); //让TIP自动消失
    dismissSpinner(); //让转圈窗口自动消失
    super.onSaveInstanceState(outState);
  }
  
  /**
   * OK runs okHandler, which may be null; Cancel has no listener and only closes the dialog.
   */
  protected void showMessageDialog(int messageResId, DialogInterface.OnClickListener okHandler) {
    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
    builder.setMessage(messageResId);
    builder.setPositiveButton(R.string.ok, okHandler);
    builder.setNegativeButton(R.string.cancel, null);

    builder.create().show();
  }

  /**
   * Same as the method above, but takes the message as a string.
   */
  protected void showMessageDialog(String message, DialogInterface.OnClickListener okHandler) {
    Builder builder = new Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
    builder.setMessage(message);
    builder.setPositiveButton(R.string.ok, okHandler);
    builder.setNegativeButton(R.string.cancel, null);

    builder.create().show();
  }
  
}
