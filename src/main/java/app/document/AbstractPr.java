package app.document;

/**
 * Paragraph property values seen from the other writing direction.
 */
public final class AbstractPr {

    private AbstractPr() {
    }

    /**
     * A paragraph alignment (key 1020: 0 left, 1 center, 2 right, 3 justified, ...) mirrored for a
     * right-to-left paragraph, as PropertyMapper maps the start and end indents there: left and right
     * change places, every other alignment stays.
     */
    public static int mapAngle(int alignment) {
        switch (alignment) {
            case 0:
                return 2;
            case 2:
                return 0;
            default:
                return alignment;
        }
    }
}
