package app.document;

/**
 * The data of a building-block gallery tag (a StructuredDocumentTag's typeData): the gallery and
 * the category of building blocks the tag offers ("Cover Pages" and so on). Its code is the tag
 * type it was made for.
 */
public final class BuildingBlockInfo extends CodeProviderBase {
    public final int sdtType;
    public String gallery;
    public String category;

    public BuildingBlockInfo(int sdtType) {
        this.sdtType = sdtType;
    }

    @Override
    public final int getCode() {
        return this.sdtType;
    }
}
