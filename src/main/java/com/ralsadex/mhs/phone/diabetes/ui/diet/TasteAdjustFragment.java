/*
 * Lets the user set how much sugar and salt to add, each as a whole-number level. Two synthetic
 * FoodItems hold fixed nutrition for one level, and their scaling is kept equal to the current
 * level. Each resume restarts the levels from the "sweetness" and "saltiness" arguments. Plus and
 * minus change the levels within bounds. OK passes both items to the OnTastesChangedListener
 * before closing; cancel just closes.
 */
package com.ralsadex.mhs.phone.diabetes.ui.diet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;

/**
 * 口味调整Fragment
 *
 */
public class TasteAdjustFragment extends BaseFragment implements OnClickListener{

	/*数据属性*/
	private int sugarLevel = 0;
	private int saltLevel = 0;
	/**
	 * Built once in onCreate and reused, so the listener receives the same two objects on every
	 * OK.
	 */
	private FoodItem sugar;
	private FoodItem salt;

	/*资源属性*/
	private TextView sugarWeightText, sugarValueText;
	private TextView saltWeightText, saltValueText;
	
	/*Listener*/
	private OnTastesChangedListener listener;
	
	public TasteAdjustFragment() {
		tag = TasteAdjustFragment.class.getSimpleName();
	}
	
	public void setListener(OnTastesChangedListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        //初始化调味食物
        sugar = new FoodItem();
        sugar.setTag("sweetness");
        sugar.setIngredientUuid("sweetness");
        sugar.setSimpleName(context.getResources().getString(R.string.label_sugar));
        sugar.setIngredientName(sugar.getSimpleName());
        sugar.setFoodId(-1);
        // These energy, carbohydrate and sugar values describe one level; updateSugar applies the
        // level through scaling.
        sugar.setEnergy(15.0F);
        sugar.setCarbo(4);
        sugar.setSugars(4);
        sugar.setMultiple(1);
        // The weight for one level is 4, matching the displayed sugarLevel * 4.
        sugar.setActualWeight(4.0F);
        sugar.setUnits("cube");
        sugar.setUnits("g");

        salt = new FoodItem();
        salt.setTag("saltiness");
        salt.setIngredientUuid("saltiness");
        salt.setSimpleName(context.getResources().getString(R.string.label_salt));
        salt.setIngredientName(salt.getSimpleName());
        salt.setFoodId(-2);
        salt.setSodium(335.0F);	//一撮335mg
        salt.setMultiple(1);
        // The weight for one level is 0.335, a thousandth of the 335 shown per level in the
        // milligram text. Level 2 therefore gives a scaled weight of 0.67 and a label of 670 mg.
        salt.setActualWeight(0.335F);
        salt.setUnits("pinch");
        salt.setUnits("mg");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dlg_diet_tastes_adjust, container, false);
		initViews();
		return rootView;
	}
	
	/**
	 * 初始化资源绑定
	 */
	private void initViews() {
		ImageView sugarPlus = (ImageView)rootView.findViewById(R.id.sugarPlus);
		sugarPlus.setOnClickListener(this);
		sugarWeightText = (TextView)rootView.findViewById(R.id.sugarWeight);
		sugarValueText = (TextView)rootView.findViewById(R.id.sugarValue);
		ImageView sugarMinus = (ImageView)rootView.findViewById(R.id.sugarMinus);
		sugarMinus.setOnClickListener(this);
		
		ImageView saltPlus = (ImageView)rootView.findViewById(R.id.saltPlus);
		saltPlus.setOnClickListener(this);
		saltWeightText = (TextView)rootView.findViewById(R.id.saltWeight);
		saltValueText = (TextView)rootView.findViewById(R.id.saltValue);
		ImageView saltMinus = (ImageView)rootView.findViewById(R.id.saltMinus);
		saltMinus.setOnClickListener(this);

		Button btnCancel = (Button)rootView.findViewById(R.id.btnNegative);
		btnCancel.setOnClickListener(this);

		Button btnOk = (Button)rootView.findViewById(R.id.btnPositive);
		btnOk.setOnClickListener(this);
		
		View btnOkView = rootView.findViewById(R.id.btnPositiveView);
		btnOkView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Bundle bundle = this.getArguments();
		// Read on every resume, so levels changed before the page paused are replaced by the
		// argument values when it returns. A missing key gives 0.
		sugarLevel = bundle.getInt("sweetness", 0);
		saltLevel = bundle.getInt("saltiness", 0);
		
		updateSugar();
		updateSalt();
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		// Each branch returns after handling its button, so only one case runs per click.
		if(id == R.id.sugarPlus){
			sugarLevel++;
			// Sugar is held between 0 and 10 levels, which is 0 to 40 in the weight text.
			if(sugarLevel>10) sugarLevel = 10;
			updateSugar();
			return;
		}
		
		if(id == R.id.sugarMinus){
			sugarLevel--;
			if(sugarLevel<0) sugarLevel = 0;
			updateSugar();
			return;
		}
		
		if(id == R.id.saltPlus){
			saltLevel++;
			// Salt is held between 0 and 12 levels, up to 4020 in the milligram text.
			if(saltLevel>12) saltLevel = 12;
			updateSalt();
			return;
		}
		
		if(id == R.id.saltMinus){
			saltLevel--;
			if(saltLevel<0) saltLevel = 0;
			updateSalt();
			return;
		}

		if(id == R.id.btnPositive){
			if(listener != null){
				// The items carry the levels as their scaling; for example, sugar level 3 arrives
				// with scaling 3.
				listener.onTastesChanged(sugar, salt);
			}
			this.getActivity().getFragmentManager().popBackStack();
			return;
		}

		if(id == R.id.btnNegative){
			this.getActivity().getFragmentManager().popBackStack();
			return;
		}
		
	}
	
	private void updateSugar(){
		// At level 3 the weight text shows 12 and the scaling becomes 3, so the scaled weight of 3
		// times 4 agrees with the label.
		sugarWeightText.setText(String.format(context.getString(R.string.label_sugar_weight_g), sugarLevel * 4));
		
		sugarValueText.setText(String.valueOf(sugarLevel));
		sugar.setScaling(sugarLevel);
	}
	
	
	private void updateSalt(){
		saltWeightText.setText(String.format(context.getString(R.string.label_salt_weight_mg), saltLevel * 335));
		
		saltValueText.setText(String.valueOf(saltLevel));
		salt.setScaling(saltLevel);
	}
	
	/**
	 * 调味料调整回调接口
	 */
	public static interface OnTastesChangedListener{
		/**
		 * Called only from OK, with both seasoning items even when a level is zero.
		 */
		public void onTastesChanged(FoodItem sugar, FoodItem salt);
	}
}
