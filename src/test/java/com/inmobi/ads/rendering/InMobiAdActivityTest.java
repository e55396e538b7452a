/*
 * Drives the full-screen ad activity through Robolectric and clicks its close button. The first
 * test checks that the activity finishes and the ad view leaves the window. The second clears the
 * ad field and checks that the click still finishes the activity and logs an error under the tag
 * InMobi.
 */
package com.inmobi.ads.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public final class InMobiAdActivityTest {
    @Test
    public void closeButtonFinishesTheActivityAndTakesTheAdOffTheScreen() {
        final InMobiAdActivity activity = Robolectric.buildActivity(InMobiAdActivity.class).setup().get();
        final View content = activity.ad.view;
        assertTrue(content.isAttachedToWindow());
        activity.findViewById(android.R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(content.isAttachedToWindow());
    }

    @Test
    public void anErrorInClosingTheAdIsLoggedAndTheActivityStillFinishes() {
        final InMobiAdActivity activity = Robolectric.buildActivity(InMobiAdActivity.class).setup().get();
        // With no ad set, the test expects the click to log the error and still finish the
        // activity.
        activity.ad = null;
        activity.findViewById(android.R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("SDK encountered unexpected error in processing close request", ShadowLog.getLogsForTag("InMobi").get(0).msg);
    }
}
