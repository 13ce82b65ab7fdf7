/*
 * Contract for navigating a tree of named nodes through parent, sibling and child links, and for
 * reading keyed values, with lookupName taking a default.
 */
package app.document;

public interface LocaleTree {

    String lookupName(String key, String defaultValue);

    LocaleTree[] getChildren();

    LocaleTree getParent();

    LocaleTree getNextSibling();

    boolean isEmpty();

    String getValue(String key);

    String getLanguage();

    LocaleTree getPreviousSibling();

    String getName();

    LocaleTree getNextChild();

    String getDisplayName();

    String getTag();

    String[] getKeys();
}
