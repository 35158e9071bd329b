/*
 * Shows the same "Bikes" asset images as a cover-flow picker and returns the choice to the
 * activity that started it for a result. A tap stores the index in the static position and
 * finishes with RESULT_OK and an empty Intent. The back button takes the default back path with no
 * setResult, so the caller receives RESULT_CANCELED. A wake lock is held between onResume and
 * onPause.
 */
package com.welrolor.busphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.welrolor.utility.FancyCoverFlowSampleAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class BikelistSec extends Activity {

	/**
	 * This is a separate static from BikeList.position and holds the index picked on this screen.
	 */
	public static int position=0;
	ImageView btnBack;
	private AssetManager assetManager;
	public static ArrayList<String> bike_images;
	
	PowerManager.WakeLock mWakeLock;
	private FancyCoverFlow fancyCoverFlow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bikelist_sec);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired on each onResume and released on each onPause.
		mWakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "My Tag");
		
		btnBack = (ImageView)findViewById(R.id.btnBack);
		// This screen's layout uses its own cover-flow id, fancyCoverFlowSec.
		fancyCoverFlow = (FancyCoverFlow) this.findViewById(R.id.fancyCoverFlowSec);
		
		assetManager = getAssets();
	       
        try {
            @SuppressWarnings("hiding")
			String[] imageNames = assetManager.list("Bikes");
            // If list throws, this line is skipped, and the adapter below receives the earlier
            // list, or null on first creation.
            bike_images = new ArrayList<String>();
            for(String strImageName : imageNames) {
                String pathAssets = "Bikes" + File.separator + strImageName ;
                bike_images.add(pathAssets);
               
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        fancyCoverFlow.setAdapter(new FancyCoverFlowSampleAdapter(this,bike_images));
        fancyCoverFlow.setUnselectedAlpha(1.0f);
        fancyCoverFlow.setUnselectedSaturation(0.0f);
        fancyCoverFlow.setUnselectedScale(0.0f);
        fancyCoverFlow.setSpacing(0);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.5f);
        fancyCoverFlow.setActionDistance(FancyCoverFlow.ACTION_DISTANCE_AUTO);
        
        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				position=arg2;
				Intent intent = new Intent();
				// The Intent carries no extras, so the caller has to read the choice from the
				// static position.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
        
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
	}
}
