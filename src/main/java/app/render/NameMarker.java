package app.render;

/**
 * Marker interface implemented by name-related ASN.1 wrappers.
 */
public interface NameMarker
{
}
