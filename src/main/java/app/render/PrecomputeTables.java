package app.render;

public class PrecomputeTables {
}
