package app.render;

public class TripleCollector {
}
