/*
 * Callback that decides, from a CSS keyword and a group-exists flag, whether a property passes.
 */
package app.document;

public interface PropertyFilter {

    boolean test(CssKeyword property, boolean groupExist);
}
