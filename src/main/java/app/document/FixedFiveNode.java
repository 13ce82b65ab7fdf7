/*
 * CloneableBase subclass whose getCode always reports the code 5.
 */
package app.document;

public final class FixedFiveNode extends CloneableBase {
	@Override
	public final int getCode() {
		return 5;
	}
}
