package app.render;

public class TargetRef {
}
