package app.render;

public class PointLookup {
}
