package im.varicom.colorful.av;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class YuvConvertUtilsTest {

    /** NV21 6 x 2: Y 0..11, then V and U of three 2 x 2 blocks (20, 21), (22, 23), (24, 25). */
    private static final byte[] NV21 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 20, 21, 22, 23, 24, 25};

    @Test
    public void cropsTheRightFourColumnsAndTurnsThemClockwiseForTheBackCamera() {
        byte[] i420 = new byte[12];
        assertEquals(0, YuvConvertUtils.convertToI420(NV21, 6, 2, 2, 0, 4, 2, 90, i420, 1));
        assertArrayEquals(new byte[]{8, 2, 9, 3, 10, 4, 11, 5, 23, 25, 22, 24}, i420);
    }

    @Test
    public void turnsThreeQuartersForTheFrontCamera() {
        byte[] i420 = new byte[12];
        assertEquals(0, YuvConvertUtils.convertToI420(NV21, 6, 2, 2, 0, 4, 2, 270, i420, 1));
        assertArrayEquals(new byte[]{5, 11, 4, 10, 3, 9, 2, 8, 25, 23, 24, 22}, i420);
    }
}
