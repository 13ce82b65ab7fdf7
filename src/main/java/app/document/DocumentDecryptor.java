/*
 * Decrypts a password-protected document. decrypt reads the key description from the info stream
 * and derives a file key by hashing salt and password, then rehashing the result spinCount times.
 * It checks the password against the stored verifier and checks the encrypted stream's MAC. It
 * then decrypts the stream in 4096-byte segments into the output stream. The static helpers build
 * every key and IV by hashing and resizing byte arrays, and aesCrypt runs each cipher step.
 * encryptInfo, fileKey and the two codecs are set in decrypt, and computeKey and aesCrypt read
 * them, so decrypt must set them first.
 */
package app.document;

import app.render.ByteArrays;
import app.render.ByteReader;
import app.render.CharsetInfo;
import app.document.core.CipherProcessor;
import app.document.core.CipherSpecs;
import app.render.Codecs;
import app.render.DeflateCodec;
import app.render.EmptyBytes;
import app.render.InputSource;
import app.document.core.KeySpec;
import app.document.core.MacCalculator;
import app.render.MathUtil;
import app.render.MathUtils;
import app.document.core.ModeSpec;
import app.render.Taggable;
import app.render.ImageCodec;

public final class DocumentDecryptor implements Decryptor {
    /**
     * Block inputs joined to the file key before hashing. A gives the verifier input key, B the
     * verifier hash key and C the data key. D and E give the IVs for the MAC key and the MAC
     * value.
     */
    public static byte[] keySaltA = {0, 0, 0, 0, 0, 0, 0, 0};
    public static byte[] keySaltB = {0, 0, 0, 0, 0, 0, 0, 0};
    public static byte[] keySaltC = {0, 0, 0, 0, 0, 0, 0, 0};
    public static byte[] keySaltD = {0, 0, 0, 0, 0, 0, 0, 0};
    public static byte[] keySaltE = {0, 0, 0, 0, 0, 0, 0, 0};
    public EncryptedKeyInfo encryptInfo;
    public CipherProcessor cipher;
    public Taggable keyCipher;
    public Taggable hashCipher;
    public byte[] fileKey;

    /**
     * Writes all bytes into the codec and returns its finished output, sized by getOutputSize.
     */
    public static byte[] cipherBlock(Taggable cipher2, byte[] data) {
        // The whole array goes through the codec in one call. The result length comes from the
        // codec, not from data, so callers that need a fixed size pass it through padToLength.
        int remaining = data.length;
        DeflateCodec codec = (DeflateCodec) cipher2;
        codec.engine.getInput().write(data, 0, remaining);
        byte[] digest = new byte[codec.getOutputSize()];
        codec.finish(digest);
        return digest;
    }

