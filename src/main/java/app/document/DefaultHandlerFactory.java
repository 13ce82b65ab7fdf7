/*
 * A factory whose createFkp returns a new DefaultFkpHandler on each call.
 */
package app.document;

public final class DefaultHandlerFactory extends FkpWriter {

	@Override
	public final FkpBuilder createFkp() {
		return new DefaultFkpHandler();
	}

}
