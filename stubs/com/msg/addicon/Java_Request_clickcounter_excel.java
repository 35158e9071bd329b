// Stand-in for the maker's click-count request (no registry serves its library, and its server
// can't be reached): a task that sends nothing.
package com.msg.addicon;

import android.os.AsyncTask;

public class Java_Request_clickcounter_excel extends AsyncTask<Void, Void, Void> {

    public Java_Request_clickcounter_excel(String packageName, String fromPackage, String kind) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
