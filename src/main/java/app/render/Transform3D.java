/*
 * Holds a 4x4 double matrix applied to row vectors, plus a flags bitmask recording which parts
 * differ from the identity. A point maps as (x, y, z, 1) times the matrix: row 3 is the
 * translation, and column 3 together with m33 yields the divisor w. updateType recomputes flags
 * from the entries, and concatenate and transformPoint switch on those flags to skip terms known
 * to be zero or one, so flags must match the entries before those calls. rotate and concatenate
 * update flags themselves, translate only sets its own bit, and code writing the public fields
 * directly must call updateType afterwards.
 */
package app.render;

public final class Transform3D {
   /**
    * Bit 1: nonzero translation in row 3; bits 2 and 4: shape of the upper 3x3 block; bit 8:
    * nonzero m03, m13 or m23; bit 16: m33 other than 1. Zero means identity.
    */
   public int flags;
   /**
    * Entries are named m, then row, then column; declared column by column, column 3 first.
    */
   public double m03, m13, m23, m33;
   public double m02, m12, m22, m32;
   public double m01, m11, m21, m31;
   public double m00, m10, m20, m30;

   /**
    * Identity; flags keeps its default 0, which is what updateType gives for the identity.
    */
   public Transform3D() {
      m00 = m11 = m22 = m33 = 1;
   }

   /**
    * Starts from the identity but replaces row 2 with (x, y, 0, z), then derives flags. For (-0.5,
    * 0, 0), m20 = -0.5 is off-diagonal and m00 is 1, so flags becomes 6.
    */
   public Transform3D(double x, double y, double z) {
      m00 = 1;
      m01 = 0;
      m02 = 0;
      m03 = 0.0;
      m10 = 0;
      m11 = 1;
      m12 = 0;
      m13 = 0.0;
      m20 = x;
      m21 = y;
      m22 = 0;
      m23 = z;
      m30 = 0.0;
      m31 = 0.0;
      m32 = 0.0;
      m33 = 1;

      updateType();
   }

