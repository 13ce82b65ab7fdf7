package app.render;

public interface ResultVerifier {
}
