package app.document;

/**
 * Handles group with known control words and text.
 */
public interface ControlWordHandler
{
    /**
     * Tries to handle group.
     *
     * @param value Control word.
     *  
     * @return true if group is handled, false otherwise.
     */
    boolean tryHandle(ParserToken value);

    /**
     * Indicates start of new group.
     * @param value Group start token.
     */
    void beginGroup(ParserToken value);
}
