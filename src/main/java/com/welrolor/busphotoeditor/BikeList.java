/*
 * Shows every image in the "Bikes" asset folder as a landscape cover-flow strip and passes the
 * tapped index to ImageEditing through the static position field. onCreate starts loading an
 * interstitial ad, creates the wake lock that onResume acquires and onPause releases, lists the
 * assets into the static bike_images, and then wires the strip and the back button. Both a tap on
 * an item and the back action finish this screen, and each shows the interstitial only if it has
 * already loaded.
 */
package com.welrolor.busphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.welrolor.utility.FancyCoverFlowSampleAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class BikeList extends Activity {

	/**
	 * Index of the last tapped item in bike_images. It is static so it can be read without an
	 * instance, and it stays 0 until the first tap.
	 */
	public static int position=0;
	ImageView btnBack;
	private AssetManager assetManager;
	/**
	 * Asset-relative image paths, rebuilt on each onCreate. If listing throws before the list is
	 * created, the field keeps its earlier value, which is null on the first run.
	 */
	public static ArrayList<String> bike_images;
	
	PowerManager.WakeLock mWakeLock;
	private FancyCoverFlow fancyCoverFlow;
	InterstitialAd entryInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bike_list);
		
		entryInterstitialAd = new InterstitialAd(BikeList.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in every onResume and released in every onPause.
		mWakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "My Tag");
		
		btnBack = (ImageView)findViewById(R.id.btnBack);
		
		assetManager = getAssets();
	       
        try {
            @SuppressWarnings("hiding")
			String[] imageNames = assetManager.list("Bikes");
            bike_images = new ArrayList<String>();
            for(String strImageName : imageNames) {
                // A file name "b1.png" becomes "Bikes/b1.png", because File.separator is "/" on
                // Android.
                String pathAssets = "Bikes" + File.separator + strImageName ;
                bike_images.add(pathAssets);
               
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        fancyCoverFlow = (FancyCoverFlow) this.findViewById(R.id.fancyCoverFlow);
        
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
				// arg2 is the adapter position, so it indexes bike_images directly.
				position=arg2;
				Intent intent = new Intent(BikeList.this,ImageEditing.class);
				startActivity(intent);
				// A finished activity leaves the back stack, so backing out of the editor does not
				// return to this list.
				finish();
				
				 // If the ad has not finished loading, nothing is shown and no retry is made.
				 if(entryInterstitialAd.isLoaded()){
		        		entryInterstitialAd.show();
		        	}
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
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
   	 // This runs after the activity is already finishing, so the ad appears over whatever screen
   	 // is next.
   	 if(entryInterstitialAd.isLoaded()){
    		entryInterstitialAd.show();
    	}
	}
	}
