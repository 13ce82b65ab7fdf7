package app.render;

public class SampleSet {
}
