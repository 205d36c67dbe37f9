package com.veltelix.lib;

public final class R {
    public static final class drawable {
        public static final int apl=0x7f020000;
        public static final int bw_b_0=0x7f0200e4;
        public static final int bw_b_1=0x7f0200e5;
        public static final int bw_b_2=0x7f0200e6;
        public static final int bw_b_3=0x7f0200e7;
        public static final int bw_bg=0x7f0200e8;
        public static final int bw_j_0=0x7f0200e9;
        public static final int bw_j_1=0x7f0200ea;
        public static final int bw_j_2=0x7f0200eb;
        public static final int bw_j_3=0x7f0200ec;
        public static final int c=0x7f0200ed;
        public static final int ic_launcher=0x7f020309;
        public static final int r_close=0x7f020310;
    }
    public static final class id {
        public static final int imageButton1=0x7f0a0175;
        public static final int web=0x7f0a0174;
        public static final int j_0=0x7f0a016b;
        public static final int j_1=0x7f0a016c;
        public static final int j_2=0x7f0a016d;
        public static final int j_3=0x7f0a016e;
        public static final int b_0=0x7f0a016f;
        public static final int b_1=0x7f0a0170;
        public static final int b_2=0x7f0a0171;
        public static final int b_3=0x7f0a0172;
        public static final int bg=0x7f0a0173;
		public static final int audio_skip=0x7f0a0376;
		public static final int audio_view=0x7f0a0375;
    }
    public static final class layout {
        public static final int bw_layout=0x7f030067;
		public static final int player_layout=0x7f0300d3;
    }
    public static final class string {
        public static final int app_name=0x7f060603;
        public static final int str=0x7f060604;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090055;
        public static final int AppTheme=0x7f090009;

    }
}
