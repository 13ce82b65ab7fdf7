/*
 * Field whose value is the total from the document summary, produced both by the factory for a
 * given document and by createPart for the host's slide, where it is wrapped in a HyperlinkBlock.
 */
package app.document;

public class NumericField extends FieldState {
	public static final class NumericFieldFactory implements LayoutFactory {
		public NumericFieldFactory(byte marker) {
		}

		@Override
		public final BoolValue create(Document2 slide, SwitchSource switches) {
			return new NumberValue(slide.summary.getTotal());
		}

	}

	public static LayoutFactory factory = new NumericFieldFactory((byte) 0);

	@Override
	public final LoadResult createPart() {
		Document2 slide = this.state.host.getSlide();
		NumberValue number = new NumberValue(slide.summary.getTotal());
		return new HyperlinkBlock(this, number);
	}
}
