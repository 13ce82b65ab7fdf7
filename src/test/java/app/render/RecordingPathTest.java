package app.render;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordingPathTest {
    @Test
    public void transformingCopyLeavesOriginalSegmentsAlone() {
        RecordingPath original = new RecordingPath();
        original.moveTo(1, 2);
        RecordingPath copy = new RecordingPath(original);
        Matrix matrix = new Matrix();
        matrix.setTranslate(10, 20);
        copy.transform(matrix);

        assertArrayEquals(new float[] {1, 2}, original.getSegments().get(0).getPoints(), 0f);
        assertArrayEquals(new float[] {11, 22}, copy.getSegments().get(0).getPoints(), 0f);
    }
}
