package androidx.databinding;

/**
 * The mapper that the data binding compiler makes for an app and that DataBindingUtil creates:
 * it joins the app's own mapper, which brings in the library's adapters mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.prilavel.videochat.DataBinderMapperImpl());
    }
}
