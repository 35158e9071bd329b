package com.welrolor.utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the thumbnail of each overlay in the editor's strip.
 */
public class ThemeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FrameModel> frames;

	public ThemeAdapter(Context context, ArrayList<FrameModel> frames) {
		this.context = context;
		this.frames = frames;
	}

	@Override
	public int getCount() {
		return frames.size();
	}

	@Override
	public Object getItem(int position) {
		return frames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageResource(frames.get(position).getThumbId());
		return imageView;
	}
}
