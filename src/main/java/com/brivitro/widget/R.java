package com.brivitro.widget;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int enableChange = 2130968931;

    public static final int star = 2130969964;

    public static final int starDarkColor = 2130969966;

    public static final int starDarkDrawable = 2130969967;

    public static final int starDrawable = 2130969968;

    public static final int starHeight = 2130969972;

    public static final int starLightColor = 2130969974;

    public static final int starLightDrawable = 2130969975;

    public static final int starMargin = 2130969976;

    public static final int starWidth = 2130969979;

    private attr() {
    }
  }

  public static final class drawable {
    public static final int icon_star = 2131231009;

    private drawable() {
    }
  }

  public static final class styleable {
    public static final int[] StarBarView = {
      2130968931, 2130969964, 2130969966, 2130969967,
      2130969968, 2130969972, 2130969974, 2130969975,
      2130969976, 2130969979
    };

    public static final int StarBarView_enableChange = 0;

    public static final int StarBarView_star = 1;

    public static final int StarBarView_starDarkColor = 2;

    public static final int StarBarView_starDarkDrawable = 3;

    public static final int StarBarView_starDrawable = 4;

    public static final int StarBarView_starHeight = 5;

    public static final int StarBarView_starLightColor = 6;

    public static final int StarBarView_starLightDrawable = 7;

    public static final int StarBarView_starMargin = 8;

    public static final int StarBarView_starWidth = 9;

    private styleable() {
    }
  }
}
