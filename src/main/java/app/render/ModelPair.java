package app.render;

public class ModelPair {
}
