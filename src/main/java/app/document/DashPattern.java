/*
 * Translates an integer style into a dash setting on an ImagePaint: styles 0 to 4 pass straight
 * through to setDashStyle, styles 5 to 10 hand one of six static float arrays to setDashArray, and
 * any other value throws IllegalArgumentException. As a Task it reports a size of 1 and duplicates
 * by copying only the style. Equality and hashing depend on the style alone, so two patterns with
 * the same style are interchangeable.
 */
package app.document;

import app.render.ImagePaint;
import app.render.MathUtil;

public final class DashPattern extends Task
{
    /**
     * The six arrays are filled once by the static initializer and are public and not final, so
     * whatever they hold when write runs is what the paint receives.
     */
    public static float[] dash4;
    public static float[] dash2;
    public static float[] dot2;
    public static float[] dashDot6;
    public static float[] dashDot4;
    public static float[] dash8;
    public int style;
    
    public DashPattern() {
        this.style = 0;
    }
    
    @Override
    public void write(final ImagePaint imagePaint) {
        switch (this.style) {
            case 0: {
                imagePaint.setDashStyle(0);
                return;
            }
            case 1: {
                imagePaint.setDashStyle(1);
                return;
            }
            case 2: {
                imagePaint.setDashStyle(2);
                return;
            }
            case 3: {
                imagePaint.setDashStyle(3);
                return;
            }
            case 4: {
                imagePaint.setDashStyle(4);
                return;
            }
            case 5: {
                imagePaint.setDashArray(DashPattern.dot2);
                return;
            }
            case 6: {
                imagePaint.setDashArray(DashPattern.dash2);
                return;
            }
            case 7: {
                imagePaint.setDashArray(DashPattern.dash8);
                return;
            }
            case 8: {
                imagePaint.setDashArray(DashPattern.dash4);
                return;
            }
            // Cases 9 and 10 appear out of order but map as labelled: 9 to dashDot4 and 10 to
            // dashDot6.
            case 10: {
                imagePaint.setDashArray(DashPattern.dashDot6);
                return;
            }
            case 9: {
                imagePaint.setDashArray(DashPattern.dashDot4);
                return;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
    
    @Override
    public int getSize() {
        return 1;
    }
    
    @Override
    public Task duplicate() {
        final DashPattern dashPattern = new DashPattern();
        dashPattern.style = this.style;
        return dashPattern;
    }
    
    @Override
    public boolean equals(final Object o) {
        return o == this || (MathUtil.sameClass(this, o) && ((DashPattern)o).style == this.style);
    }
    
    @Override
    public int hashCode() {
        // Equal patterns share a style and therefore a hash; for example style 0 hashes to 1 and
        // style 3 to 2.
        return this.style ^ 1;
    }
    
    static {
        DashPattern.dash4 = new float[] { 4.0f, 3.0f, 1.0f, 3.0f };
        DashPattern.dash2 = new float[] { 4.0f, 3.0f };
        DashPattern.dot2 = new float[] { 1.0f, 3.0f };
        DashPattern.dashDot6 = new float[] { 8.0f, 3.0f, 1.0f, 3.0f, 1.0f, 3.0f };
        DashPattern.dashDot4 = new float[] { 8.0f, 3.0f, 1.0f, 3.0f };
        DashPattern.dash8 = new float[] { 8.0f, 3.0f };
    }
}
