package com.welrolor.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A list that scrolls sideways, for the editor's overlay strip.
 */
public class HorizontalListView extends Gallery {

	/**
	 * Only the constructor that layout inflation calls is given.
	 */
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
