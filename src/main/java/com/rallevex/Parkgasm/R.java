package com.rallevex.Parkgasm;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int buttonclick=0x7f040000;
        public static final int carengine=0x7f040001;
        public static final int carrun=0x7f040002;
        public static final int carstart=0x7f040003;
        public static final int crash=0x7f040004;
        public static final int damage=0x7f040005;
        public static final int levelcomplete=0x7f040006;
        public static final int levelfail=0x7f040007;
        public static final int screensbg=0x7f040008;
        public static final int screenscroll=0x7f040009;
        public static final int star1=0x7f04000a;
        public static final int star2=0x7f04000b;
        public static final int star3=0x7f04000c;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
