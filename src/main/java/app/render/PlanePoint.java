package app.render;

public class PlanePoint {
}
