package jp.lanrador.telvenex;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int empty = 2;

  public static final int fragment = 3;

  public static final int refreshing = 4;

  public static final int selected = 5;

  public static final int viewModel = 6;
}
