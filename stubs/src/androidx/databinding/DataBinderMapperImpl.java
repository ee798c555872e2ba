// Stands in for the root mapper the data-binding compiler generates for the app (the build has no
// data-binding compiler). DataBindingUtil creates it and asks it for every binding; it hands the
// question to the app's own mapper, which brings in the modules' mappers.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new pl.privozo.onetaudio.DataBinderMapperImpl());
  }
}
