/*
 * An item of kind 8 that holds one character and counts as a delimiter only for that character.
 */
package app.document;

import app.render.Item2;

public final class CharLiteral extends Item2 {
    public char ch;

    public CharLiteral(char value) {
        super(8);
        this.ch = value;
    }

    @Override
    public boolean isDelim(char c) {
        return ch == c;
    }
}
