/*
 * Declares no methods, so implementing it only tags a type.
 */
package app.render;

public interface Marker2 {
}
