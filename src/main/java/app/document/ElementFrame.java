package app.document;

/**
 * One entry of the HTML import's element stack: the element being converted, and whether the list
 * started around it goes on in the content that follows it (HtmlTreeBuilder lets a non-li
 * element outside a list container continue the list of the frame below the top).
 */
public final class ElementFrame {
    public final HtmlElement element;
    public boolean listContinues;

    public ElementFrame(HtmlElement element, boolean listContinues) {
        this.element = element;
        this.listContinues = listContinues;
    }
}
