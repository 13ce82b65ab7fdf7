package app.render;

public class XYCurve {
}
