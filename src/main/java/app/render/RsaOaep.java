package app.render;

public class RsaOaep {
}
