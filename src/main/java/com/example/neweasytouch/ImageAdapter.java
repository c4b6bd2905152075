/*
 * Supplies a grid of app icons from a list of PInfo and turns an icon tap into saving that app's
 * package name into a chosen favourites slot of MyDB. The caller sets favPosition to the target
 * slot before the grid is used. A tap on an app not yet saved, with a slot set, stores it, clears
 * the slot to -1 and calls back into the EasyTouchService that must be the context.
 */
package com.example.neweasytouch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import belbenor.easytouch.R;

public class ImageAdapter extends BaseAdapter {
	private Context context;
	ArrayList<PInfo> appinfo;
	public static int griditem;
	MyDB database;
	public ImageAdapter(Context c, ArrayList<PInfo> appinfo, MyDB database) {
		context = c;
		this.appinfo = appinfo;
		this.database=database;
	}

	public int getCount() {
		return appinfo.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	// create a new grid item view for each item referenced by the Adapter
	public View getView(final int position, View convertView, ViewGroup parent) {
		View grid = convertView;
		// A recycled view is reused as is; its icon and click listener are replaced below, so a
		// tap always refers to the current position.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// UI Setup for each item
			grid = li.inflate(R.layout.griditem, null);
		}
		ImageView imageView = (ImageView) grid.findViewById(R.id.grid_item_image);
		imageView.setImageDrawable(appinfo.get(position).getIcon());
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// -1 means no slot is chosen, so a tap then only warns if the app is already saved
				// and otherwise does nothing.
				if (!database.isAppExists(appinfo.get(position).getPname()) && getFavPosition() != -1) {
					// When select returns an empty string, the slot gets a new row with insert;
					// any other value is overwritten with update.
					if (database.select(getFavPosition()).equals(""))
						database.insert(getFavPosition(), appinfo.get(position).getPname());
					else
						database.update(getFavPosition(), appinfo.get(position).getPname());
					// Clearing the slot stops a second tap from writing into the same slot again.
					setFavPosition(-1);
					((EasyTouchService) context).onFavClick();
				} else if (database.isAppExists(appinfo.get(position).getPname())) {
					Toast.makeText(context, "This app is already saved in favourites.", Toast.LENGTH_LONG).show();
				}
			}
		});
		grid.setFocusable(true);
		grid.setFocusableInTouchMode(true);
		return grid;
	}
	/**
	 * Starts at 0 until setFavPosition is called, so slot 0 is the target by default.
	 */
	int favPosition;
	public int getFavPosition() {
		return favPosition;
	}
	public void setFavPosition(int favPosition) {
		this.favPosition = favPosition;
	}
	public ArrayList<PInfo> getAppinfo() {
		return appinfo;
	}
	public void setAppinfo(ArrayList<PInfo> appinfo) {
		this.appinfo = appinfo;
	}
}