   /**
    * Replaces this matrix with this times other, so a point mapped by the result goes through this
    * first and then other. A null argument leaves the matrix unchanged. The switches trust
    * this.flags, while other's entries are used in full.
    */
   public final void concatenate(Transform3D other) {
      if(other == null) {
         return;
      }

      int tf = flags;
      int otherFlags = other.flags;
      // copied first so that concatenating a transform with itself reads the original values
      double t00 = other.m00;
      double t10 = other.m10;
      double t20 = other.m20;
      double t30 = other.m30;
      double t01 = other.m01;
      double t11 = other.m11;
      double t21 = other.m21;
      double t31 = other.m31;
      double t02 = other.m02;
      double t12 = other.m12;
      double t22 = other.m22;
      double t32 = other.m32;
      double t03 = other.m03;
      double t13 = other.m13;
      double t23 = other.m23;
      double t33 = other.m33;

      // Bits 1 and 16 mean row 3 is not (0, 0, 0, 1), so it needs the full product; otherwise row
      // 3 of the product is simply other's row 3.
      if((tf & 17) != 0) {
         double r30 = m30;
         double r31 = m31;
         double r32 = m32;
         double r33 = m33;
         m30 = r33 * t30 + (r32 * t20 + (r31 * t10 + r30 * t00));
         m31 = r33 * t31 + (r32 * t21 + (r31 * t11 + r30 * t01));
         m32 = r33 * t32 + (r32 * t22 + (r31 * t12 + r30 * t02));
         m33 = r33 * t33 + (r32 * t23 + (r31 * t13 + r30 * t03));
      } else {
         m30 = t30;
         m31 = t31;
         m32 = t32;
         m33 = t33;
      }

      // Bits 2 and 4 give the shape of rows 0 to 2: 0 identity, 2 diagonal only, 4 off-diagonal
      // only, 6 both. Bit 8 adds a nonzero column 3.
      switch(tf & 14) {
      // Upper block is the identity and column 3 is zero, so rows 0 to 2 of the product are
      // other's rows. Flags are merged by OR and the method returns without calling updateType.
      case 0:
         m00 = t00;
         m01 = t01;
         m02 = t02;
         m03 = t03;
         m10 = t10;
         m11 = t11;
         m12 = t12;
         m13 = t13;
         m20 = t20;
         m21 = t21;
         m22 = t22;
         m23 = t23;
         flags |= otherFlags;
         return;

      // Only the diagonal is set, so each row is other's same row scaled; with m00 = 2, row 0
      // becomes twice other's row 0.
      case 2: {
         double r00 = m00;
         m00 = t00 * r00;
         m01 = r00 * t01;
         m02 = r00 * t02;
         m03 = r00 * t03;
         double r11 = m11;
         m10 = t10 * r11;
         m11 = r11 * t11;
         m12 = r11 * t12;
         m13 = r11 * t13;
         double r22 = m22;
         m20 = r22 * t20;
         m21 = r22 * t21;
         m22 = r22 * t22;
         m23 = r22 * t23;
         break;
      }

      // Diagonal is all zero, so each row combines the other two rows of other, weighted by this
      // row's off-diagonal entries.
      case 4: {
         double r01 = m01;
         double r02 = m02;
         m00 = r02 * t20 + r01 * t10;
         m01 = r02 * t21 + r01 * t11;
         m02 = r02 * t22 + r01 * t12;
         m03 = r02 * t23 + r01 * t13;
         double r10 = m10;
         double r12 = m12;
         m10 = r12 * t20 + r10 * t00;
         m11 = r12 * t21 + r10 * t01;
         m12 = r12 * t22 + r10 * t02;
         m13 = r12 * t23 + r10 * t03;
         double r20 = m20;
         double r21 = m21;
         m20 = t10 * r21 + t00 * r20;
         m21 = r21 * t11 + r20 * t01;
         m22 = r21 * t12 + r20 * t02;
         m23 = r21 * t13 + r20 * t03;
         break;
      }

      case 6: {
         double r00 = m00;
         double r01 = m01;
         double r02 = m02;
         m00 = r02 * t20 + (r01 * t10 + r00 * t00);
         m01 = r02 * t21 + (r01 * t11 + r00 * t01);
         m02 = r02 * t22 + (r01 * t12 + r00 * t02);
         m03 = r02 * t23 + (r01 * t13 + r00 * t03);
         double r10 = m10;
         double r11 = m11;
         double r12 = m12;
         m10 = r12 * t20 + (r11 * t10 + r10 * t00);
         m11 = r12 * t21 + (r11 * t11 + r10 * t01);
         m12 = r12 * t22 + (r11 * t12 + r10 * t02);
         m13 = r12 * t23 + (r11 * t13 + r10 * t03);
         double r20 = m20;
         double r21 = m21;
         double r22 = m22;
         m20 = r22 * t20 + (t10 * r21 + t00 * r20);
         m21 = r22 * t21 + (r21 * t11 + r20 * t01);
         m22 = r22 * t22 + (r21 * t12 + r20 * t02);
         m23 = r22 * t23 + (r21 * t13 + r20 * t03);
         break;
      }

      // Diagonal only (for 8 it is all 1) plus column 3, so each row is its diagonal times other's
      // same row plus its column-3 entry times other's row 3.
      case 8:
      case 10: {
         double r00 = m00;
         double r03 = m03;
         m00 = r03 * t30 + t00 * r00;
         m01 = r03 * t31 + r00 * t01;
         m02 = r03 * t32 + r00 * t02;
         m03 = r03 * t33 + r00 * t03;
         double r11 = m11;
         double r13 = m13;
         m10 = r13 * t30 + t10 * r11;
         m11 = r13 * t31 + r11 * t11;
         m12 = r13 * t32 + r11 * t12;
         m13 = r13 * t33 + r11 * t13;
         double r22 = m22;
         double r23 = m23;
         m20 = r23 * t30 + r22 * t20;
         m21 = r23 * t31 + r22 * t21;
         m22 = r23 * t32 + r22 * t22;
         m23 = r23 * t33 + r22 * t23;
         break;
      }

      // Like case 4, with each row's column-3 entry times other's row 3 added.
      case 12: {
         double r01 = m01;
         double r02 = m02;
         double r03 = m03;
         m00 = r03 * t30 + (r02 * t20 + r01 * t10);
         m01 = r03 * t31 + (r02 * t21 + r01 * t11);
         m02 = r03 * t32 + (r02 * t22 + r01 * t12);
         m03 = r03 * t33 + (r02 * t23 + r01 * t13);
         double r10 = m10;
         double r12 = m12;
         double r13 = m13;
         m10 = r13 * t30 + (r12 * t20 + r10 * t00);
         m11 = r13 * t31 + (r12 * t21 + r10 * t01);
         m12 = r13 * t32 + (r12 * t22 + r10 * t02);
         m13 = r13 * t33 + (r12 * t23 + r10 * t03);
         double r20 = m20;
         double r21 = m21;
         double r23 = m23;
         m20 = r23 * t30 + (t10 * r21 + t00 * r20);
         m21 = r23 * t31 + (r21 * t11 + r20 * t01);
         m22 = r23 * t32 + (r21 * t12 + r20 * t02);
         m23 = r23 * t33 + (r21 * t13 + r20 * t03);
         break;
      }

      // Rows 0 to 2 may be fully populated, so this is the full row-by-matrix product.
      case 14: {
         double r00 = m00;
         double r01 = m01;
         double r02 = m02;
         double r03 = m03;
         m00 = r03 * t30 + (r02 * t20 + (r01 * t10 + r00 * t00));
         m01 = r03 * t31 + (r02 * t21 + (r01 * t11 + r00 * t01));
         m02 = r03 * t32 + (r02 * t22 + (r01 * t12 + r00 * t02));
         m03 = r03 * t33 + (r02 * t23 + (r01 * t13 + r00 * t03));
         double r10 = m10;
         double r11 = m11;
         double r12 = m12;
         double r13 = m13;
         m10 = r13 * t30 + (r12 * t20 + (r11 * t10 + r10 * t00));
         m11 = r13 * t31 + (r12 * t21 + (r11 * t11 + r10 * t01));
         m12 = r13 * t32 + (r12 * t22 + (r11 * t12 + r10 * t02));
         m13 = r13 * t33 + (r12 * t23 + (r11 * t13 + r10 * t03));
         double r20 = m20;
         double r21 = m21;
         double r22 = m22;
         double r23 = m23;
         m20 = r23 * t30 + (r22 * t20 + (t10 * r21 + t00 * r20));
         m21 = r23 * t31 + (r22 * t21 + (r21 * t11 + r20 * t01));
         m22 = r23 * t32 + (r22 * t22 + (r21 * t12 + r20 * t02));
         m23 = r23 * t33 + (r22 * t23 + (r21 * t13 + r20 * t03));
         break;
      }

      default:
         throw new IllegalStateException("Missing case in transform state switch.");
      }

      // The product's shape can differ from both inputs: a cyclic axis permutation and its inverse
      // both have flags 4 but multiply to the identity, so flags are derived again.
      updateType();
   }

