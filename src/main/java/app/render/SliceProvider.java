package app.render;

public interface SliceProvider {
}
