package app.render;

public class NamedCurveSpec {
}
