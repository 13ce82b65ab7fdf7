/*
 * Slide component built on a Document2 that reports type code 18.
 */
package app.document;

public final class SlideElement extends SlideComponent {
    public SlideElement(Document2 slide) {
        super(slide);
    }

    @Override
    public final int getTypeCode() {
        return 18;
    }
}
