package app.document;

import app.render.ByteSink;
import app.render.CompoundFile;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.OleStorage;
import app.render.PackagePart;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextCompare;
import app.util.CommonUtils;

public final class OleObjectReader
{
    public static final Key oleAttributeNames = new Key(
    "id", "shapeid", "name", "persistPropertyBag", "persistStorage", "persistStream", "persistStreamInit", "data", "classid", "class", "w", "h", "align",
    "iPersistPropertyBag", "Type", "ProgID", "ShapeID", "DrawAspect", "ObjectID", "Moniker", "UpdateMode", "LinkType", "LockedField", "WordFieldCodes", "FieldCodes"
    );

    public static void readOleObject(ReaderContext ctx)
    {
        XmlReader2 reader = ctx.getReader();
        String shapeId = null;
        String id = null;
        String objectId = null;
        String progId = null;
        String data = "";
        boolean isLink = false;
        boolean isIcon = false;
        boolean isPrintOnly = false;

        while (reader.nextAttribute())
        {
            switch (oleAttributeNames.indexOf(reader.getLocalName()))
            {
                case 0:
                    id = reader.getValue();
                    break;
                case 14:
                    isLink = StringUtil.equalsIgnoreCase(reader.getValue(), "Link");
                    break;
                case 15:
                    progId = reader.getValue();
                    break;
                case 16:
                    shapeId = reader.getValue();
                    break;
                case 17:
                    isIcon = StringUtil.equalsIgnoreCase(reader.getValue(), "Icon");
                    break;
                case 18:
                    objectId = reader.getValue();
                    break;
                case 19:
                    data = reader.getValue();
                    break;
                case 20:
                    isPrintOnly = StringUtil.equalsIgnoreCase(reader.getValue(), "Always");
                    break;
                default:
                    reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon reading OLE specific elements by DocCore.", reader.getLocalName()));
            }
        }

        ShapeNode shape = (ShapeNode)ctx.findShape(shapeId);
        if (shape == null)
        {
            return;
        }

        shape.setShapeType(-2);
        OleObjectHolder targetOle = shape.getTextBody2();
        targetOle.setHidden(isPrintOnly);
        targetOle.setProperty(826, isIcon);

        if (progId != null)
        {
            targetOle.setFileName(progId);
        }

        boolean hasId = StringUtil.isNotEmpty(id);

        if (isLink)
        {
            if (hasId)
            {
                data = ctx.resolveTarget(id);
            }

            if (StringUtil.isNotEmpty(data))
            {
                String[] parts = StringUtils.split(data, new char[] {'!'}, 2, 1);
                targetOle.setProgIdValue(parts[0]);
                if (parts.length > 1)
                {
                    targetOle.setDisplayName(parts[1]);
                }
            }
        }
        else
        {
            NamedIdentifier storage = ctx.findObjectStorage(!hasId ? objectId : id);
            if (storage != null)
            {
                int objectId2 = Symbols.parseInt(objectId);
                if (objectId2 != Integer.MIN_VALUE)
                {
                    storage.index = objectId2;
                }

                targetOle.setContainer(storage);
            }
        }

        while (reader.readToNextChild("OLEObject", 0))
        {
            int key = oleAttributeNames.indexOf(reader.getLocalName());
            switch (key)
            {
                case 21:
                {
                    String offsetXValue = reader.readText();
                    targetOle.setOffsetX(AttributeValues.linkTypes.lookup(offsetXValue, 0));
                    break;
                }
                case 22:
                    targetOle.setProperty(4117, reader.readOnOff(true));
                    break;
                case 23:
                case 24:
                    String offsetYValue = reader.readText();
                    if (offsetYValue.length() > 0)
                    {
                        // only the digits '0'..'5' are taken
                        int offsetYUnicode = CommonUtils.charFromEnd(offsetYValue, 1);
                        if (offsetYUnicode >= 48 && offsetYUnicode <= 53)
                        {
                            targetOle.setOffsetY(offsetYUnicode - 48);
                        }
                    }
                    else
                    {
                        targetOle.setOffsetY(0);
                    }
                    break;
                default:
                    reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon reading OLE specific elements by DocCore.", reader.getLocalName()));
            }
        }
    }

