package app.render;

public interface PathSink {
}
