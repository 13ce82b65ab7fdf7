package app.document.shared;

/**
 * A paragraph outside lists and containers, tagged with its outline level (0 to 8 for heading
 * levels, a negative or body-text level for plain paragraphs).
 */
public final class HeadingElement extends ElementContainer {
    public final int level;

    public HeadingElement(int level) {
        this.level = level;
    }
}
