package app.document;

/**
 * A container box whose content flows through a FlowLayout of linked parts: LinkedBlock.isSameParent
 * tests a box for it before comparing the flow sources of this part and the previous one.
 * Nothing in the tree implements it yet.
 */
public interface FlowContainer {
}
