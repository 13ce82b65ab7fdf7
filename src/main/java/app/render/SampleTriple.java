package app.render;

public class SampleTriple {
}