   /**
    * Rebuilds flags with exact comparisons, so rounding leftovers such as 1e-17 still count as
    * nonzero.
    */
   public final void updateType() {
      flags = 0;
      if(m30 != 0 || m31 != 0 || m32 != 0) {
         flags |= 1;
      }
      if(m03 != 0 || m13 != 0 || m23 != 0) {
         flags |= 8;
      }
      if(m33 != 1) {
         flags |= 16;
      }
      if(m10 != 0 || m20 != 0 || m01 != 0 || m21 != 0 || m02 != 0 || m12 != 0) {
         // Some off-diagonal entry is nonzero: 6 if any diagonal entry is nonzero too, 4 if all
         // three are zero, which lets other methods drop the diagonal terms.
         if(m00 != 0 || m11 != 0 || m22 != 0) {
            flags |= 6;
         } else {
            flags |= 4;
         }
      } else if(m00 != 1 || m11 != 1 || m22 != 1) {
         flags |= 2;
      }
      if(flags == 0) {
         flags = 0;
      }
   }

   /**
    * Adds the offset to row 3, so it applies after the existing linear part. With bit 1 clear, row
    * 3 is taken as zero, so assigning equals adding; bit 1 is then set without updateType, even
    * for a zero offset.
    */
   public final void translate(double dx, double dy, double dz) {
      if((flags & 1) == 1) {
         m30 += dx;
         m31 += dy;
         m32 += dz;
      } else {
         m30 = dx;
         m31 = dy;
         m32 = dz;
         flags |= 1;
      }
   }

