/*
 * Checks the hall-of-fame screen against the test application's backend. A successful load fills
 * the list with three ranked rows, and a tap opens the ranking screen with that row's bean. An
 * expired session instead produces a toast and leaves the list empty. Both tests wait on the main
 * thread because the request answers in the background, and both expect the loading dialog closed
 * at the end.
 */
package im.varicom.colorful.activity.runing;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import im.varicom.colorful.TestColorfulApplication;
import im.varicom.colorful.bean.HofBean;
import im.varicom.company.pcom320.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HOFActivityTest {

    @Test
    public void showsTheCurrentWorldsRankingAndOpensARow() {
        HOFActivity activity = Robolectric.buildActivity(HOFActivity.class).setup().get();
        assertEquals(activity.getString(R.string.hof_title),
                ((TextView) activity.findViewById(R.id.navigationTitle)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.hof_list);
        // The rows arrive from a background request, so the main thread runs until the adapter has
        // any; checking the count at once would see zero.
        TestColorfulApplication.awaitMainThread(() -> list.getCount() > 0);

        assertEquals(3, list.getCount());
        assertEquals("1. 山道飞轮  1520.4 km", list.getItemAtPosition(0).toString());
        assertEquals("3. 追风骑士  412.0 km", list.getItemAtPosition(2).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(list).performItemClick(1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), next.getComponent().getClassName());
        // assertSame demands the identical row object the list holds, not an equal copy.
        assertSame(list.getItemAtPosition(1), (HofBean) next.getSerializableExtra("bean"));
    }

    @Test
    public void failingRequestTellsTheUser() {
        // Expiring the backend's sessions before the screen opens makes its first request fail.
        TestColorfulApplication.backend().expireSessions();
        HOFActivity activity = Robolectric.buildActivity(HOFActivity.class).setup().get();

        TestColorfulApplication.awaitMainThread(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.hof_list)).getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
