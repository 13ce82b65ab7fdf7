package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.CodePages;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextCompare;

public class OleObjectHolder
{
    public ShapeNode host;

    public FontEntry oleObject;

    public OleData oleData;

    public OleObjectHolder(ShapeNode host)
    {
        this.host = host;
    }

    public boolean isHidden()
    {
        return (boolean)getProperty(4116);
    }

    public boolean isAlternate()
    {
        return (boolean)getProperty(826);
    }

    public String getFileName()
    {
        return (String)getProperty(4113);
    }

    public String getDisplayName()
    {
        return (String)getProperty(4115);
    }

    /// <summary>
    /// Gets the stored document as an embedded OLE object.
    /// </summary>
    public FontEntry getOleObject()
    {
        if (oleObject == null)
        {
            if (StringUtils.areEqual(getFileName(), OleFormat.NATIVE.name))
            {
                Object shapeObject = getShape();
                OleShape shape = (shapeObject instanceof OleShape ? (OleShape)shapeObject : null);
                if (shape != null)
                {
                    oleObject = new FontEntry(shape);

                    OleNativeData nativeEntry = (shape.storage.indexOf("\u0001Ole10Native") >= 0) ? new OleNativeData(new ByteReader(shape.storage.getStream("\u0001Ole10Native"))) : null;
                    if (nativeEntry != null)
                    {
                        CharsetInfo charset = CodePages.forCodePage(1251);
                        ByteSink sink = new ByteSink(nativeEntry.data, true);
                        try
                        {
                            ByteReader reader = new ByteReader(sink, charset);
                            try
                            {
                                oleObject.read(reader);
                            }
                            finally
                            {
                                reader.stream.close();
                            }
                        }
                        finally
                        {
                            sink.close();
                        }
                    }
                }
            }
        }

        return oleObject;
    }

    public String getProgId()
    {
        String result = (String)getProperty(4114);
        if (StringUtil.isNullOrEmpty(result) && getOleObject() != null)
        {
            if (getOleObject().data == null)
                return getOleObject().fullName;
        }

        return result;
    }

    public void setFileName(String value)
    {
        java.util.Objects.requireNonNull(value, "value");
        setProperty(4113, value);
    }

    public void setProgIdValue(String value)
    {
        java.util.Objects.requireNonNull(value, "value");
        setProperty(4114, value);
    }

    public void setHidden(boolean value)
    {
        setProperty(4116, value);
    }

    public void setDisplayName(String value)
    {
        java.util.Objects.requireNonNull(value, "value");
        setProperty(4115, value);
    }

    public boolean isProgIdEmpty()
    {
        return StringUtil.isNullOrEmpty(getProgId());
    }

    public final boolean canRender()
    {
        return !isProgIdEmpty() || getOleObject() != null;
    }

    public final Object getProperty(int key)
    {
        return this.host.getProperty(key);
    }

    public final void setProperty(int key, Object value)
    {
        this.host.propertyTable.setProperty(key, value);
    }

    public final void setContainer(NamedIdentifier value)
    {
        if (value == null)
        {
            throw new NullPointerException("value");
        }

        setProperty(4112, value);
        oleObject = null;

        try
        {
            if (getOleShape() != null)
            {
                ObjInfoRecord hj = ObjInfoRecord.read(getOleShape().storage);
                if (hj != null)
                {
                    setProperty(826, (hj.type & 0x40) != 0);
                }
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public final NamedIdentifier getShape()
    {
        return (NamedIdentifier)getProperty(4112);
    }

    public final ActiveXControlData getCastShape()
    {
        Object shapeObject = getShape();
        return (ActiveXControlData)(shapeObject instanceof ActiveXControlData ? shapeObject : null);
    }

    public final OleShape getOleShape()
    {
        Object shapeObject = getShape();
        return (OleShape)(shapeObject instanceof OleShape ? shapeObject : null);
    }

    public final TextCompare getStyleSource()
    {
        if (getOleShape() != null)
            return getOleShape().storage.classId;
        if (getCastShape() != null)
            return getCastShape().textCompare;
        return TextCompare.DEFAULT;
    }

    public final int getOffsetX()
    {
        return (int)getProperty(4118);
    }

    public final int getOffsetY()
    {
        return (int)getProperty(4119);
    }

    public final void setOffsetY(int value)
    {
        setProperty(4119, value);
    }

    public final void setOffsetX(int value)
    {
        setProperty(4118, value);
    }
}
