package app.render;

/** What elements render with: the output settings and the page box they are placed on. */
public class Renderer {
    public final Object config;
    public final Object pageBox;

    public Renderer(Object config, Object pageBox) {
        this.config = config;
        this.pageBox = pageBox;
    }
}
