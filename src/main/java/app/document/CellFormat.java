/*
 * Holds mutable cell layout and state values; the constructor sets mode to 4 and ratio to 0.5, and
 * every other field keeps its Java default.
 */
package app.document;

import app.render.Matrix2;

public final class CellFormat{
    public boolean selected;
    public boolean partial;
    public float x;
    public float height;
    public float width;
    public float ratio;
    public int mode;
    public boolean locked;
    public Matrix2 style;
    public boolean wrapped;
    public boolean readOnly;
    public boolean hidden;
    public boolean visible;
    public float y;

    public final boolean isUnlocked(){
        return !this.locked;
    }
    /**
     * A locked cell that is also partial does not count here.
     */
    public final boolean isLockedNotPartial(){
        return this.locked&&!this.partial;
    }

    public CellFormat(){
        this.mode=4;
        this.ratio=0.5f;
    }
}
