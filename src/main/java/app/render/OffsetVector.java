package app.render;

public class OffsetVector {
}
