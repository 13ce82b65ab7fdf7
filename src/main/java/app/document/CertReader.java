package app.document;

import app.render.CertStore;

/** Reads a signature's certificate through the CertStore it shares with the signature. */
public final class CertReader {
    public final CertStore store;

    public CertReader(CertStore store) {
        this.store = store;
    }
}
