/*
 * Base for a property at the given path whose initial value is normal, built with false, and whose
 * values are checked by an OrMatcher of the italic, normal and oblique keywords and validMatcher.
 */
package app.document;

public abstract class StandardTypeBase extends ValuedProperty {
    public StandardTypeBase(String path) {
        super(path, false, CssKeyword.NORMAL, new StyleMatchers.OrMatcher(new PropertyFilter[]{new StyleMatchers.AnyOfMatcher(new CssKeyword[]{CssKeyword.ITALIC, CssKeyword.NORMAL, CssKeyword.OBLIQUE}), StyleMatchers.validMatcher}));
    }
}
