package app.document;

import app.render.Container;
import app.render.Visitable;
import app.render.Visitor4;

/**
 * Decorates what DocumentRenderer draws for an annotated box (BoxItem2.annotator()): each text run
 * or line is put into a group that carries the annotation's source, so the annotation's extent is
 * one node of the render tree. For a joined source (kind 1) the group also keeps the width of the
 * joined boxes before the run and their total width, as addTextRun measures them (NaN otherwise).
 * The run stays the group's last child, where addTextRun looks it up again.
 */
public class Annotator {
  public AnnotationSource source;

  public Annotator(AnnotationSource source) {
    this.source = source;
  }

  /** Wraps a text run; leadingWidth and totalWidth are NaN where the annotation is not joined. */
  public Visitable decorate(Visitable run, float leadingWidth, float totalWidth) {
    Group group = new Group(source, leadingWidth, totalWidth);
    group.add(run);
    return group;
  }

  /** Wraps a drawn line (an underline or strike) of the annotated box. */
  public Visitable decorateShape(Visitable shape) {
    return decorate(shape, Float.NaN, Float.NaN);
  }

  /** The group an annotated node is drawn in; visited like any container. */
  public static class Group extends Container {
    public final AnnotationSource source;
    public final float leadingWidth;
    public final float totalWidth;

    public Group(AnnotationSource source, float leadingWidth, float totalWidth) {
      this.source = source;
      this.leadingWidth = leadingWidth;
      this.totalWidth = totalWidth;
    }

    /** Whether the group is a part of an annotation joined over several boxes. */
    public boolean isJoined() {
      return source != null && source.kind() == 1;
    }
  }
}