    @Override
    public final void decrypt(InputSource infoStream, InputSource cryptStream, InputSource stream, String password) throws CorruptedDocumentException, ParseException2 {
        // Skips the first 8 bytes of the info stream before parsing the key description.
        infoStream.seek(8L);
        ByteReader infoReader = new ByteReader(infoStream);
        // Only AES is accepted; any other cipher algorithm stops with IllegalStateException before
        // any key work.
        if (!"AES".equals((this.encryptInfo = new EncryptedKeyInfo(infoReader)).keyEncryptor.cipherAlgorithm)) {
            throw new IllegalStateException("Unsupported cipher algorithm.");
        }
        EncryptedKeyInfo info = this.encryptInfo;
        String keyAlgorithm = info.keyEncryptor.hashAlgorithm;
        String hashKeyAlgorithm = info.hashAlgorithm;
        this.keyCipher = new DeflateCodec(Codecs.algorithmId(keyAlgorithm));
        this.hashCipher = new DeflateCodec(Codecs.algorithmId(hashKeyAlgorithm));
        KeyEncryptor keyEncryptor = this.encryptInfo.keyEncryptor;
        byte[] salt = keyEncryptor.saltValue;
        int spinCount = keyEncryptor.spinCount;
        // A null password is hashed as the empty string, so it goes through verification like any
        // other password.
        byte[] passwordBytes = CharsetInfo.getInstance().getBytes(password != null ? password : "");
        byte[] fileKeyBytes = concatAndCipher(this.keyCipher, salt, passwordBytes);
        // Sized once from the first hash and reused in every round. For example, a 20-byte hash
        // gives 24 bytes: bytes 0-3 hold the round index and bytes 4-23 hold the previous hash.
        byte[] iterationBuffer = new byte[fileKeyBytes.length + 4];
        // rehash the password hash once per spin, prefixed with the iteration index
        for (int blockIndex = 0; blockIndex < spinCount; blockIndex++) {
            EmptyBytes.putInt(blockIndex, iterationBuffer, 0);
            System.arraycopy(fileKeyBytes, 0, iterationBuffer, 4, fileKeyBytes.length);
            fileKeyBytes = cipherBlock(this.keyCipher, iterationBuffer);
        }
        this.fileKey = fileKeyBytes;
        KeyEncryptor keyData = this.encryptInfo.keyEncryptor;
        byte[] keySalt = keyData.saltValue;
        int hashSize = keyData.hashSize;
        // Hashes the decrypted verifier input and compares it with the decrypted verifier hash,
        // cut or padded to hashSize. A mismatch is reported as a wrong password.
        if (!EmptyBytes.bytesEqual(padToLength(computeKey(keySalt, keyData.encryptedVerifierHashValue, keySaltB), hashSize, (byte) 0), cipherBlock(this.keyCipher, computeKey(keySalt, this.encryptInfo.keyEncryptor.encryptedVerifierHashInput, keySaltA)))) {
            throw new ParseException2("The document password is incorrect.");
        }
        EncryptedKeyInfo dataInfo = this.encryptInfo;
        KeyEncryptor dataKeyData = dataInfo.keyEncryptor;
        byte[] dataKeySalt = dataKeyData.saltValue;
        byte[] dataSalt = dataInfo.saltValue;
        int dataHashSize = dataInfo.hashSize;
        int dataBlockSize = dataInfo.blockSize;
        byte[] secretKey = computeKey(dataKeySalt, dataKeyData.encryptedKeyValue, keySaltC);
        // The IV for the MAC key is the hash of the data salt and keySaltD, resized to the data
        // block size with zero fill.
        byte[] hmacKeyIv = hashRounds(this.hashCipher, dataSalt, keySaltD, dataBlockSize, (byte) 0);
        MacCalculator hmac = new MacCalculator(Codecs.algorithmId(this.encryptInfo.hashAlgorithm));
        // The decrypted MAC key is resized to the data hash size before it initialises the MAC.
        hmac.init(padToLength(aesCrypt(secretKey, hmacKeyIv, this.encryptInfo.hmacKey), dataHashSize, (byte) 0));
        // The MAC covers every byte of the encrypted stream and is compared with the decrypted
        // stored MAC value. A mismatch raises CorruptedDocumentException, not a password error.
        if (!EmptyBytes.bytesEqual(hmac.compute(ImageCodec.readAllBytes(cryptStream)), padToLength(aesCrypt(secretKey, hashRounds(this.hashCipher, dataSalt, keySaltE, dataBlockSize, (byte) 0), this.encryptInfo.hmacValue), dataHashSize, (byte) 0))) {
            throw new CorruptedDocumentException("The document integrity is failed.");
        }
        KeyEncryptor streamKeyData = this.encryptInfo.keyEncryptor;
        // Same derivation as secretKey, used for the segment loop.
        byte[] dataKey = computeKey(streamKeyData.saltValue, streamKeyData.encryptedKeyValue, keySaltC);
        // Both streams are rewound because reading for the MAC consumed the encrypted stream. Its
        // first 8 bytes hold the plaintext length.
        cryptStream.seek(0L);
        stream.seek(0L);
        long streamSize = new ByteReader(cryptStream).readLong();
        // The output is first grown to a multiple of 512, then cut back to streamSize after the
        // loop. For example, 1000 becomes 1024, then 1000.
        stream.setLength(MathUtils.roundUpTo(streamSize, 512));
        byte[] buffer = new byte[4096];
        int segmentIndex = 0;
        while (cryptStream.position() < cryptStream.getLength()) {
            // The last chunk may be shorter than 4096. The whole buffer is still decrypted, but
            // only sourceChunk bytes are written.
            int sourceChunk = Math.min((int) (cryptStream.getLength() - cryptStream.position()), 4096);
            cryptStream.read(buffer, 0, sourceChunk);
            // Each segment gets its own IV: the hash of the data salt and the segment index bytes,
            // resized to the block size with fill byte 54.
            stream.write(aesCrypt(dataKey, hashRounds(this.hashCipher, this.encryptInfo.saltValue, MathUtil.intToBytes(segmentIndex), this.encryptInfo.blockSize, (byte) 54), buffer), 0, sourceChunk);
            segmentIndex++;
        }
        stream.setLength(streamSize);
        stream.seek(0L);
    }

