/*
 * Plain holder of two bytes named major and minor plus a byte array.
 */
package app.render;

public final class VersionData
{
    public byte major;
    public byte minor;
    public byte[] data;
}