    public static ShapeNode readOleEmbedding(ReaderContext ctx)
    {
        XmlReader2 reader = ctx.getReader();
        String shapeId = "";
        String width = "";
        String height = "";
        String data = "";
        String classId = "";
        String name = "";
        while (reader.nextAttribute())
        {
            String val = reader.getValue();
            int key = oleAttributeNames.indexOf(reader.getLocalName());
            switch (key)
            {
                case 0:
                case 9:
                    break;
                case 1:
                    shapeId = val;
                    break;
                case 2:
                    name = val;
                    break;
                case 7:
                    data = val;
                    break;
                case 8:
                    classId = val;
                    break;
                case 10:
                    width = val;
                    break;
                case 11:
                    height = val;
                    break;
                default:
                    reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon reading OLE specific elements by DocCore.", reader.getLocalName()));
                    break;
            }
        }

        ShapeNode ole = (ShapeNode) ctx.findShape(shapeId);
        if (ole == null)
        {
            ole = new ShapeNode(ctx.getDocument());
            ole.setShapeType(201);
            ole.setWrapType(0);
        }

        if (StringUtil.isNotEmpty(width))
        {
            ole.setWidth(GraphicsUtils.pointsToPixels96(NumberFormatter.parseDoubleOrZero(width)));
        }

        if (StringUtil.isNotEmpty(height))
        {
            ole.setHeight(GraphicsUtils.pointsToPixels96(NumberFormatter.parseDoubleOrZero(height)));
        }

        CompoundFile storage = null;
        if (StringUtils.startsWith(data, "DATA:application/x-oleobject;BASE64,", 5))
        {
            byte[] buffer = MathUtil.parseData(data.substring(36));
            if (StringUtils.startsWith(classId, "CLSID:", 5))
            {
                classId = classId.substring(6);
            }

            TextCompare storageClass = StringUtil.isNotEmpty(classId) ? new TextCompare(classId) : TextCompare.EMPTY;
            storage = new CompoundFile(new OleStorage(storageClass));
            storage.getRoot().addStream("\u0003OCXDATA", new ByteSink(buffer, true));
        }
        else
        {
            byte[] storageBytes = ctx.readBinary(data);
            if (storageBytes != null)
            {
                storage = new CompoundFile(new ByteSink(storageBytes, true));
            }
        }

        if (storage != null)
        {
            OcxNameProperty nameProp = new OcxNameProperty(name);
            nameProp.writeTo(storage.getRoot());
            ObjInfoRecord objInfo = ObjInfoRecord.createDefault();
            objInfo.writeTo(storage.getRoot());
            ole.getTextBody2().setContainer(new OleControl(0, storage.getRoot()));
        }

        return ole;
    }

    public static ShapeNode readOleActiveX(ReaderContext ctx)
    {
        XmlReader2 reader = ctx.getReader();
        String id = "";
        String shapeId = "";
        String name = "";
        while (reader.nextAttribute())
        {
            String val = reader.getValue();
            int key = oleAttributeNames.indexOf(reader.getLocalName());
            switch (key)
            {
                case 0:
                    id = val;
                    break;
                case 1:
                    shapeId = val;
                    break;
                case 2:
                    name = val;
                    break;
                default:
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + reader.getLocalName());
            }
        }

        ShapeNode ole = (ShapeNode) ctx.findShape(shapeId);
        if (ole == null)
        {
            ole = new ShapeNode(ctx.getDocument());
            ole.setWrapType(0);
        }

        ole.setShapeType(201);
        DocxBodyReader docxReader = (DocxBodyReader) ctx;
        PackagePart controlPart = docxReader.loadPart(ctx.resolveTarget(id));

        XmlReader2 activeXReader = new XmlReader2(controlPart.stream);
        String persistence = activeXReader.getAttribute("persistence", null);
        String classId = activeXReader.getAttribute("classid", null);
        switch (oleAttributeNames.indexOf(persistence))
        {
            case 3:
                ole.getTextBody2().setContainer(new ActiveXControlData(controlPart.stream, "application/vnd.ms-office.activeX+xml", name, new TextCompare(classId)));
                break;
            case 4:
            case 5:
                PackagePart ocxStorageFile = docxReader.loadPart(controlPart.getRelationshipTarget("rId1"));
                CompoundFile storage;
                if ("persistStorage".equals(persistence))
                {
                    storage = new CompoundFile(ocxStorageFile.getStream());
                }
                else
                {
                    storage = new CompoundFile(new TextCompare(classId));
                    storage.getRoot().addStream("\u0003OCXDATA", ocxStorageFile.getStream());
                }

                OcxNameProperty nameProp = new OcxNameProperty(name);
                nameProp.writeTo(storage.getRoot());

                ObjInfoRecord objInfo = ObjInfoRecord.createDefault();
                objInfo.writeTo(storage.getRoot());
                ole.getTextBody2().setContainer(new OleControl(0, storage.getRoot()));
                break;
            case 6:
                reader.warn(1, 4, StringUtils.format("Import of element '{0}' is not supported upon reading OLE specific elements by DocCore.", reader.getLocalName()));
                break;
            default:
                throw new IllegalStateException("Invalid persistence value.");
        }

        return ole;
    }
}
