// Stand-in for the class the data-binding compiler generates for the app module.
package androidx.databinding;

/** The app's mapper, merged with the mappers it depends on. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new shuffle.multile.printer.DataBinderMapperImpl());
    }
}
