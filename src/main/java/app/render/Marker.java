/*
 * An empty interface that declares no methods or constants.
 */
package app.render;

public interface Marker {
}
