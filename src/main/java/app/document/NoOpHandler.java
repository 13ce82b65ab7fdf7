/*
 * Handler that ignores every handle call and reports itself unsupported.
 */
package app.document;

public final class NoOpHandler extends HandlerBase {

	@Override
	public final void handle(MeasureValue fl, MeasureValue ch, Engine obj) {}

	@Override
	public final boolean isSupported() {
		return false;
	}
}
