package app.document;

import app.render.XmlWriter;

import app.common.Holder;
import office.core.model.ExtensionBinding;
import app.render.MemoryStream;
import app.render.ByteSink;
import app.render.CanvasWrapper;
import app.render.CompoundFile;
import app.render.OleStorage;
import app.render.CipherSuites;
import app.render.EncryptionKey;
import app.render.GraphicsUtils;
import app.render.Initializer;
import app.render.KeyHandle;
import app.render.KeyMaterial;
import app.render.MathUtils;
import app.render.NameRegistry;
import app.render.NullEncryptionFilter;
import app.render.NumberFormatter;
import app.render.PackageFinalizer;
import app.render.PackageStream;
import app.render.PackagePart;
import app.render.PartIndex;
import app.render.PasswordUtil;
import app.render.RandomSource;
import app.render.RandomSources;
import app.render.SecureRandomSource;
import app.render.SimplePartIndex;
import app.render.StringUtil;
import app.render.SuiteType;
import app.render.TextCompare;
import app.render.ZipPartIndex;
import app.support.PackageSupport;

import java.util.ArrayList;
import java.util.Collection;

public final class DocxPackageWriter implements ObjectFactory
{ public ExportRequest context;
  public PackageStream packageStream;
  public AppPropsBuilder appPropsBuilder;

  public RelationshipBuilder relationshipBuilder;
  public PartIndex partIndex = new ZipPartIndex();
  public NameRegistry<String> partNames = new NameRegistry<String>();
  public MemoryStream streamBuffer = new MemoryStream(0);

  public final int compatibilityLevel()
  { return NestingState.effectiveLevel(context.document.nestingState,
      getSaveFormat());
  }

  public final BlockSource getOptions()
  { return context.document.blockSource; }

  public final void copyPartsRecursive(String parentName, Collection<String> targetDocx)
  {
    // Для каждого файла ресурса
    for (Attributes f : context.document.styleStore)
    {
      // Проверяем, является ли он нашим ребенком
      String sourcePath = f.tag;
      if (app.render.StringUtils.areEqual(sourcePath, parentName))
      {
        // Разрешаем конфликты имен. Наш файл оказывается либо оригинальным, либо переименованным
        if (targetDocx.contains(f.name))
        {
          int p = StringUtil.findSeparator(f.name, ".", 5);
          f.setName(StringUtil.replaceAt(f.name, p, "1"));
        }

        if (f.enabled) partIndex.rootRelations.getOrAddRelationship(
          f.label, f.name, true);
        else
        {
          PackagePart path = app.render.StringUtils.areEqual(sourcePath, "/") ? null :
              partIndex.findPart(sourcePath);
          if (path != null && !f.enabled)
          { path.relations.add(f.alias, f.label,
                PartIndex.joinPath(path.name, f.name), f.enabled);
          }

          // Уже существующие части не создаем повторно
          boolean isRelFile = partIndex.findPart(f.name) != null;
          if (!isRelFile)
          {
            PackagePart file = partIndex.createRelatedPart(
              path, f.name, f.description, f.label);

            // Создаем содержимое
            byte[] data = f.data;
            file.stream = new ByteSink(data, 0, data.length, true);

            // Рекурсивно вызываемся
            copyPartsRecursive(file.name, targetDocx);
          }
        }
      }
    }
  }

  public final XmlWriter createPart(String path, String kind, String relType)
  { PackagePart entry = partIndex.createRelatedPart(null, path, kind, relType);
    int level = compatibilityLevel();
    BlockSource options = getOptions();
    return new XmlWriter(entry, false, level, 0, options);
  }

