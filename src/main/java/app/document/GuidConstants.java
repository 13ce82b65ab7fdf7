package app.document;

/**
 * Class ids written into binary hyperlink data.
 */
public final class GuidConstants {
    /** The URL moniker, {79EAC9E0-BAF9-11CE-8C82-00AA004BA90B}, that precedes a link target. */
    public static final Guid linkGuid = new Guid("79EAC9E0-BAF9-11CE-8C82-00AA004BA90B");

    private GuidConstants() {
    }

    /**
     * A class id, written as Windows stores it: the first three groups least significant byte
     * first, the last two byte by byte.
     */
    public static final class Guid {
        public final String text;

        public Guid(String text) {
            this.text = text;
        }

        public final byte[] toByteArray() {
            String hex = this.text.replace("-", "");
            byte[] plain = new byte[16];
            for (int i = 0; i < 16; i++) {
                plain[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            byte[] bytes = plain.clone();
            bytes[0] = plain[3];
            bytes[1] = plain[2];
            bytes[2] = plain[1];
            bytes[3] = plain[0];
            bytes[4] = plain[5];
            bytes[5] = plain[4];
            bytes[6] = plain[7];
            bytes[7] = plain[6];
            return bytes;
        }

        @Override
        public String toString() {
            return "{" + this.text + "}";
        }
    }
}
