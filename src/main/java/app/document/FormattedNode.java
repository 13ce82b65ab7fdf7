/*
 * A FieldState node whose range spec comes from ImageDecoder.createEvent applied to this node.
 */
package app.document;

public class FormattedNode extends FieldState {
    @Override
    public final Event getRangeSpec() { return ImageDecoder.createEvent(this); }
}
