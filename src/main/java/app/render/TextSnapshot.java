package app.render;

import java.util.ArrayList;

/** The pattern a text buffer holds when it is built. */
public class TextSnapshot extends PatternString {
    public TextSnapshot(ArrayList<Element3> elements) {
        super(new ArrayList<>(elements));
    }
}
