package app.document;

public final class CharLiteral extends Item2 {
    public char ch;

    public CharLiteral(char value) {
        // Every character literal is created with item type 8.
        super(8);
        this.ch = value;
    }
}
