/*
 * Fills each cell of the promoted-app grid, reusing a recycled cell when the list offers one. It
 * sets the app's name and starts an asynchronous icon load into the cell.
 */
package com.vellavik.blurphotoeditor.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vellavik.blurphotoeditor.R;

import java.util.ArrayList;

/**
 * Grid cells for the promoted apps: the app's name and its icon, loaded from at_attachment.
 */
public class AppGridAdapter extends ArrayAdapter<AppInfo> {
	private final int layout;

	public AppGridAdapter(Context context, int layout, ArrayList<AppInfo> apps) {
		super(context, layout, apps);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		// Only a fresh cell is inflated. The layout passed in must hold the appname and app_icon
		// views that every cell is searched for.
		if (cell == null) {
			cell = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		AppInfo app = getItem(position);
		((TextView) cell.findViewById(R.id.appname)).setText(app.getAppName());
		Picasso.with(getContext()).load(app.getAttachment()).into((ImageView) cell.findViewById(R.id.app_icon));
		return cell;
	}
}
