package app.document;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The fixed streams of the "\u0006DataSpaces" storage that an encrypted OOXML package carries:
 * they say that the EncryptedPackage stream goes through the strong encryption transform.
 * {@link DataSpaceReader} reads the same structures back.
 */
public final class DataSpaceBytes {
    public static final String TRANSFORM_ID = "{FF9A3F03-56EF-4613-BDD5-5A41C1D07246}";

    /** The Version stream: the feature name and reader, updater and writer versions 1.0. */
    public static final byte[] versionBytes;
    /** The DataSpaceMap stream: EncryptedPackage maps to StrongEncryptionDataSpace. */
    public static final byte[] dataSpaceMapBytes;
    /** The StrongEncryptionDataSpace definition: one transform, StrongEncryptionTransform. */
    public static final byte[] strongEncryptionData;
    /** The transform's "\u0006Primary" stream: the encryption transform header and info. */
    public static final byte[] primaryKeyData;

    static {
        Out version = new Out();
        version.string("Microsoft.Container.DataSpaces");
        version.versions();
        versionBytes = version.toByteArray();

        Out entry = new Out();
        entry.int32(1);
        entry.int32(0);
        entry.string("EncryptedPackage");
        entry.string("StrongEncryptionDataSpace");
        byte[] entryBytes = entry.toByteArray();
        Out map = new Out();
        map.int32(8);
        map.int32(1);
        map.int32(entryBytes.length + 4);
        map.bytes(entryBytes);
        dataSpaceMapBytes = map.toByteArray();

        Out definition = new Out();
        definition.int32(8);
        definition.int32(1);
        definition.string("StrongEncryptionTransform");
        strongEncryptionData = definition.toByteArray();

        Out primary = new Out();
        // The header length counts the bytes before the transform name: itself, the type and
        // the id string.
        primary.int32(4 + 4 + 4 + TRANSFORM_ID.length() * 2);
        primary.int32(1);
        primary.string(TRANSFORM_ID);
        primary.string("Microsoft.Container.EncryptionTransform");
        primary.versions();
        // EncryptionTransformInfo: an empty UTF-8 name, block size 0, cipher mode 0, reserved 4.
        primary.int32(0);
        primary.int32(0);
        primary.int32(0);
        primary.int32(4);
        primaryKeyData = primary.toByteArray();
    }

    private DataSpaceBytes() {
    }

    private static final class Out extends ByteArrayOutputStream {
        void int32(int value) {
            write(value & 0xFF);
            write((value >>> 8) & 0xFF);
            write((value >>> 16) & 0xFF);
            write((value >>> 24) & 0xFF);
        }

        void int16(int value) {
            write(value & 0xFF);
            write((value >>> 8) & 0xFF);
        }

        void bytes(byte[] data) {
            write(data, 0, data.length);
        }

        /** A UTF-16LE string after its byte length, padded to four bytes. */
        void string(String text) {
            byte[] data = text.getBytes(StandardCharsets.UTF_16LE);
            int32(data.length);
            bytes(data);
            for (int i = data.length; i % 4 != 0; i++) {
                write(0);
            }
        }

        /** Reader, updater and writer versions, each 1.0. */
        void versions() {
            for (int i = 0; i < 3; i++) {
                int16(1);
                int16(0);
            }
        }
    }
}
