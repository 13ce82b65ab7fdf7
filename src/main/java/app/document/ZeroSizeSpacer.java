package app.document;

/**
 * Code provider whose size is always zero.
 */
public final class ZeroSizeSpacer extends CodeProviderBase {
	@Override
	public final int size() {
		return 0;
	}
}
