package app.render;

/** Key material a key factory is given (EcKeyParams for EC). */
public interface KeyParamsSource {
}
