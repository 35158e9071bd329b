package com.welrolor.busphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachHomeButtonStartsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup home = (ViewGroup) activity.findViewById(R.id.advGrid).getParent();

        home.getChildAt(0).performClick();
        assertEquals(BikeList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.getChildAt(1).performClick();
        assertEquals(MyWork.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
