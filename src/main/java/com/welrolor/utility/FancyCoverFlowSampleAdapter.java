/*
 * Gives each cover-flow slot an ImageView, 240dp wide and as tall as the gallery, reusing the view
 * the gallery passes back. On every call it decodes the asset at that position afresh, with no
 * cache. Paths are relative to the app's assets folder.
 */
package com.welrolor.utility;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The frames of the cover flow, each an asset path such as "Bikes/a.png" shown as its picture.
 */
public class FancyCoverFlowSampleAdapter extends ArrayAdapter<String> {

	public FancyCoverFlowSampleAdapter(Context context, ArrayList<String> images) {
		super(context, 0, images);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
		int width = (int) (240 * getContext().getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new Gallery.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		try {
			// On an IOException the error is only logged. A recycled cell then keeps the bitmap it
			// last held, and a new cell stays empty.
			InputStream inputStream = getContext().getAssets().open(getItem(position));
			imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageView;
	}
}
