package app.render;

public class PrecomputeInfo {
}
