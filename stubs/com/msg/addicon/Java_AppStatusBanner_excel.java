// Stand-in for the maker's promo library (no registry serves it): the connectivity check, done for
// real through ConnectivityManager.
package com.msg.addicon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Java_AppStatusBanner_excel {

    private static Java_AppStatusBanner_excel instance;

    public static Java_AppStatusBanner_excel getInstance(Context context) {
        if (instance == null) {
            instance = new Java_AppStatusBanner_excel();
        }
        return instance;
    }

    /** True while the active network is connected. */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
