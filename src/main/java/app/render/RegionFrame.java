package app.render;

public class RegionFrame {
}
