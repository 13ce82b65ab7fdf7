package app.render;

public abstract class RenderDevice {
}
