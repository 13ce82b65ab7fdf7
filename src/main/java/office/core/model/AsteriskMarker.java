/*
 * Marker style that always uses the asterisk character, passing false to the base style.
 */
package office.core.model;

public final class AsteriskMarker extends MarkerStyle {
    public AsteriskMarker() {
        super('*', false);
    }
}