  @Override
  public final MediaType createBuilder(ExportRequest request)
  {
    this.context = request;

    if (request.document.hasCustomStream())
    {
      switch (this.context.saveOptions.getSaveFormat())
      { case 20:
        case 22:
        case 24:
        case 26:
          throw new IllegalStateException("This document contains macros (VBA project) and you are attempting to save it in a Macro-Free format. Such document will be invalid if created. You need to either save it in a Macro-Enabled format (.DOCM or .DOTM) or remove macros before saving using the Document.RemoveMacros method.");

        case 21:
        case 23:
        case 25:
        case 27:
          break;

        default:
          throw new IllegalStateException("Unexpected save format.");
      }
    }

    switch (request.saveOptions.getSaveFormat())
    { case 20:
      case 21:
      case 22:
      case 23:
      {
        int compressionLevel = ((FlatFormatSaveOptions) request.saveOptions).compressionLevel;
        Object defaultComparer = ZipPartIndex.defaultComparer;
        PartNameComparator comparator = new PartNameComparator();
        int level;
        switch (compressionLevel)
        { case 0:
            level = 5;
            break;
          case 1:
            level = 9;
            break;
          case 2:
            level = 3;
            break;
          case 3:
            level = 1;
            break;
          default:
            throw new IllegalArgumentException();
        }
        partIndex = new ZipPartIndex(comparator, level);
        break;
      }

      case 24:
      case 25:
      case 26:
      case 27:
        partIndex = new SimplePartIndex();
        break;

      default:
        throw new IllegalStateException(app.render.StringUtils.format("Unexpected SaveFormat value {0}.",
          request.saveOptions.getSaveFormat()));
    }

    packageStream = new PackageStream(null);

    ExportRequest context = this.context;
    context.addSettings(context.themeSettings);
    context.addSettings(context.styleSettings);
    context.addSettings(context.numberingSettings);

    PackageStream package_ = packageStream;
    DocxExporter visitor = new DocxExportSession(this, package_);
    visitor.writeSettings();

    Collection2 informationPaneItems = ((Document2) visitor.document).revisionInfo;
    if (informationPaneItems.getCount() != 0)
    {
      // taskpanes.xml
      Holder<String> f = new Holder<String>(null);
      XmlWriter writer = visitor.createPartWriter(null, "/word/webextensions/taskpanes.xml",
        "application/vnd.ms-office.webextensiontaskpanes+xml", getAppPropsBuilder().contentType(56), f);
      visitor.pushWriter(writer);

      writer.output.write("\"yes\"");

      // wetp:taskpanes
      writer.startElement("wetp:taskpanes");
      writer.attribute("xmlns:wetp", "http://schemas.microsoft.com/office/webextensions/taskpanes/2010/11");

      for (TaskPane taskPane : (Collection2<TaskPane>) informationPaneItems)
      {
        Holder.class.getClass();
        PackagePart parentPart = writer.part;
        WebExtension extension2 = taskPane.extension;
        String name = app.render.StringUtils.format("webextension{0}.xml",
          visitor.nextIndex(getAppPropsBuilder().contentType(57)));
        Holder<String> t = new Holder<String>(null);
        XmlWriter t2 = visitor.createPartWriter(parentPart, name,
          "application/vnd.ms-office.webextension+xml", getAppPropsBuilder().contentType(57), t);
        String t3 = (String) t.value;

        visitor.pushWriter(t2);

        t2.output.write("\"yes\"");

        // we:webextension
        t2.startElement("we:webextension");
        t2.attribute("xmlns:we", "http://schemas.microsoft.com/office/webextensions/webextension/2010/11");
        t2.attribute("id", extension2.id);
        t2.booleanAttribute("frozen", extension2.frozen);

        // we:reference
        WebExtensionWriter.writeReference(t2, extension2.reference);

        // we:alternateReferences
        Collection2 items = extension2.alternateReferences;
        if (!WebExtensionWriter.writeIfEmpty(items, t2, "we:alternateReferences"))
        { t2.startElement("we:alternateReferences");
          for (FontInfo item : (Collection2<FontInfo>) items)
            WebExtensionWriter.writeReference(t2, item);
          t2.endElement(false);
        }

        // we:properties
        items = extension2.properties;
        if (!WebExtensionWriter.writeIfEmpty(items, t2, "we:properties"))
        { t2.startElement("we:properties");
          for (NameValuePair item : (Collection2<NameValuePair>) items)
          { if (t2.startAttributedElement("we:property",
              "name", item.name,
              "value", item.value
            )) t2.endElement(false);
          }
          t2.endElement(false);
        }

        // we:bindings
        items = extension2.bindings;
        if (!WebExtensionWriter.writeIfEmpty(items, t2, "we:bindings"))
        {
          t2.startElement("we:bindings");
          for (ExtensionBinding item : (Collection2<ExtensionBinding>) items)
          { Object[] attributes = new Object[6];
            attributes[0] = "id";
            attributes[1] = item.id;
            attributes[2] = "type";
            int type = item.type;
            attributes[3] = EnumLookup.bindingTypes.lookup(type, "matrix");
            attributes[4] = "appref";
            attributes[5] = item.appref;
            if (t2.startAttributedElement("we:binding", attributes))
              t2.endElement(false);
          }
          t2.endElement(false);
        }

        // we:snapshot
        ShapeOptions snapshot = extension2.snapshot;
        if (snapshot == null)
          snapshot = new ShapeOptions();
        XmlUtil.writeStateElement(snapshot, visitor, "we:snapshot");

        t2.close();
        visitor.popWriter();

        // wetp:taskpane
        writer.startElement("wetp:taskpane");
        TaskPane item2 = taskPane;
        int dockState = item2.dockState;
        writer.optionalAttribute("dockstate",
          EnumLookup.dockStates.lookup(dockState, "right"));
        writer.booleanAttribute("locked", item2.locked);
        writer.attribute("visibility", item2.visible ? "1" : "0");
        writer.numberAttribute("width", item2.width);
        writer.intAttribute("row", item2.row);

        if (writer.startAttributedElement("wetp:webextensionref",
          "xmlns:r", RelationshipBuilder.namespaceFor(0, writer.conformance == 2),
          "r:id", t3
        )) writer.endElement(false);

        writer.endElement(false);
      }

      writer.close();
      visitor.popWriter();
    }

    // app.xml
    XmlWriter writer2 = createPart("/docProps/app.xml", "application/vnd.openxmlformats-officedocument.extended-properties+xml",
      getAppPropsBuilder().contentType(2));

    writer2.output.write("\"yes\"");

    // Properties
    writer2.startElement("Properties");
    boolean networkLevel = writer2.conformance == 2;
    writer2.attribute("xmlns", networkLevel
      ? "http://purl.oclc.org/ooxml/officeDocument/extendedProperties"
      : "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
    writer2.attribute("xmlns:vt", networkLevel
      ? "http://purl.oclc.org/ooxml/officeDocument/docPropsVTypes"
      : "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");

    PropertySet properties = this.context.document.docProps;
    writer2.stringElement("Template", properties.getTemplate());
    writer2.intElement("TotalTime", properties.getTotalTime());
    writer2.intElement("Pages", properties.getPages());
    writer2.intElement("Words", properties.getWords());
    writer2.intElement("Characters", properties.getCharacters());
    app.util.CommonUtils.configureStore(writer2, "Application", "Microsoft Office Word", false);
    writer2.intElement("DocSecurity", properties.getCustomProperty("Security").asInt());
    writer2.intElement("Lines", properties.getLines());
    writer2.intElement("Paragraphs", properties.getParagraphs());

    writer2.startElement("ScaleCrop");
    writer2.text("false");
    writer2.endElement(false);

    Object[] pairs = (Object[]) properties.getCustomProperty("HeadingPairs").asArray();
    if (pairs.length != 0)
    { writer2.startElement("HeadingPairs");
      writer2.startElement("vt:vector");
      writer2.intAttribute("size", pairs.length);
      writer2.optionalAttribute("baseType", "variant");

      for (Object variant : pairs)
      { writer2.startElement("vt:variant");
        if (variant instanceof String)
          app.util.CommonUtils.configureStore(writer2, "vt:lpstr", (String) variant, false);
        else if (variant instanceof Integer)
          writer2.intElement("vt:i4", (Integer) variant);
        else throw new IllegalStateException(
            "Unexpected value type in heading pairs.");
        writer2.endElement(false);
      }

      writer2.endElement(false);
      writer2.endElement(false);
    }

    String[] parts = properties.getTitlesOfParts();
    if (parts.length != 0)
    {
      writer2.startElement("TitlesOfParts");
      writer2.startElement("vt:vector");
      writer2.intAttribute("size", parts.length);
      writer2.optionalAttribute("baseType", "lpstr");

      for (String part : parts)
      { writer2.startElement("vt:lpstr");
        writer2.text(part);
        writer2.endElement(false);
      }

      writer2.endElement(false);
      writer2.endElement(false);
    }

    writer2.stringElement("Manager", properties.getManager());

    String text = properties.getCompany();
    writer2.startElement("Company");
    writer2.text(text);
    writer2.endElement(false);

    writer2.startElement("LinksUpToDate");
    writer2.text("false");
    writer2.endElement(false);

    writer2.intElement("CharactersWithSpaces", properties.getCharactersWithSpaces());

    writer2.startElement("SharedDoc");
    writer2.text("false");
    writer2.endElement(false);

    writer2.stringElement("HyperlinkBase", properties.getHyperlinkBase());

    writer2.startElement("HyperlinksChanged");
    writer2.text("false");
    writer2.endElement(false);

    String appVersion = (
        properties.getAppVersionRaw() >> 16 <= 12
      ? "12.0000" : VersionFormatter.formatAppVersion(
      properties.getAppVersionRaw()));

    writer2.startElement("AppVersion");
    writer2.text(appVersion);
    writer2.endElement(false);

    writer2.close();

    XmlWriter writer3 = createPart("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml",
      getAppPropsBuilder().contentType(1));

    PropertySet p = this.context.document.docProps;
    PackageSupport.writeCoreProperties(writer3,
      p.getTitle(), p.getSubject(), p.getAuthor(),
      p.getKeywords(), p.getComments(), p.getLastModifiedBy(),
      Integer.toString(p.getRevision()), p.getCreated(),
      p.getModified(), p.getLastPrinted(), p.getCategory(),
      p.getCustomProperty("ContentStatus").toString(),
      p.getCustomProperty("Language").getInnerValue().toString(),
      p.getCustomProperty("DocumentVersion").getInnerValue().toString());
    Document2 ex8 = this.context.document;
    if (PropertyExport.hasExportableProperties(ex8.getBuilderRef()))
    { XmlWriter writer4 = createPart("/docProps/custom.xml",
        "application/vnd.openxmlformats-officedocument.custom-properties+xml",
        getAppPropsBuilder().contentType(3));

      writer4.output.write("\"yes\"");

      // Properties
      writer4.startElement("Properties");
      boolean v1 = writer4.conformance == 2;
      writer4.attribute("xmlns", v1
        ? "http://purl.oclc.org/ooxml/officeDocument/customProperties"
        : "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties");
      writer4.attribute("xmlns:vt", v1
        ? "http://purl.oclc.org/ooxml/officeDocument/docPropsVTypes"
        : "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");

      int index = 2;
      for (Attribute field : ex8.getBuilderRef())
      { if (PropertyExport.isExportableProperty(field))
        { writer4.startElement("property");
          writer4.attribute("fmtid", "{D5CDD505-2E9C-101B-9397-08002B2CF9AE}");
          writer4.attribute("pid", Integer.toString(index));
          writer4.attribute("name", field.name);
          writer4.optionalAttribute("linkTarget", field.linkTarget);

          switch (field.getType())
          { case 0:
              writer4.startElement("vt:bool");
              writer4.text(field.getBoolean() ? "true" : "false");
              break;

            case 1:
              writer4.startElement("vt:filetime");
              writer4.text(NumberFormatter.formatDateIsoZone(field.getDateTime()));
              break;

            case 2:
              writer4.startElement("vt:r8");
              writer4.text(NumberFormatter.formatAdaptive(field.getDouble()));
              break;

            case 3:
              writer4.startElement("vt:i4");
              writer4.text(Integer.toString(field.getInt()));
              break;

            case 4:
              writer4.startElement("vt:lpwstr");
              writer4.encodedText((String) field.getValue());
              break;

            default:
              throw new IllegalStateException("Unexpected property type.");
          }

          writer4.endElement(false);
          writer4.endElement(false);
          index++;
        }
      }

      writer4.close();
    }

    ArrayList<String> targetDocx = new ArrayList<String>();
    for (PackagePart part : partIndex.partStore.partsByName.values())
      targetDocx.add(part.name);
    copyPartsRecursive("/", targetDocx);

    PartIndex index = partIndex;
    PackageSupport.prepareParts(index, false);

    int saveFormat = this.context.saveOptions.getSaveFormat();
    if (saveFormat == 20 || saveFormat == 21 || saveFormat == 22 || saveFormat == 23)
    { ZipPartIndex zipIndex = (ZipPartIndex) partIndex;
      PackageFinalizer.finalizePackage(zipIndex, false);
    }

    FlatFormatSaveOptions flatOptions = this.context.saveOptions instanceof FlatFormatSaveOptions
      ? (FlatFormatSaveOptions) this.context.saveOptions : null;
    if (flatOptions != null && PasswordUtil.isEncryptionRequired(null))
    {
      ByteSink packageData = new ByteSink(0);
      partIndex.writeTo(packageData);

      // Зашифрованный пакет в составном файле
      TextCompare fileGuid = new TextCompare("00000000-0000-0000-0000-000000000000");
      CompoundFile xwpfFile = new CompoundFile(fileGuid);
      OleStorage strongEncryptionDataSpace =
        new OleStorage(TextCompare.DEFAULT);
      byte[] strongEncryptionData = DataSpaceBytes.strongEncryptionData;
      strongEncryptionDataSpace.addStream(
        "StrongEncryptionDataSpace",
        new ByteSink(strongEncryptionData, true));

      OleStorage primaryData = new OleStorage(TextCompare.DEFAULT);
      byte[] primaryKeyData = DataSpaceBytes.primaryKeyData;
      primaryData.addStream(
        "\u0006Primary", new ByteSink(primaryKeyData, true));

      OleStorage strongEncryptionTransform =
        new OleStorage(TextCompare.DEFAULT);
      strongEncryptionTransform.addStorage(
        "StrongEncryptionTransform", primaryData);

      OleStorage dataSpaceInfo =
        new OleStorage(TextCompare.DEFAULT);
      dataSpaceInfo.addStorage(
        "DataSpaceInfo", strongEncryptionDataSpace);
      byte[] dataSpaceMap = DataSpaceBytes.dataSpaceMapBytes;
      dataSpaceInfo.addStream(
        "DataSpaceMap", new ByteSink(dataSpaceMap, true));
      byte[] version = DataSpaceBytes.versionBytes;
      dataSpaceInfo.addStream(
        "Version", new ByteSink(version, true));
      dataSpaceInfo.addStorage(
        "TransformInfo", strongEncryptionTransform);

      xwpfFile.getRoot().addStorage(
        "\u0006DataSpaces", dataSpaceInfo);

      RandomSource randomSource = RandomSources.create();
      ByteSink headerStream = new ByteSink(0);
      ByteSink resultStream = new ByteSink(0);
      CanvasWrapper output = new CanvasWrapper(headerStream);

      // Заголовок EncryptionInfo
      output.writeInt(131076);
      output.writeInt(36);
      output.writeInt(140);
      output.writeInt(36);
      output.writeInt(0);
      output.writeInt(26126);
      output.writeInt(32772);
      output.writeInt(128);
      output.writeInt(24);
      output.writeInt(0);
      output.writeInt(0);
      StringCodec.writeString("Microsoft Enhanced RSA and AES Cryptographic Provider", output);

      byte[] salt = new byte[16];
      SecureRandomSource secureRandom = (SecureRandomSource) randomSource;
      secureRandom.random.nextBytes(salt);

      byte[] encryptionDataKey = KeyDerivation.deriveKey(128, new NullEncryptionFilter(1), null, salt);

      SuiteType algorithm = CipherSuites.AES;
      KeyMaterial keyMaterial = new KeyMaterial(algorithm, encryptionDataKey);
      Initializer.initialize();
      KeyHandle<CipherSuites.CipherSuite> extraData = CipherSuites.keyFactory.create(
        keyMaterial, CipherSuites.defaultParams);

      int keyBytes = encryptionDataKey.length;
      EncryptionKey encryptionKey = new EncryptionKey(extraData, keyBytes);

      byte[] verifier = new byte[16];
      secureRandom.random.nextBytes(verifier);
      byte[] verifierHash = GraphicsUtils.processWithEncoder(1, verifier, 16);

      byte[] paddedHash = new byte[32];
      System.arraycopy(
        verifierHash, 0,
        paddedHash, 0, verifierHash.length);

      byte[] encryptedVerifier = KeyDerivation.transform(encryptionKey, verifier, 16);
      byte[] encryptedHash = KeyDerivation.transform(encryptionKey, paddedHash, 32);

      output.writeInt(16);
      output.stream.write(salt, 0, 16);
      output.stream.write(encryptedVerifier, 0, encryptedVerifier.length);
      output.writeInt(20);
      output.stream.write(encryptedHash, 0, encryptedHash.length);

      packageData.seek(0L);
      resultStream.seek(0L);

      final long packageLength = packageData.getLength();
      packageData.setLength(MathUtils.roundUpTo(packageData.getLength(), 16));
      new CanvasWrapper(resultStream).writeLong(packageLength);
      resultStream.setLength(MathUtils.
        roundUpTo(packageLength, 16) + 8);

      encryptionKey.encryptTo(packageData, resultStream);
      packageData.seek(0L);
      resultStream.seek(0L);

      // write data stream and encryption key
      xwpfFile.getRoot().addStream("EncryptionInfo", headerStream);
      xwpfFile.getRoot().addStream("EncryptedPackage", resultStream);

      // save OLE2
      xwpfFile.writeTo(this.context.stream);
    }
    else partIndex.writeTo(this.context.stream);

    packageStream.close();

    String mediaType;
    switch (this.context.saveOptions.getSaveFormat())
    {
      case 20:
      case 24:
        mediaType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        break;

      case 21:
      case 25:
        mediaType = "application/vnd.ms-word.document.macroEnabled.12";
        break;

      case 22:
      case 26:
        mediaType = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
        break;

      case 23:
      case 27:
        mediaType = "application/vnd.ms-word.template.macroEnabled.12";
        break;

      default:
        throw new IllegalStateException("Unexpected save format.");
    }

    return new MediaType(mediaType);
  }

  public final RelationshipBuilder getRelationshipBuilder()
  { if (relationshipBuilder == null)
      relationshipBuilder = new RelationshipBuilder(
        compatibilityLevel() == 2);
    return relationshipBuilder;
  }

  public final FlatFormatSaveOptions getSaveFormat()
  { return (FlatFormatSaveOptions) context.saveOptions; }

  /** The relationship types the parts are related by, in the compliance the package is saved in. */
  public final StyleSheet relationshipTypes()
  { return new StyleSheet(compatibilityLevel()); }

  /** The namespace URIs the parts are written with, in the compliance the package is saved in. */
  public final NamespaceProvider namespaces()
  { return new NamespaceProvider(compatibilityLevel()); }

  public final AppPropsBuilder getAppPropsBuilder()
  { if (appPropsBuilder == null)
      appPropsBuilder = new AppPropsBuilder(
        compatibilityLevel() == 2);
    return appPropsBuilder;
  }
}
