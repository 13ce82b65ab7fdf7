package app.render;

public abstract class RenderContext2 {
}
