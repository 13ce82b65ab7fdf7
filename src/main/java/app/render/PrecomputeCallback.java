package app.render;

public interface PrecomputeCallback {
}
