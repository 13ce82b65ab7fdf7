package app.render;

/** A key operation made ready by a key factory (EcParams.EngineFactory) for the given parameters. */
public interface AgreementInstance<T> {
}
