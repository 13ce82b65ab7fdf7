package app.document;

/**
 * Tests an element of a read context.
 */
public abstract class ElementMatcher {
   /**
    * Returns whether the element passes this matcher's test.
    */
   public abstract boolean matches(ReaderContext el);
}