   /**
    * Rotates by degrees about y, then x, then z, each applied after the current transform; order
    * matters because rotations do not commute. Each step mixes two columns across all four rows,
    * so row 3's translation is rotated too, while column 3 is left as it is.
    */
   public final void rotate(double dx, double dy, double dz) {
      if(dy != 0) {
         // Converts degrees to radians (pi / 180).
         double dd = dy * 0.017453292519943295D;
         double rs = Math.sin(dd);
         double rc = Math.cos(dd);
         // Skipped when the cosine rounds to exactly 1, leaving matrix and flags untouched.
         if(rc != 1) {
            double ts = rs;
            double tc = rc;
            // Mixes columns 0 and 2, a rotation about y. For 90 degrees, sin is 1 and cos about 0,
            // so new m00 is about old m02 and new m02 about minus old m00.
            double txmat = m00;
            double txmag = m02;
            m00 = (tc * txmat) + (ts * txmag);
            m02 = (tc * txmag) - (ts * txmat);
            txmat = m10;
            txmag = m12;
            m10 = (tc * txmat) + (ts * txmag);
            m12 = (tc * txmag) - (ts * txmat);
            txmat = m20;
            txmag = m22;
            m20 = (tc * txmat) + (ts * txmag);
            m22 = (tc * txmag) - (ts * txmat);
            txmat = m30;
            txmag = m32;
            m30 = (tc * txmat) + (ts * txmag);
            m32 = (tc * txmag) - (ts * txmat);
            updateType();
         }
      }
      if(dx != 0) {
         double dd = dx * 0.017453292519943295D;
         double rs = Math.sin(dd);
         double rc = Math.cos(dd);
         if(rc != 1) {
            double ts = rs;
            double tc = rc;
            // Mixes columns 1 and 2, a rotation about x.
            double txmat = m01;
            double txmag = m02;
            m01 = (tc * txmat) - (ts * txmag);
            m02 = (tc * txmag) + (ts * txmat);
            txmat = m11;
            txmag = m12;
            m11 = (tc * txmat) - (ts * txmag);
            m12 = (tc * txmag) + (ts * txmat);
            txmat = m21;
            txmag = m22;
            m21 = (tc * txmat) - (ts * txmag);
            m22 = (tc * txmag) + (ts * txmat);
            txmat = m31;
            txmag = m32;
            m31 = (tc * txmat) - (ts * txmag);
            m32 = (tc * txmag) + (ts * txmat);
            updateType();
         }
      }
      if(dz != 0) {
         double dd = dz * 0.017453292519943295D;
         double rs = Math.sin(dd);
         double rc = Math.cos(dd);
         if(rc != 1) {
            double ts = rs;
            double tc = rc;
            // Mixes columns 0 and 1, a rotation about z.
            double txmat = m00;
            double txmag = m01;
            m00 = (tc * txmat) - (ts * txmag);
            m01 = (tc * txmag) + (ts * txmat);
            txmat = m10;
            txmag = m11;
            m10 = (tc * txmat) - (ts * txmag);
            m11 = (tc * txmag) + (ts * txmat);
            txmat = m20;
            txmag = m21;
            m20 = (tc * txmat) - (ts * txmag);
            m21 = (tc * txmag) + (ts * txmat);
            txmat = m30;
            txmag = m31;
            m30 = (tc * txmat) - (ts * txmag);
            m31 = (tc * txmag) + (ts * txmat);
            updateType();
         }
      }
   }

