/*
 * Two plain boolean flags, both false until set.
 */
package app.document;

public final class Flags4 {
	public boolean isSet;
	public boolean isDefault;
}
