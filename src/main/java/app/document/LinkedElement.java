package app.document;

/**
 * An element of a doubly linked run list (the Markdown inline delimiter runs, DelimiterRun): its
 * neighbours, its index in the list (Integer.MIN_VALUE once detached) and a tag the parser sets.
 */
public interface LinkedElement {
    LinkedElement getPrevious();

    void setPrevious(LinkedElement previous);

    LinkedElement getNext();

    void setNext(LinkedElement next);

    int getIndex();

    void setIndex(int index);

    int getTag();

    void setTag(int tag);

    /** Takes the element out of its list. */
    void detach();

    boolean isDetached();
}
