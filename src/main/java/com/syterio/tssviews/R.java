package com.syterio.tssviews;

public final class R {
    public static final class attr {
        public static final int tss_height = 0x7f010031;
        public static final int tss_originX = 0x7f01002e;
        public static final int tss_originY = 0x7f01002f;
        public static final int tss_scaleMode = 0x7f010032;
        public static final int tss_width = 0x7f010030;
        public static final int tss_x = 0x7f01002c;
        public static final int tss_y = 0x7f01002d;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020049;
    }
    public static final class id {
        public static final int byHeight=0x7f0f001a;
        public static final int byParentHeight=0x7f0f001b;
        public static final int byParentWidth=0x7f0f001c;
        public static final int byWidth=0x7f0f001d;
        public static final int byXY=0x7f0f001e;
        public static final int none=0x7f0f0001;
    }
    public static final class string {
        public static final int app_name=0x7f070024;
    }
    public static final class styleable {
        public static final int[] tss_attributes={
            	0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
            	0x7f010030, 0x7f010031, 0x7f010032
            };
        public static final int tss_attributes_tss_height=5;
        public static final int tss_attributes_tss_originX=2;
        public static final int tss_attributes_tss_originY=3;
        public static final int tss_attributes_tss_scaleMode=6;
        public static final int tss_attributes_tss_width=4;
        public static final int tss_attributes_tss_x=0;
        public static final int tss_attributes_tss_y=1;
    }
}
