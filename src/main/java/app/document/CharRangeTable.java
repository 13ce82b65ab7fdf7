package app.document;

/**
 * Bidirectional character classes of text.
 */
public final class CharRangeTable {
    private CharRangeTable() {
    }

    /**
     * The direction of the first strong character: 1 for left-to-right, 2 for right-to-left
     * (Hebrew or Arabic), 0 when the text has no strong character.
     */
    public static int firstStrongType(String text) {
        if (text == null) {
            return 0;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            switch (Character.getDirectionality(cp)) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    return 1;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    return 2;
                default:
                    break;
            }
            i += Character.charCount(cp);
        }
        return 0;
    }
}
