/*
 * Decodes ImageEditing.resultingfile at full size once, in onCreate, and shows it. That static
 * field must already be set. A later save shows only when this screen is created again.
 */
package com.welrolor.busphotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture that ImageEditing has just saved.
 */
public class Show_Image extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		ImageView ivShow = (ImageView) findViewById(R.id.iv_show);
		ivShow.setImageBitmap(BitmapFactory.decodeFile(ImageEditing.resultingfile.getAbsolutePath()));
	}
}
