/*
 * Field run whose part is a HyperlinkBlock around a zero DefaultBoolValue. isFieldKeyword returns
 * 1 for \k and \m and 0 otherwise, and RunFactory also yields a zero value for any non-null state.
 */
package app.document;

import app.render.Key;

public class RtfFieldRun extends FieldState implements BookmarkAware {
    public static final Key fieldKeywords = new Key("\\k", "\\m");
    public static LayoutFactory runFactory = new RunFactory((byte) 0);

    public static final class RunFactory implements LayoutFactory {
        public RunFactory(byte b) {
        }

        @Override
        public final BoolValue create(Document2 state, SwitchSource source) {
            if (state == null) {
                throw new NullPointerException();
            }
            return new DefaultBoolValue(0);
        }
    }

    @Override
    @Deprecated
    public int isFieldKeyword(String name) {
        int idx = fieldKeywords.indexOf(name);
        if (idx == 0 || idx == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public final LoadResult createPart() {
        Document2 slide = state.context.currentSlide();
        // getLayout runs before the null check on the current slide, so it is still called when
        // the method then throws.
        getLayout();
        if (slide == null) {
            throw new NullPointerException();
        }
        DefaultBoolValue value = new DefaultBoolValue(0);
        return new HyperlinkBlock(this, value);
    }
}
