/*
 * Supplies the fixed code 10 through CodeProviderBase's getCode.
 */
package app.document;

public final class CodeProviderTen extends CodeProviderBase {
	@Override public final int getCode() {
		return 10;
	}
}
