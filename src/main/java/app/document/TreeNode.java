/*
 * Contract for a node linked to a parent and a next node, carrying an index and a level.
 */
package app.document;

public interface TreeNode {
    boolean isEmpty();

    void setNext(TreeNode node);


    int getIndex();

    void setIndex(int i);

    void setLevel(int i);

    void setParent(TreeNode node);


    TreeNode getParent();

    TreeNode getNext();

    int getLevel();

    void reset();
}
