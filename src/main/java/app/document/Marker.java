/*
 * An empty marker interface that declares no methods.
 */
package app.document;

public interface Marker {}
