package app.document;

/**
 * What style matching and layout ask of an element node: its names and attributes, its element
 * neighbours, and how its content flows.
 */
public interface ElementInfo extends NodeInfo {
    String getTag();

    String getName();

    String getDisplayName();

    String getLanguage();

    String getAttribute(String name);

    String lookupName(String name, String defaultValue);

    String[] getKeys();

    NodeInfo getParentElement();

    NodeInfo[] getChildElements();

    NodeInfo getFirstElementChild();

    NodeInfo getNextElementSibling();

    NodeInfo getPreviousElementSibling();

    boolean isSelfClosing();

    boolean isTemplateRoot();

    boolean isPreformatted();

    boolean isBlockContent();

    boolean hasBlockChild();

    boolean containsInline();

    boolean hasInlineContent();

    boolean hasSingleElementChild();

    boolean isFirstOnLine();

    boolean isLastOnLine();
}
