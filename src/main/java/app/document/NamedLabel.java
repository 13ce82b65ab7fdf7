/*
 * Label match whose confidence is the length of text, and whose match is textModel.
 */
package app.document;

import app.render.CharsetMatch;
import app.render.CharsetMatchBase;

public final class NamedLabel extends CharsetMatchBase {
    public String text = "?";
    public LabelModel textModel = new LabelModel("?");

    @Override
    public final int getConfidence() {
        // The default "?" gives confidence 1. Changing text does not change textModel.
        return this.text.length();
    }

    @Override
    public final CharsetMatch getMatch() {
        return this.textModel;
    }
}
