/*
 * Drives the GPS status screen under Robolectric and checks its two exits. The cancel control
 * closes the screen without starting anything. The go button shows a progress dialog, starts the
 * countdown screen and finishes itself. The second test keeps the ActivityController so it can run
 * the screen through pause, stop and destroy and then check that the dialog has closed.
 */
package im.varicom.colorful.activity.runing;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import im.varicom.company.pcom320.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GpsStatusActivityTest {

    @Test
    public void opensWithoutNavigationBarAndCancelCloses() {
        GpsStatusActivity activity = Robolectric.buildActivity(GpsStatusActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.navigationBar).getVisibility());

        activity.findViewById(R.id.cancel_page).performClick();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goOpensCountdownAndProgressEndsWithTheScreen() {
        ActivityController<GpsStatusActivity> controller = Robolectric.buildActivity(GpsStatusActivity.class).setup();
        GpsStatusActivity activity = controller.get();

        activity.findViewById(R.id.go_btn).performClick();

        // The progress dialog is the latest one shown; holding a reference lets the test check it
        // again after the screen is destroyed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountdownActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
    }
}
