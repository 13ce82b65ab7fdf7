package app.render;

public class Sample {
}
