package app.render;

/** A piece of text of one kind (0 word, 1 blank, 2 line break, 3 ideographic) in one font. */
public abstract class RunItem {
    public abstract int getKind();

    public abstract double getWidth();
}
