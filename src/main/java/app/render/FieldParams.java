package app.render;

import java.math.BigInteger;

/**
 * The size of an elliptic curve's point group as MathUtil.bitLengthOf reads it: left is the prime
 * order p of the base point's subgroup, right the cofactor h (one when the subgroup is the whole
 * group). Nothing in the tree creates one yet; bitLengthOf measures p times h.
 */
public class FieldParams {
    /** The subgroup order p. */
    public BigInteger left;
    /** The cofactor h. */
    public BigInteger right;
}
