package com.welrolor.utility;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The frames of the cover flow, each an asset path such as "Bikes/a.png" shown as its picture.
 */
public class FancyCoverFlowSampleAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> images;

	public FancyCoverFlowSampleAdapter(Context context, ArrayList<String> images) {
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
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		int width = (int) (240 * context.getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new Gallery.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		try {
			InputStream inputStream = context.getAssets().open(images.get(position));
			imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageView;
	}
}
