package app.render;

public class NamedCurve {
}
