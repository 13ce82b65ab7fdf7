package app.render;

public class RunSegment {
}
