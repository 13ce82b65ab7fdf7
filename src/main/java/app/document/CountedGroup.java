package app.document;

public final class CountedGroup extends ItemGroup {

    public CountedGroup(ItemFinder finder, DataPoint point, Transformer transformer){
        super(finder, point, transformer);
    }

    @Override
    public final int itemCount(){
        return this.getSiblings().size();
    }
}
