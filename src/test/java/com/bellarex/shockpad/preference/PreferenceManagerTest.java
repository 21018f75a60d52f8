package com.bellarex.shockpad.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {
    @Test
    public void smoke() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(39696, PreferenceManager.getInstance(context).connectModel.getConnectionPort());
    }
}
