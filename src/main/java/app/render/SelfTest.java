package app.render;

public class SelfTest<T> {
}
