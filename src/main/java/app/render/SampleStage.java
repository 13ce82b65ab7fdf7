package app.render;

public abstract class SampleStage {
}
