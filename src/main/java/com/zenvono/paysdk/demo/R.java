package com.zenvono.paysdk.demo;

public final class R {
    public static final class xml {
        public static final int file_paths=0x7f040000;
        public static final int sdk_file_paths=0x7f040001;
    }
    public static final class style {
        public static final int AppBaseThemeAF=0x7f070000;
        public static final int dialog=0x7f070001;
        public static final int launcher=0x7f070002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int basePC=0x7f060001;
        public static final int basePF=0x7f060002;
        public static final int basePS=0x7f060003;
        public static final int basePU=0x7f060004;
        public static final int net_error_hint=0x7f060005;
        public static final int reload=0x7f060006;
    }
    public static final class layout {
        public static final int activity_game=0x7f030000;
        public static final int activity_welcome=0x7f030001;
        public static final int loading_view=0x7f030002;
        public static final int logo=0x7f030003;
        public static final int splash=0x7f030004;
        public static final int window_global_screenshot=0x7f030005;
    }
    public static final class id {
        public static final int global_screenshot=0x7f08000d;
        public static final int global_screenshot_background=0x7f08000c;
        public static final int global_screenshot_flash=0x7f08000e;
        public static final int iv_error=0x7f080005;
        public static final int iv_icon=0x7f080009;
        public static final int iv_splash=0x7f080001;
        public static final int ll_content=0x7f080008;
        public static final int ll_loading=0x7f080002;
        public static final int logo=0x7f08000b;
        public static final int progressBar_top=0x7f080003;
        public static final int rl_error=0x7f080004;
        public static final int tv_error=0x7f080007;
        public static final int tv_error_hint=0x7f080006;
        public static final int tv_text=0x7f08000a;
        public static final int webview=0x7f080000;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg_btn_green=0x7f020001;
        public static final int bg_loading_view=0x7f020002;
        public static final int duoyoubg=0x7f020003;
        public static final int guopanwelcome=0x7f020004;
        public static final int ic_net_error=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int layer_list_pb=0x7f020007;
        public static final int lcqdwelcome=0x7f020008;
        public static final int lenovowelcome=0x7f020009;
        public static final int screenshot_panel=0x7f02000a;
        public static final int sdk_init_loading=0x7f02000b;
        public static final int sogouwelcome=0x7f02000c;
        public static final int wangxin=0x7f02000d;
        public static final int wufanbg=0x7f02000e;
        public static final int xiantubg=0x7f02000f;
        public static final int xiao7welcome=0x7f020010;
        public static final int yeshenbg=0x7f020011;
        public static final int youxifanbg=0x7f020012;
        public static final int zhonggao2=0x7f020013;
    }
    public static final class color {
        public static final int theme_color=0x7f050000;
    }
    public static final class attr {
    }
}
