/*
 * Grid adapter built on BaseListAdapter that shows each food as an image with a checkbox carrying
 * its name. Click and checked-change listeners set on the base class are attached when a cell is
 * first inflated. Each bind tags the checkbox with its FoodItem, starts a loading animation on the
 * image and asks the image loader for the picture. In read-only mode every checkbox is shown
 * checked and no checked-change listener is attached.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.diabetes.image.ImageLoader;
import com.ralsadex.mhs.phone.diabetes.image.ImageViewCallback;

public class FoodItemAdapter extends BaseListAdapter {
	/**
	 * Read at inflate time as well as at bind time, so it should be set before the first getView
	 * call. Cells inflated earlier keep the listener setup they were built with.
	 */
	private boolean readOnly = false;
	private ImageLoader imageLoader;
	private Animation loadingAnimation;

	public FoodItemAdapter(Context context) {
		super(context);
		imageLoader = new ImageLoader();
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_process_ring_rotate);
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoodViewHolder holder;

		if (convertView == null) {
			ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.grid_cell_food_item, null);
			// The same click listener handles taps on the whole cell and on the image.
			itemLayout.setOnClickListener(clickListener);
			holder = new FoodViewHolder();
			holder.imageView = (ImageView) itemLayout.findViewById(R.id.itemImage);
			holder.imageView.setOnClickListener(clickListener);
			holder.checkBox = (CheckBox) itemLayout.findViewById(R.id.itemName);
			if (!readOnly) {
				holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
			}
			itemLayout.setTag(holder);
			convertView = itemLayout;
		} else {
			holder = (FoodViewHolder) convertView.getTag();
		}

		FoodItem item = (FoodItem) getItem(position);

		holder.checkBox.setText(item.getSimpleName());
		// Tagging the checkbox with its item lets listeners find the food behind a recycled cell.
		holder.checkBox.setTag(item);
		holder.checkBox.setEnabled(false);

		// The one shared loading animation runs on the image before the load request.
		holder.imageView.startAnimation(loadingAnimation);
		if (readOnly) {
			holder.checkBox.setChecked(true);
			loadImage(holder.imageView, null, item.getImageUrl(), item.getIngredientUuid() + ".jpg");
		} else {
			// In editable mode the checkbox is also handed to the image callback; the read-only
			// path passes null instead.
			loadImage(holder.imageView, holder.checkBox, item.getImageUrl(), item.getIngredientUuid() + ".jpg");
		}

		return convertView;
	}

	private void loadImage(ImageView imageView, CheckBox checkBox, String path, String fileName) {
		ImageViewCallback callback = new ImageViewCallback(imageView, checkBox, "/MHSPhone/ingredients/", 3);
		StringBuffer urlBuffer = new StringBuffer("http://file.diabetes-app.example");
		urlBuffer.append("/").append(path);
		imageLoader.loadImage(urlBuffer.toString(), fileName, 2, callback);
	}

	public class FoodViewHolder {
		public ImageView imageView;
		public CheckBox checkBox;
	}

}
