package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new jp.lanrador.telvenex.DataBinderMapperImpl());
  }
}
