package com.dallalin.secvpn;

import java.util.HashMap;

public abstract class DataBinderMapperImpl$InnerLayoutIdLookup {

  public static final HashMap<String, Integer> sKeys;

  static {
    // Left empty, so getLayoutId returns 0 for every tag.
    sKeys = new HashMap<>(0);
  }
}
