/*
 * Mutable boolean holder whose enabled field starts at the constructor value.
 */
package app.document;

public final class Toggle {
    public boolean enabled;

    public Toggle(boolean value) {
        this.enabled = value;
    }
}
