package app.render;

public class RenderState {
}