   /**
    * Maps the row vector (x, y, z, 1) through the matrix, divides by w and returns a new Point2D;
    * the switch picks a formula omitting terms that flags mark as zero or one.
    */
   public final Point2D transformPoint(Point2D p) {
      Point2D r = new Point2D(p.x, p.y, p.z);
      int tf = flags;
      double x = r.x;
      double y = r.y;
      double z = r.z;
      double w = 1;
      // Bits 8 or 16 mean column 3 is not (0, 0, 0, 1), so w is the absolute value of its dot
      // product with the point; otherwise w stays 1.
      if((tf & 24) != 0) {
         w = Math.abs(m03 * x + m13 * y + m23 * z + m33);
      }
      // A zero w would divide by zero, so the input coordinates are returned unchanged instead.
      if(w == 0) {
         return new Point2D(x, y, z);
      }
      switch(tf & 7) {
         case 7:
            return new Point2D((x * m00 + y * m10 + z * m20 + m30) / w, (x * m01 + y * m11 + z * m21 + m31) / w, (x * m02 + y * m12 + z * m22 + m32) / w);
         case 6:
            return new Point2D((x * m00 + y * m10 + z * m20) / w, (x * m01 + y * m11 + z * m21) / w, (x * m02 + y * m12 + z * m22) / w);
         // Bit 4 without bit 2 guarantees a zero diagonal, so the x*m00, y*m11 and z*m22 terms are
         // dropped.
         case 5:
            return new Point2D((y * m10 + z * m20 + m30) / w, (x * m01 + z * m21 + m31) / w, (x * m02 + y * m12 + m32) / w);
         case 4:
            return new Point2D((y * m10 + z * m20) / w, (x * m01 + z * m21) / w, (x * m02 + y * m12) / w);
         // Diagonal plus translation: each coordinate is scaled and shifted independently.
         case 3:
            return new Point2D((x * m00 + m30) / w, (y * m11 + m31) / w, (z * m22 + m32) / w);
         case 2:
            return new Point2D((x * m00) / w, (y * m11) / w, (z * m22) / w);
         // Translation only: after translate(5, 0, 0) on the identity, flags is 1 and (1, 2, 3)
         // maps to (6, 2, 3).
         case 1:
            return new Point2D((x + m30) / w, (y + m31) / w, (z + m32) / w);
         case 0:
            return new Point2D(x / w, y / w, z / w);
         default:
            throw new IllegalStateException("Missing case in transform state switch.");
      }
   }

   /**
    * Uses half the cosine and sine of 180 degrees minus the angle, negated, as row 2. For 180
    * degrees, a is 0, so cx = 0.5, cy = 0 and row 2 becomes (-0.5, -0, 0, 0); an angle of 0 leaves
    * row 2 all zero.
    */
   public static Transform3D fromAngle(double angle) {
      double cx, cy;
      if(angle != 0) {
         double a = Math.PI - angle * 0.017453292519943295D;
         double cos = Math.cos(a);
         cx = cos / 2;
         double sin = Math.sin(a);
         cy = sin / 2;
      } else {
         cx = cy = 0;
      }

      return new Transform3D(-cx, -cy, 0);
   }

   @Override
   public final String toString() {
      // Lists the sixteen entries row by row, m00 first and m33 last.
      return StringUtils.format("{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10}, {11}, {12}, {13}, {14}, {15}", m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
   }
}
