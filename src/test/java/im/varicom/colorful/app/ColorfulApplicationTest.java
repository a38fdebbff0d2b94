package im.varicom.colorful.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ColorfulApplicationTest {

    @Test
    public void signsInOnceThenRestoresTheStoredSessionAtStart() {
        String token = ColorfulApplication.getToken();
        assertNotNull(token);
        assertEquals(20001L, (long) ColorfulApplication.getCurrentRole().getId());
        assertEquals("骑行", ColorfulApplication.getCurrentRole().getInterestName());

        ((ColorfulApplication) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(token, ColorfulApplication.getToken());
        assertEquals(20001L, (long) ColorfulApplication.getCurrentRole().getId());
    }
}
