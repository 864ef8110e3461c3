/*
 * Adapter for diet-entry rows that shows each food's name, two amounts and a picture. setFoods
 * supplies the list together with a scale factor. getView uses that factor only for the suggested
 * amount, while the selected amount is the food's own multiple times its weight. The sweetness and
 * saltiness entries use bundled drawables; every other picture comes from the image loader by URL,
 * with the ingredient's uuid naming the cached file.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.diabetes.image.ImageLoader;
import com.ralsadex.mhs.phone.diabetes.image.ImageViewCallback;
import com.ralsadex.mhs.phone.diabetes.parser.DateFormats;

import java.util.List;

/**
 * 用于饮食记录页面显示项的适配器，继承自BaseAdapter。
 */
public class FoodEntryAdapter extends BaseAdapter {
	private List<FoodItem> foods;
	/**
	 * Multiplier applied only to the suggested amount; 1.0 makes it equal to the selected amount.
	 */
	private float scale = 1.0f;

	public void setFoods(List<FoodItem> foods, float scale) {
		this.foods = foods;
		this.scale = scale;
	}

	private Context context;
	private ImageLoader imageLoader;

	public FoodEntryAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return foods != null ? foods.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return foods != null ? foods.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The ingredient id serves as the row id.
		return foods != null ? foods.get(position).getIngredientId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoodEntryViewHolder holder = null;

		if (convertView == null) {
			ViewGroup itemLayout = (ViewGroup) View.inflate(context, R.layout.list_item_food_entry, null);
			holder = new FoodEntryViewHolder();
			holder.image = (ImageView) itemLayout.findViewById(R.id.img_food);
			holder.nameText = (TextView) itemLayout.findViewById(R.id.txt_food_name);
			holder.suggestedText = (TextView) itemLayout.findViewById(R.id.txt_suggested_num);
			holder.selectedText = (TextView) itemLayout.findViewById(R.id.txt_selected_num);
			holder.indicator = (ImageView) itemLayout.findViewById(R.id.img_indicator);
			itemLayout.setTag(holder);
			convertView = itemLayout;
		} else {
			holder = (FoodEntryViewHolder) convertView.getTag();
		}

		FoodItem food = (FoodItem) getItem(position);
		holder.nameText.setText(food.getSimpleName());
		// The suggested amount is scale times multiple times weight. For example, scale 1.5,
		// multiple 2 and weight 50 give 150 here, while the selected text below shows 100.
		holder.suggestedText.setText(DateFormats.decimalFormat.format(scale * food.getScaledMultiple() * food.getActualWeight()));
		holder.selectedText.setText(DateFormats.decimalFormat.format(food.getScaledMultiple() * food.getActualWeight()));

		// 加载食物图片
		holder.image.setImageDrawable(null);
		// The image is cleared first so a recycled row does not keep the previous food's picture
		// while a new one loads. The sweetness and saltiness entries use a local icon and hide the
		// indicator.
		if ("sweetness".equals(food.getItemUuid())) {
			holder.image.setImageResource(R.drawable.ic_shaker_sugar_larger);
			holder.indicator.setVisibility(View.INVISIBLE);
		} else if ("saltiness".equals(food.getItemUuid())) {
			holder.image.setImageResource(R.drawable.ic_shaker_salt_larger);
			holder.indicator.setVisibility(View.INVISIBLE);
		} else {
			// Other foods load their picture from the server path, cached under the ingredient
			// uuid plus .jpg. The indicator is shown again because a recycled row may have hidden
			// it.
			loadImage(holder.image, food.getImageUrl(), food.getIngredientUuid() + ".jpg");
			holder.indicator.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 图片加载方法。
	 */
	private void loadImage(ImageView imageView, String path, String fileName) {
		ImageViewCallback callback = new ImageViewCallback(imageView, null, "/MHSPhone/ingredients/", 3);
		// The request URL is the fixed host, then a slash, then the food's image path.
		StringBuffer urlBuffer = new StringBuffer("http://file.diabetes-app.example");
		urlBuffer.append("/").append(path);
		imageLoader.loadImage(urlBuffer.toString(), fileName, 4, callback);
	}

	/**
	 * 内部类，用于存放每项对应的实际显示控件。
	 */
	private class FoodEntryViewHolder {
		public TextView nameText;
		public ImageView image;
		public TextView suggestedText;
		public TextView selectedText;
		public ImageView indicator;
	}

}
