package app.document;

/**
 * Code provider whose code is always zero.
 */
public final class ZeroSizeSpacer extends CodeProviderBase {
	@Override
	public final int getCode() {
		return 0;
	}
}
