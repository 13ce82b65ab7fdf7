package app.render;

public class RsaCipher {
}
