// Stand-in for Google's ad service (no registry serves it): a banner view that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever loaded. */
    public void loadAd(AdRequest request) {
    }
}
