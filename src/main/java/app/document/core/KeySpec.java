package app.document.core;

import app.render.AlgorithmId;

/** A secret key and the cipher it is for (CipherSpecs.AES). */
public final class KeySpec {
    public final AlgorithmId algorithm;
    public final byte[] key;

    public KeySpec(AlgorithmId algorithm, byte[] key) {
        this.algorithm = algorithm;
        this.key = key;
    }
}
