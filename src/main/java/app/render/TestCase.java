package app.render;

public class TestCase<T> {
}
