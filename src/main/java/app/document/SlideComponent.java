package app.document;

/**
 * A part of a slide: it belongs to the slide's document and tells its kind by a type code, which
 * each kind of part gives (SlideElement gives 18).
 */
public abstract class SlideComponent {
    public final Document2 slide;

    protected SlideComponent(Document2 slide) {
        this.slide = slide;
    }

    public abstract int getTypeCode();
}
