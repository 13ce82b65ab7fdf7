package app.document;

public final class SettingsHolder {
    /**
     * Created with the holder, so it is non-null until reassigned.
     */
    public ItemHolder settings = new ItemHolder();
}
