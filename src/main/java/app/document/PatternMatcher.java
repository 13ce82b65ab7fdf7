/*
 * Builds date values from the slide's document properties date, converted to local time.
 * createPart reaches the slide through the state's parent and wraps the value in a HyperlinkBlock.
 * The static default factory builds the same value from a slide passed in. classify checks text
 * against the three switch escapes in escapeRules.
 */
package app.document;

import app.render.DateTimeHelper;
import app.render.Key;

public class PatternMatcher extends FieldState implements BookmarkAware {
    public static LayoutFactory defaultFactory = new DefaultFactory((byte) 0);
    public static final Key escapeRules = new Key("\\h", "\\s", "\\u");

    @Override
    public final LoadResult createPart() {
        Document2 slide = this.state.parent.getSlide();
        DateValue value = new DateValue(DateTimeHelper.toLocal(slide.properties.getDate()));
        return new HyperlinkBlock(this, value);
    }

    public static final class DefaultFactory implements LayoutFactory {
        @Override
        public final BoolValue create(Document2 slide, SwitchSource context) {
            return new DateValue(DateTimeHelper.toLocal(slide.properties.getDate()));
        }

        public DefaultFactory(byte marker) {
        }
    }

    @Override
    @Deprecated
    public int classify(String text) {
        int match = escapeRules.match(text);
        // Any of the first three match results counts as a hit and gives 1; every other result
        // gives 0.
        return (match == 0 || match == 1 || match == 2) ? 1 : 0;
    }
}
