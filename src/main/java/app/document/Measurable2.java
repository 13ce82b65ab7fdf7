package app.document;

import app.render.Visitable;

/** Something that renders a shape's content for a render request into a visual tree. */
public interface Measurable2 {
    Visitable render(RenderRequest request);
}
