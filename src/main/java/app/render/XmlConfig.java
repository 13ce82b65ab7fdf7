package app.render;

/** Reader settings: whether DTDs are read and entity references replaced. */
public class XmlConfig {
    public boolean supportDtd = true;
    public boolean replaceEntities = true;
    public boolean coalesce;
}
