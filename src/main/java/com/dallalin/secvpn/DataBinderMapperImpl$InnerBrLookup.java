package com.dallalin.secvpn;

import android.util.SparseArray;

public abstract class DataBinderMapperImpl$InnerBrLookup {

  public static final SparseArray<String> sKeys;

  static {
    // Only id 0 is mapped, to "_all"; other ids give null.
    SparseArray<String> sparseArray = new SparseArray<>(1);
    sKeys = sparseArray;
    sparseArray.put(0, "_all");
  }
}
