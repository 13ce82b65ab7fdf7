package app.document;

/**
 * The settings of a text flow (FlowSource.settings): a nonzero linkMode makes every part of the flow
 * count as the same parent (LinkedBlock.isSameParent). Nothing in the tree creates it yet.
 */
public final class FlowSettings {
    public int linkMode;
}
