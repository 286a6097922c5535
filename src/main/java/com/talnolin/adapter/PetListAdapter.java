/*
 * Shows one row per pet map, with its name and a space-joined line of category, class and age. The
 * adapter itself is the click listener for every row. A tap opens the pet editor in edit mode for
 * the id kept in the row's tag.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnolin.R;
import com.talnolin.activity.SettingsEditPetInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the user's pets; tapping one opens it in the pet editor.
 */
public class PetListAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	private ArrayList<Map<String, Object>> pets;

	public PetListAdapter(Activity activity, ArrayList<Map<String, Object>> pets) {
		this.activity = activity;
		this.pets = pets;
	}

	@Override
	public int getCount() {
		return pets.size();
	}

	@Override
	public Object getItem(int position) {
		return pets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.settings_pets_list_item, null);
			// The listener is attached only when a view is inflated. That is enough because
			// onClick reads the pet id from the tag, which every bind sets again.
			view.setOnClickListener(this);
		}
		// Values are joined by string concatenation, so a missing key shows as the text "null" in
		// the info line.
		Map<String, Object> pet = pets.get(position);
		((TextView) view.findViewById(R.id.txt_pet_name)).setText((String) pet.get("petname"));
		((TextView) view.findViewById(R.id.txt_pet_info)).setText(pet.get("petcate") + " "
				+ pet.get("petclass") + " " + pet.get("petage"));
		// The tag holds the pet id that onClick casts back to Integer; a non-Integer "petid" fails
		// only when the row is tapped.
		view.setTag(pet.get("petid"));
		return view;
	}

	// 编辑宠物，和添加一样关闭列表
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingsEditPetInfo.class);
		// Read at click time, so a recycled row opens the pet it is showing now.
		intent.putExtra("petid", (Integer) v.getTag());
		intent.putExtra("petaction", "edit");
		activity.startActivity(intent);
		activity.finish();
	}
}
