package app.document;

/**
 * A reader that has a style open and hands out that style's run (character) and paragraph
 * property sets.
 */
public interface StylePropertySource {
    DocProperties getCharProps();

    Block getParaProps();
}
