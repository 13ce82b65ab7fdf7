package app.render;

/**
 * An EC signature check made ready by EcParams.EngineFactory: the engine, set up with the public
 * key, the digest the message runs through, and the parameters asked for.
 */
public final class AgreementInstanceImpl<T> implements AgreementInstance<T> {
    public final AgreementEngine engine;
    public final Arithmetic digest;
    public final T parameters;

    public AgreementInstanceImpl(AgreementEngine engine, Arithmetic digest, T parameters) {
        this.engine = engine;
        this.digest = digest;
        this.parameters = parameters;
    }
}
