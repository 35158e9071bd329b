package com.welrolor.utility;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The saved pictures of My Work, each cell the picture at that file path.
 */
public class ImageAdapter extends ArrayAdapter<String> {

	public ImageAdapter(Context context, ArrayList<String> paths) {
		super(context, 0, paths);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
		int height = (int) (120 * getContext().getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		// Fills the 120 dp cell, cropping what does not fit.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// a quarter of the size each way is enough for a cell
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A 4000 by 3000 photo decodes as 1000 by 750, a sixteenth of the pixels.
		options.inSampleSize = 4;
		imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
		return imageView;
	}
}
