package app.render;

public abstract class PageWriter {
}
