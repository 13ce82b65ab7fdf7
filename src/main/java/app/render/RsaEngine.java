package app.render;

public class RsaEngine {
}
