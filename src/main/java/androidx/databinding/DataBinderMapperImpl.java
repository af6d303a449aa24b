package androidx.databinding;

/**
 * App-level mapper that DataBindingUtil loads: hands every lookup on to the conference module's
 * mapper and, through its collectDependencies, to the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixvovo.confmodule.DataBinderMapperImpl());
  }
}
