package org.cocos2dx.libUserHsk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200d4;
    }
    public static final class string {
        public static final int app_name=0x7f08015c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f09001e;

        public static final int AppTheme=0x7f09001f;
        /** 
        自定义dialog
         */

        public static final int FullScreenDialog=0x7f090020;
    }
}
