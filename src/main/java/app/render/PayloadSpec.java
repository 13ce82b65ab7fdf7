package app.render;

/** The public key of a certificate's subject: its algorithm and the key bits. */
public class PayloadSpec {
    public final Sequence algorithm;
    public final Primitive keyData;

    public PayloadSpec(Sequence info) {
        this.algorithm = Sequence.getInstance(info.get(0));
        this.keyData = info.get(1).toASN1Primitive();
    }
}
