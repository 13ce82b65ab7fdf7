/*
 * A keyword with two names. It matches text at level 2 when either name matches through
 * KeywordBase.matches, and at level 0 otherwise.
 */
package app.document;

public final class Keyword extends KeywordBase implements Cloneable {
    public String primaryName;
    public String secondaryName;

    @Override
    public final KeywordBase copy() {
        try {
            // The clone keeps references to the same two name strings.
            return (KeywordBase) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final int matchLevel(String text) {
        if (KeywordBase.matches(text, this.primaryName) || KeywordBase.matches(text, this.secondaryName)) {
            return 2;
        }
        return 0;
    }
}