    /**
     * Builds a fresh cipher from key and IV on every call and keeps it in cipher. Chaining mode
     * and block size always come from the key encryptor, and the output has the input's length.
     */
    public final byte[] aesCrypt(byte[] aesKey, byte[] iv, byte[] vector) {
        CipherSpecs.Parameters descriptor;
        KeyEncryptor cipherAlgorithm = this.encryptInfo.keyEncryptor;
        String cipherChaining = cipherAlgorithm.cipherChaining;
        int blockSize = cipherAlgorithm.blockSize;
        // Any chaining name other than CFB, ignoring case, falls back to CBC.
        if ("ChainingModeCFB".equalsIgnoreCase(cipherChaining)) {
            ModeSpec cfbMode = CipherSpecs.CFB;
            descriptor = new CipherSpecs.Parameters(cfbMode.name, ByteArrays.wrap(iv));
        } else {
            ModeSpec cbcMode = CipherSpecs.CBC;
            descriptor = new CipherSpecs.Parameters(cbcMode.name, ByteArrays.wrap(iv));
        }
        KeySpec keyContainer = new KeySpec(CipherSpecs.AES, aesKey);
        CipherSpecs.Factory factory = new CipherSpecs.Factory();
        this.cipher = new CipherProcessor(factory.create(keyContainer, descriptor), blockSize);
        byte[] vector2 = new byte[vector.length];
        this.cipher.process(vector, vector.length, vector2);
        return vector2;
    }

    /**
     * The AES key is the hash of the file key and input, resized to keyBits/8 bytes with fill 54,
     * so 256 bits give 32 bytes. The first argument serves as the IV, and encData is the data that
     * gets decrypted.
     */
    public final byte[] computeKey(byte[] key, byte[] encData, byte[] input) {
        return aesCrypt(hashRounds(this.keyCipher, this.fileKey, input, this.encryptInfo.keyEncryptor.keyBits >> 3, (byte) 54), key, encData);
    }

    /**
     * Hashes array followed by bytes as one buffer. For example, an 8-byte salt and a 10-byte
     * input are fed in as 18 bytes.
     */
    public static byte[] concatAndCipher(Taggable cipher2, byte[] array, byte[] bytes) {
        byte[] joined = new byte[(array.length + bytes.length)];
        System.arraycopy(array, 0, joined, 0, array.length);
        System.arraycopy(bytes, 0, joined, array.length, bytes.length);
        return cipherBlock(cipher2, joined);
    }

    public static byte[] hashRounds(Taggable cipher2, byte[] array, byte[] bytes, int hashSize, byte fill) {
        return padToLength(concatAndCipher(cipher2, array, bytes), hashSize, fill);
    }

    /**
     * Cuts value to blockSize or extends it with fill. A 20-byte value with blockSize 16 keeps
     * bytes 0-15; with blockSize 32 it keeps all 20 bytes and adds 12 fill bytes.
     */
    public static byte[] padToLength(byte[] value, int blockSize, byte fill) {
        byte[] key = new byte[blockSize];
        for (int i = 0; i < blockSize; i++) {
            key[i] = i < Math.min(blockSize, value.length) ? value[i] : fill;
        }
        return key;
    }
}
