package com.gc.flashview;

public final class R {
    public static final class attr {
        public static final int effect = 0x7f04009e;
    }
    public static final class drawable {
        public static final int dot_normal = 0x7f080075;
        public static final int dot_selected = 0x7f080076;
        public static final int thum_banner_big = 0x7f080149;
    }
    public static final class id {
        public static final int accordion = 0x7f090027;
        public static final int cube = 0x7f090074;
        public static final int def = 0x7f090078;
        public static final int depthPage = 0x7f09007a;
        public static final int inRightDown = 0x7f0900b5;
        public static final int inRightUp = 0x7f0900b6;
        public static final int linearlayout = 0x7f0900d4;
        public static final int rotate = 0x7f090124;
        public static final int viewPager = 0x7f090184;
        public static final int zoomOutPage = 0x7f09018f;
    }
    public static final class layout {
        public static final int layout_slideshow = 0x7f0b006a;
    }
    public static final class string {
        public static final int app_name = 0x7f0e0097;
        public static final int hello_world = 0x7f0e0100;
    }
    public static final class styleable {
        public static final int[] FlashView = { 0x7f04009e };
        public static final int FlashView_effect = 0;
    }
}
