package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CompoundFile;
import app.render.InputSource;
import app.render.OleStorage;
import app.render.PackagePart;
import java.util.ArrayList;
import support.io.StreamUtil;

/**
 * This class encapsulates decryption logic as well as decryption algorithm selection.
 */
public final class EncryptedDocumentReader implements Parseable {
	/**
	 * True if a document is encrypted.
	 */
	@Override public final boolean needsReload() {
		return encryptionInfo != null && encryptionInfo.hasFill;
	}

	/**
	 * Creates a reader for the encrypted document.
	 *
	 * @param source            Stream with the encrypted document.
	 * @param encryptionBuilder Holds the password.
	 */
	public EncryptedDocumentReader(InputSource source, ContentHandler encryptionBuilder, StyleState3 encryptionInfo, Document2 options) {
		this.encryptionBuilder = encryptionBuilder;
		this.source = source;
		this.encryptionInfo = encryptionInfo;
		this.options = options;
	}

	/**
	 * Returns stream with the document's package decrypted using the password.
	 *
	 * @return Stream with the decrypted document's package.
	 */
	@Override public final InputSource getReloadStream() throws DrmException, DecryptionException, StreamFormatException {
		CompoundFile file = encryptionInfo.pattern;
		String password = encryptionBuilder.password;

		OleStorage dataSpaces = file.getRoot().getStorage("\u0006DataSpaces");
		ArrayList<DataSpaceMapEntry> dataSpaceMap;
		if (dataSpaces != null) {
			if (dataSpaces.indexOf("Version") >= 0) {
				ByteReader versionReader = new ByteReader(dataSpaces.getStream("Version"));
				if (!"Microsoft.Container.DataSpaces".equals(DataSpaceReader.readString(versionReader))) {
					throw new IllegalStateException("Unexpected FeatureIdentifier.");
				}
				DataSpaceReader.skipVersion(versionReader);
			}
			ByteReader mapReader = new ByteReader(dataSpaces.getStream("DataSpaceMap"));
			if (mapReader.readInt() != 8) {
				throw new IllegalStateException("Unexpected header length.");
			}
			dataSpaceMap = new ArrayList<>();
			int entryCount = mapReader.readInt();
			for (int i = 0; i < entryCount; i++) {
				DataSpaceMapEntry entry = new DataSpaceMapEntry();
				mapReader.readInt();
				int componentCount = mapReader.readInt();
				for (int j = 0; j < componentCount; j++) {
					mapReader.readInt();
					String component = DataSpaceReader.readString(mapReader);
					entry.referenceComponents.add(component);
				}
				entry.dataSpaceName = DataSpaceReader.readString(mapReader);
				dataSpaceMap.add(entry);
			}
		} else {
			dataSpaceMap = null;
		}

		// Without data spaces the storage must hold both encryption streams.
		boolean isSupported;
		if (dataSpaces == null) {
			isSupported = file.hasStream("EncryptedPackage") && file.hasStream("EncryptionInfo");
		} else if (dataSpaceMap.size() == 1) {
			DataSpaceMapEntry entry = dataSpaceMap.get(0);
			isSupported = "StrongEncryptionDataSpace".equals(entry.dataSpaceName) && entry.referenceComponents.size() == 1
					&& "EncryptedPackage".equals(entry.referenceComponents.get(0));
		} else {
			isSupported = false;
		}
		if (!isSupported) {
			throw new DrmException("Unknown file format.");
		}

		if (dataSpaces != null) {
			OleStorage dataSpaceInfo = dataSpaces.getStorage("DataSpaceInfo");
			ByteReader infoReader = new ByteReader(dataSpaceInfo.getStream("StrongEncryptionDataSpace"));
			if (infoReader.readInt() != 8) {
				throw new IllegalStateException("Unexpected header length.");
			}
			int transformCount = infoReader.readInt();
			if (transformCount != 1) {
				throw new IllegalStateException("Unexpected transform references.");
			}
			String[] transforms = new String[transformCount];
			for (int i = 0; i < transformCount; i++) {
				transforms[i] = DataSpaceReader.readString(infoReader);
			}
			if (transformCount != 1 || !"StrongEncryptionTransform".equals(transforms[0])) {
				throw new IllegalStateException("Unexpected transform references.");
			}
			OleStorage transformInfo = dataSpaces.getStorage("TransformInfo").getStorage(transforms[0]);
			ByteSink primary = transformInfo.getStream("\u0006Primary");
			ByteSink primaryStream = primary == null ? transformInfo.getStream("Primary") : primary;
			ByteReader transformReader = new ByteReader(primaryStream);
			transformReader.readInt();
			if (transformReader.readInt() != 1) {
				throw new IllegalStateException("Unexpected transform type.");
			}
			DataSpaceReader.readString(transformReader);
			DataSpaceReader.readString(transformReader);
			if (StreamUtil.hasRemaining(transformReader, 12)) {
				DataSpaceReader.skipVersion(transformReader);
			}
		}

		InputSource infoStream;
		ByteSink packageStream;

		Decryptor decryptor;

		infoStream = file.getRoot().getStream("EncryptionInfo");

		packageStream = file.getRoot().getStream("EncryptedPackage");

		int encryptionInfoVersion = new ByteReader(infoStream).readInt();

		switch (encryptionInfoVersion) {
			case 0x20003:
			case 0x20004:
				decryptor = new BinaryDecryptor();
				break;
			case 0x30003:
			case 0x30004:
				throw new DrmException("The document is encrypted using the Extensible Encryption and this is not currently supported.");
			case 0x40004:
				decryptor = new DocumentDecryptor();
				break;
			default:
				throw new IllegalStateException("Unexpected encryption version.");
		}

		infoStream.seek(0L);

		ByteSink result = new ByteSink(0);
		decryptor.decrypt(infoStream, packageStream, result, password);

		return result;
	}

	@Override public final void read() {
		if (encryptionInfo != null && encryptionInfo.hasFill) {

		}

		options.nestingState = new NestingState();
		PackageLoader ds = new PackageLoader(source, options, encryptionBuilder);
		try {
			ds.ensureLoaded();
			CorePropertiesReader.readCoreProperties(ds);
			DocPropsReader.readDocProps(ds);
			CustomPropertiesReader.readCustomProperties(ds);

			PackagePart hc = ds.reader.getPart(ds.getHeader().getFormatId());

			Source gt = ContentBuilder.build(ds.reader, hc, ds.options, ds.parseContext, ds.options.nestingState);

			gt.read();

			TaskPaneReader.readTaskPanes(gt);

			PackageRelationships.readRelationships(ds.reader.relationships, ds.reader.partMap, ds.options.styleStore);
		}
		finally {
			if (ds.releasable != null) {
				ds.releasable.release();
			}
		}

	}

	/**
	 * Holds the password.
	 */
	public ContentHandler encryptionBuilder;

	/**
	 * Specifies stream with the encrypted document's package.
	 */
	public InputSource source;

	public StyleState3 encryptionInfo;
	public Document2 options;
}
