package app.render;

import java.util.ArrayList;

/** A node of a binary space partition: the faces on its plane and the subtrees before and behind it. */
public class SplitNode {
    public final ArrayList<Face> faces = new ArrayList<>();
    public SplitNode front;
    public SplitNode back;
}
