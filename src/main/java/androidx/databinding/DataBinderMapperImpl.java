package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil instantiates (new DataBinderMapperImpl()): AGP
 * generates it in the application module, and the runtime AAR does not ship it. It collects the
 * modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.selberen.module_splash.DataBinderMapperImpl());
    addMapper(new com.selberen.module_main.DataBinderMapperImpl());
    addMapper(new com.selberen.module_account.DataBinderMapperImpl());
  }
}
