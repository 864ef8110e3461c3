/*
 * Adapter for a recipe's food list that shows each food's name, its selected amount and a picture.
 * setFoods replaces the list without notifying the view. The amount is the food's multiple times
 * its actual weight, formatted with the shared decimal format. Pictures for the sweetness and
 * saltiness ingredients come from bundled drawables, and other foods are fetched through an image
 * loader created for each adapter.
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
 * 用于显示食物列表页面的适配器。
 */
public class FoodListAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private List<FoodItem> foods;

	public void setFoods(List<FoodItem> foods) {
		this.foods = foods;
	}

	public FoodListAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		// With no list set the adapter reports no rows.
		return foods != null ? foods.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return foods != null ? foods.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return foods != null ? foods.get(position).getIngredientId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoodItemViewHolder holder = null;

		if (convertView == null) {
			ViewGroup itemLayout = (ViewGroup) View.inflate(context, R.layout.list_item_recipe_food, null);
			holder = new FoodItemViewHolder();
			holder.image = (ImageView) itemLayout.findViewById(R.id.img_food);
			holder.nameText = (TextView) itemLayout.findViewById(R.id.txt_food_name);
			holder.selectedCountText = (TextView) itemLayout.findViewById(R.id.txt_selected_num);
			itemLayout.setTag(holder);
			convertView = itemLayout;
		} else {
			holder = (FoodItemViewHolder) convertView.getTag();
		}

		FoodItem item = (FoodItem) getItem(position);
		
		holder.nameText.setText(item.getSimpleName());
		// For example, multiple 1.5 and weight 40 show as 60 in the selected-count text, in
		// whatever pattern decimalFormat uses.
		holder.selectedCountText.setText(DateFormats.decimalFormat.format(item.getScaledMultiple() * item.getActualWeight()));

		// 加载图片
		holder.image.setImageDrawable(null);
		// The image is cleared before this check so a recycled row does not show a stale picture.
		// Here the match is made on the ingredient uuid.
		if("sweetness".equals(item.getIngredientUuid())){
			holder.image.setImageResource(R.drawable.ic_shaker_sugar_larger);
		} else if("saltiness".equals(item.getIngredientUuid())){
			holder.image.setImageResource(R.drawable.ic_shaker_salt_larger);
		} else {
			// Other foods load from their image path and are cached as the ingredient uuid with a
			// .jpg suffix.
			loadImage(holder.image, item.getImageUrl(), item.getIngredientUuid() + ".jpg");
		}
		
		return convertView;
	}

	/**
	 * 加载食物图片。
	 */
	private void loadImage(ImageView imageView, String path, String fileName) {
		ImageViewCallback callback = new ImageViewCallback(imageView, null, "/MHSPhone/ingredients/", 3);
		StringBuffer urlBuffer = new StringBuffer("http://file.diabetes-app.example");
		// The request URL is the fixed host, then a slash, then the food's path.
		urlBuffer.append("/").append(path);
		imageLoader.loadImage(urlBuffer.toString(), fileName, 4, callback);
	}

	private class FoodItemViewHolder {
		public TextView nameText;
		public ImageView image;
		public TextView selectedCountText;
	}

}
