/*
 * Tests run MainActivity under Robolectric and check the promo grid, which lists the apps named in
 * the system properties "promo.packages" and "promo.names" (as returned by
 * Java_URLsearchBanner_excel) but leaves out those already installed. Before each test,
 * Java_Utils.load is reset and AsyncTasks are made to run inline, so the fetch is done by the time
 * startHome idles the main looper. After each test, both properties are cleared so a list cannot
 * carry over into the next test.
 */
package com.welrolor.busphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrolor.utility.Java_Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromoGridTest {

    @Before
    public void newProcess() {
        // the promo list is fetched once a process
        Java_Utils.load = false;
        // Running each task's background work on the calling thread makes the fetch synchronous;
        // without this its result could arrive after startHome has already returned the grid.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * System properties are JVM-wide. Leaving them set would give
     * noListFromTheServerLeavesTheGridEmpty a list it expects not to get.
     */
    @After
    public void clearPromoLists() {
        System.clearProperty("promo.packages");
        System.clearProperty("promo.names");
    }

    /**
     * setup() creates, starts and resumes the activity. idle() then runs whatever was posted to
     * the main looper, such as the fetch's result handler, before the grid is read.
     */
    private GridView startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) activity.findViewById(R.id.advGrid);
    }

    @Test
    public void gridShowsAppsNotInstalledAndATapOpensTheirStorePage() {
        // Three apps are offered and org.example.a is installed below, so the grid should hold two
        // cells: B at position 0 and C at position 1.
        System.setProperty("promo.packages", "org.example.a,org.example.b,org.example.c");
        System.setProperty("promo.names", "A,B,C");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.a";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        GridView grid = startHome();
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        View cellB = adapter.getView(0, null, grid);
        View cellC = adapter.getView(1, null, grid);
        assertEquals("B", ((TextView) cellB.findViewById(R.id.title)).getText().toString());
        assertEquals("C", ((TextView) cellC.findViewById(R.id.title)).getText().toString());
        // Only the start of the URI is checked, so anything after the icon's file name passes.
        String iconUri = ImageLoader.getInstance().getLoadingUriForView((ImageView) cellB.findViewById(R.id.icon));
        assertTrue(iconUri, iconUri.startsWith("http://localhost:8089/icons/org.example.b.png"));

        // A tap on C's cell should start a VIEW intent at C's store page; Robolectric records it
        // on the application rather than launching anything.
        cellC.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.example.c", store.getDataString());
    }

    @Test
    public void offlineAsksForInternetAndFetchesNothing() {
        System.setProperty("promo.packages", "org.example.b");
        System.setProperty("promo.names", "B");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Java_AppStatusBanner_excel.isOnline returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        GridView grid = startHome();
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        // load staying false means nothing was fetched, so a later start would try again.
        assertFalse(Java_Utils.load);
        assertNull(grid.getAdapter());
    }

    @Test
    public void noListFromTheServerLeavesTheGridEmpty() {
        // Neither property is set, so both getters return null, as a failed fetch would; the grid
        // should get no adapter.
        GridView grid = startHome();
        assertFalse(Java_Utils.packageisLoad);
        assertNull(grid.getAdapter());
    }
}
