/*
 * Robolectric tests of the home screen's buttons and of the screen-on lock. The first checks which
 * activity each of the first two home buttons starts. The second builds each of five screens, then
 * checks that the newest wake lock is held after setup and released after a pause.
 */
package com.welrolor.busphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.PowerManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachHomeButtonStartsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The buttons are found as children of advGrid's parent, so they must stay its first two
        // children, in this order.
        ViewGroup home = (ViewGroup) activity.findViewById(R.id.advGrid).getParent();

        home.getChildAt(0).performClick();
        assertEquals(BikeList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.getChildAt(1).performClick();
        assertEquals(MyWork.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachScreenHoldsTheScreenOnOnlyWhileInFront() {
        Class<?>[] screens = { MainActivity.class, BikeList.class, BikelistSec.class, ImageEditing.class, MyWork.class };
        for (Class<?> screen : screens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            // The latest lock made, so each screen must create its own lock while it is set up.
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            assertTrue(screen.getName(), lock.isHeld());
            // The pause, resume, pause cycle must run without error and leave that lock released.
            controller.pause().resume().pause();
            assertFalse(screen.getName(), lock.isHeld());
        }
    }
}
