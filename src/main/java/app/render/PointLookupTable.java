package app.render;

public class PointLookupTable {
}
