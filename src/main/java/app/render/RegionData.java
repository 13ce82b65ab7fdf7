package app.render;

public class RegionData {
}
