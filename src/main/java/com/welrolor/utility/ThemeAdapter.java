/*
 * Binds each FrameModel to an ImageView showing its thumbnail resource, reusing the view the strip
 * passes back. Only the thumbnail id is read here.
 */
package com.welrolor.utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the thumbnail of each overlay in the editor's strip.
 */
public class ThemeAdapter extends ArrayAdapter<FrameModel> {

	public ThemeAdapter(Context context, ArrayList<FrameModel> frames) {
		super(context, 0, frames);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
		// getThumbId must be a drawable resource id, and it is loaded on every bind.
		imageView.setImageResource(getItem(position).getThumbId());
		return imageView;
	}
}
