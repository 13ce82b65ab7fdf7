package app.render;

import java.util.ArrayList;

/**
 * Builds a derived tree from another element tree.
 *
 * <p>Each node of the derived tree carries the transform of its source node combined with the
 * transforms of all its ancestors.
 */
public final class TreeWriter extends Visitor4 {
  /** The scope stack. */
  public SimpleStack<Matrix2> scopeStack;

  /** The node stack. */
  public SimpleStack<Builder> nodeStack = new SimpleStack<>();

  /** Initializes a new instance of the {@link TreeWriter} class. */
  public TreeWriter() {
    // Root identity scope and root group keep both stacks non-empty, so peeks at top level never
    // fail.
    scopeStack = new SimpleStack<>();
    scopeStack.push(new Matrix2());
    nodeStack.push(new Builder());
  }

  /** Adds a copy of the reference whose bounds are transformed by the current scope. */
  @Override
  public final void resolveName(ResourceReference node) {
    // transform the reference's bounds by the current scope
    Bounds combined = currentScope().transformBounds(node.bounds());
    // create a new resource reference node from the transformed bounds

    ResourceReference build =
        new ResourceReference(combined.origin(), combined.extent(), node.resource, node.options);
    // append this reference node to the current derived node
    currentNode().addChild(build);
  }

  @Override
  public final void visitText(TextRun node) {
    enterScope(node.matrix);
    // The pushed scope is a fresh clone, so after it is popped the run keeps it as its own matrix.
    TextRun run = (TextRun) node.duplicate();

    run.matrix = currentScope();

    boolean clipFlag = node.clip != null;
    if (clipFlag) {
      ArrayList<Builder> clipStack = new ArrayList<>();
      PaintFactory clip = run.clip;

      // Push an unchanged copy of the current scope for the clip group.
      enterScope(null);
      Builder clipGroup = new Builder();

      // The clip is copied before it is transformed, so the object reached from the run is not
      // changed in place.
      clipGroup.clip = clip == null ? null : clip.copy();
      if (clipGroup.clip != null) {
        clipGroup.clip.transform(currentScope());
      }

      currentNode().addChild(clipGroup);
      nodeStack.push(clipGroup);

      // If we have a clip, remove it from the current node.  The clip is
      // handled by the new clip group that was just created.
      run.clip = null;
    }

    // A clipped run lands inside its new clip group, otherwise under the current node.
    currentNode().addChild(run);
    if (clipFlag) {
      // Pops go in reverse order of the pushes.
      nodeStack.pop();
      scopeStack.pop();
    }

    scopeStack.pop();
  }

  /** Pushes a new group node onto the stack and makes it current. */
  @Override
  public final void visitLayer(Builder node) {
    pushNode(node);
  }

  /**
   * Pushes the new node.
   *
   * @param node the node.
   */
  public final void pushNode(Builder node) {
    enterScope(node.transform);
    Builder group = new Builder();

    group.clip = node.clip == null ? null : node.clip.copy();
    if (group.clip != null) {
      group.clip.transform(currentScope());
    }

    currentNode().addChild(group);
    nodeStack.push(group);
  }

  /** Pops the current node and its scope off their stacks. */
  @Override
  public final void visitGroupEnd(Builder builder) {
    // Must pair with pushNode, which pushed one node and one scope.
    nodeStack.pop();
    scopeStack.pop();
  }

  @Override
  public final void visitPath(PathNode node) {
    enterScope(node.transform);

    PathNode geometry = node.cloneNode();
    // The accumulated scope is written into the geometry itself, so a kept transform would apply
    // twice.
    geometry.transform = null;

    geometry.pathData =
        geometry.pathData == null ? null : geometry.pathData.copy();
    if (geometry.pathData != null) {
      geometry.pathData.transform(currentScope());
    }

    // Unlike pathData, sourceData is not null-checked and must be present.
    geometry.sourceData.transform(currentScope());
    currentNode().addChild(geometry);
    scopeStack.pop();
  }

  /** Pushes a copy of the current scope, combined with the given transform if there is one. */
  public final void enterScope(Matrix2 transform) {
    Matrix2 peekMatrix = currentScope().cloneMatrix();
    if (transform != null) {
      peekMatrix.multiply(transform, 0);
    }

    scopeStack.push(peekMatrix);
  }

  /** The root group of the derived tree. */
  public final Builder getResult() {
    return nodeStack.items.get(0);
  }

  /**
   * Peeks the current node.
   *
   * @return the current node.
   */
  public final Builder currentNode() {
    return nodeStack.peek();
  }

  /**
   * Peeks the current scope.
   *
   * @return the current scope.
   */
  public final Matrix2 currentScope() {
    return scopeStack.peek();
  }
}
