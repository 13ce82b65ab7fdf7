/*
 * Node with two flags plus a width and height. accept visits this node first, then runs the base
 * accept, and closes with endVisit.
 */
package app.render;

public final class FlaggedRange extends Node2 {
  public FlaggedRange(boolean enabled, boolean closed, int width, int height) {
    this.enabled = enabled;
    this.closed = closed;
    this.width = width;
    this.height = height;
  }
  public boolean enabled;
  public boolean closed;
  public int width;
  public int height;
  @Override
  public final void accept(Visitor3 v) {
    v.visit(this);
    super.accept(v);
    v.endVisit();
  }
}
