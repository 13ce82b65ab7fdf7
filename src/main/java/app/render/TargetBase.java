package app.render;

public interface TargetBase {
}
