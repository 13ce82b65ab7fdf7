package app.render;

/** The renderer a page writer makes for its target and page box. */
public class RendererImpl extends Renderer {
    public RendererImpl(Object target, Object pageBox) {
        super(target, pageBox);
    }
}
