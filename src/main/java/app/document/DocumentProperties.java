/*
 * Declares the getters and setters a document properties object exposes. They cover integer
 * counts, indexes, modes and sizes, raw data bytes, a ratio and an offset, an enabled flag, and
 * foreground and background colors.
 */
package app.document;

import app.render.Color2;

public interface DocumentProperties {
    int getColumnCount();

    int getCount();

    int getDepth();

    int getFlagsValue();

    byte[] getData();

    double getRatio();

    boolean isEnabled();

    Color2 getForeground();

    void setForeground(Color2 color);

    Color2 getBackground();

    void setEnabled(boolean enabled);

    void setRatio(double ratio);

    int getLength();

    int getMode();

    int getIndex();

    void setCount(int count);

    double getOffset();

    void setMode(int mode);

    int getRow();

    int getType();

    void setIndex(int index);

    int getWidth();

    int getStyle();
}
