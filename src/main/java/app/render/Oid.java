package app.render;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * An ASN.1 object identifier such as "1.2.840.113549": the first arc is 0, 1 or 2, and below 0
 * and 1 the second arc is under 40. DER packs the first two arcs as 40 × first + second and
 * every arc in base 128, high groups first with the top bit set.
 */
public class Oid extends Primitive {
    public final String id;
    private byte[] body;

    public Oid(String id) {
        if (!isValid(id)) {
            throw new IllegalArgumentException("string " + id + " not an OID");
        }
        this.id = id;
    }

    /** The branch below a parent, such as new Oid(parent, "2.1"). */
    public Oid(Oid parent, String branch) {
        this(parent.id + "." + branch);
    }

    /** The identifier whose DER contents (the bytes after tag and length) are given. */
    public static Oid fromContents(byte[] contents) {
        StringBuilder sb = new StringBuilder();
        BigInteger value = BigInteger.ZERO;
        boolean first = true;
        for (int i = 0; i < contents.length; i++) {
            int b = contents[i] & 0xFF;
            value = value.shiftLeft(7).or(BigInteger.valueOf(b & 0x7F));
            if ((b & 0x80) != 0) {
                if (i == contents.length - 1) {
                    throw new IllegalArgumentException("Truncated object identifier");
                }
                continue;
            }
            if (first) {
                int top = value.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : value.intValue() / 40;
                sb.append(top).append('.').append(value.subtract(BigInteger.valueOf(40L * top)));
                first = false;
            } else {
                sb.append('.').append(value);
            }
            value = BigInteger.ZERO;
        }
        return new Oid(sb.toString());
    }

    public static boolean isValid(String id) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        String[] arcs = id.split("\\.", -1);
        if (arcs.length < 2) {
            return false;
        }
        for (String arc : arcs) {
            if (arc.isEmpty() || !arc.chars().allMatch(Character::isDigit) || (arc.length() > 1 && arc.charAt(0) == '0')) {
                return false;
            }
        }
        if (arcs[0].length() > 1) {
            return false;
        }
        int first = Integer.parseInt(arcs[0]);
        if (first > 2) {
            return false;
        }
        return first == 2 || new BigInteger(arcs[1]).compareTo(BigInteger.valueOf(40)) < 0;
    }

    public final String getId() {
        return id;
    }

    /** Whether this identifier lies below the other one. */
    public final boolean isBranchOf(Oid stem) {
        return id.length() > stem.id.length() && id.startsWith(stem.id) && id.charAt(stem.id.length()) == '.';
    }

    private byte[] body() {
        if (body == null) {
            String[] arcs = id.split("\\.");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BigInteger first = new BigInteger(arcs[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(arcs[1]));
            writeArc(out, first);
            for (int i = 2; i < arcs.length; i++) {
                writeArc(out, new BigInteger(arcs[i]));
            }
            body = out.toByteArray();
        }
        return body;
    }

    private static void writeArc(ByteArrayOutputStream out, BigInteger arc) {
        int groups = Math.max(1, (arc.bitLength() + 6) / 7);
        for (int g = groups - 1; g >= 0; g--) {
            int bits = arc.shiftRight(7 * g).intValue() & 0x7F;
            out.write(g > 0 ? bits | 0x80 : bits);
        }
    }

    @Override
    public int encodedLength() {
        int length = body().length;
        return 1 + lengthFieldSize(length) + length;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public void encode(Asn1Output out) {
        out.writeEncoded(6, body());
    }

    @Override
    public boolean asn1Equals(Primitive other) {
        return other instanceof Oid && ((Oid) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
