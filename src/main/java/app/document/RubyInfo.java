package app.document;

/**
 * The ruby settings a run carries as property 885 (w:rubyPr); alignment is the ruby text's
 * alignment code, which the saver hands to the math group it builds for the ruby.
 */
public final class RubyInfo {
    public int alignment;
}
