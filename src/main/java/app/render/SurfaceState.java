package app.render;

public class SurfaceState {
}
