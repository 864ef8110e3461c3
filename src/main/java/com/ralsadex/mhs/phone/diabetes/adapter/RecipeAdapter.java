/*
 * Adapter that lists recipes with their name, a food summary and optional notes. getView binds
 * each recipe into a possibly recycled row. It hides the notes line unless the recipe has
 * non-empty notes, in which case they are inserted into the label_notes format string.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;

import java.util.List;

/**
 * 显示食谱名称的适配器。
 */
public class RecipeAdapter extends BaseAdapter {
	private List<Recipe> recipes;
	private Context context;

	public void setRecipes(List<Recipe> recipes) {
		this.recipes = recipes;
	}

	public RecipeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return recipes != null ? recipes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recipes != null ? recipes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the recipe's id as the row id; 0 when no list is set.
		return recipes != null ? recipes.get(position).getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecipeViewHolder holder;

		if (convertView == null) {
			ViewGroup itemLayout = (ViewGroup) View.inflate(context, R.layout.list_item_recipe, null);
			holder = new RecipeViewHolder();
			holder.nameText = (TextView) itemLayout.findViewById(R.id.txt_recipe_name);
			holder.foodsText = (TextView) itemLayout.findViewById(R.id.txt_meal_foods);
			holder.notesText = (TextView) itemLayout.findViewById(R.id.txt_recipe_notes);
			itemLayout.setTag(holder);
			convertView = itemLayout;
		} else {
			holder = (RecipeViewHolder) convertView.getTag();
		}

		Recipe recipe = (Recipe) getItem(position);
		holder.nameText.setText(recipe.getName());
		holder.foodsText.setText(recipe.getFoodSummary());
		// Hiding first resets a recycled row that showed notes for an earlier recipe; null or
		// empty notes leave the line hidden.
		holder.notesText.setVisibility(View.GONE);
		if (recipe.getNotes() != null && recipe.getNotes().length() > 0) {
			holder.notesText.setVisibility(View.VISIBLE);
			// The notes are passed as the format argument of the label_notes string.
			holder.notesText.setText(String.format(context.getString(R.string.label_notes), recipe.getNotes()));
		}

		return convertView;
	}

	private class RecipeViewHolder {
		public TextView nameText;
		public TextView foodsText;
		public TextView notesText;
	}

}
