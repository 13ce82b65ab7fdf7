/*
 * Abstract unit that can be duplicated, reports a size and writes itself to an ImagePaint.
 */
package app.document;

import app.render.ImagePaint;

public abstract class Task {
    public abstract Task duplicate();

    public abstract int getSize();

    public abstract void write(ImagePaint paint);
}
