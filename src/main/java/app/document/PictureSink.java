/*
 * Exposes picture bytes and position, with a settable listener and enabled flag.
 */
package app.document;

public interface PictureSink
{
    void setListener(final ImageProperties listener);
    
    void setEnabled(final boolean enabled);
    
    app.render.PlanePoint getPosition();
    
    byte[] getBytes();
}
