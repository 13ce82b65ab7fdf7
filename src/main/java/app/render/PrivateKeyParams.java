package app.render;

public class PrivateKeyParams {
}
