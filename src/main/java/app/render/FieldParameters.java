/*
 * Holds a field modulus and order. At construction it checks that a nonzero l is no larger than
 * the bit length of modulus and not less than m; an l of 0 skips both checks. Only modulus and
 * order are stored, and equality and hashing use just those two.
 */
package app.render;

import java.math.BigInteger;

public class FieldParameters {
   public final BigInteger order;
   public final BigInteger modulus;

   public FieldParameters(BigInteger modulus, BigInteger generator, BigInteger order, int m, int l, BigInteger j, ValidationParams validation) {
      if(l != 0) {
         // 2^(l-1) exceeds p exactly when l is larger than the bit length of p
         if(l > modulus.bitLength()) {
            throw new IllegalArgumentException("when l value specified, it must satisfy 2^(l-1) <= p");
         }

         if(l < m) {
            throw new IllegalArgumentException("when l value specified, it may not be less than m value");
         }
      }

      this.order = order;
      this.modulus = modulus;
   }

   @Override
   public boolean equals(Object other) {
      if(!(other instanceof FieldParameters)) {
         return false;
      } else {
         FieldParameters parameters = (FieldParameters)other;
         return parameters.modulus.equals(this.modulus) && parameters.order.equals(this.order);
      }
   }

   @Override
   public int hashCode() {
      // XOR of the two hashes, consistent with equals comparing the same two fields.
      return this.modulus.hashCode() ^ this.order.hashCode();
   }
}
