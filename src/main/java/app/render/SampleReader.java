package app.render;

public class SampleReader {
}
