package app.render;

public interface PathConsumer {
}
