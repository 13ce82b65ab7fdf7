package app.render;

public class ScaleStep {
}
