/*
 * Adapts a list of banner image URLs. Count, item and id all come straight from the list position,
 * and each page is an ImageView that Picasso fills asynchronously.
 */
package com.vellavik.blurphotoeditor.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages of the new-app banner carousel: one ImageView a banner image URL.
 */
public class BannerPagerAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> images;

	public BannerPagerAdapter(Context context, ArrayList<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is made on every call and convertView is not reused. CENTER_CROP fills
		// the page and cuts off whatever overhangs.
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Picasso.with(context).load(images.get(position)).into(page);
		return page;
	}
}
