package com.rd.chinesemedicine;

/**
 * Resource identifiers of the application.
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int btnselector=0x7f020000;
        public static final int button_disabled=0x7f020001;
        public static final int button_normal=0x7f020002;
        public static final int c_menu_about=0x7f020003;
        public static final int c_menu_feedback=0x7f020004;
        public static final int c_menu_home=0x7f020005;
        public static final int c_menu_more=0x7f020006;
        public static final int c_menu_quit=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int iv_1=0x7f020009;
        public static final int iv_2=0x7f02000a;
        public static final int iv_3=0x7f02000b;
        public static final int iv_4=0x7f02000c;
        public static final int iv_5=0x7f02000d;
        public static final int iv_6=0x7f02000e;
        public static final int iv_7=0x7f02000f;
        public static final int iv_8=0x7f020010;
        public static final int line=0x7f020011;
        public static final int rl_bg=0x7f020012;
        public static final int tp_bg=0x7f020013;
        public static final int xing=0x7f020014;
    }
    public static final class id {
        public static final int ItemId=0x7f070005;
        public static final int ItemImg=0x7f070003;
        public static final int ItemTitle=0x7f070004;
        public static final int JuZiAdView=0x7f070002;
        public static final int about=0x7f07000e;
        public static final int bottom=0x7f070007;
        public static final int button_down=0x7f07000a;
        public static final int button_return=0x7f070009;
        public static final int button_up=0x7f070008;
        public static final int content=0x7f07000b;
        public static final int exit=0x7f070010;
        public static final int feedback=0x7f07000f;
        public static final int header=0x7f070000;
        public static final int home=0x7f07000c;
        public static final int mainList=0x7f070006;
        public static final int more=0x7f07000d;
        public static final int title=0x7f070001;
    }
    public static final class integer {
        public static final int optionAboutIndex=0x7f050002;
        public static final int optionExitIndex=0x7f050004;
        public static final int optionFeedbackIndex=0x7f050003;
        public static final int optionHomeIndex=0x7f050000;
        public static final int optionMoreIndex=0x7f050001;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int listview1=0x7f030001;
        public static final int main=0x7f030002;
        public static final int result=0x7f030003;
        public static final int tclass=0x7f030004;
    }
    public static final class menu {
        public static final int option=0x7f060000;
    }
    public static final class string {
        public static final int aboutContent=0x7f040006;
        public static final int app_name=0x7f040000;
        public static final int cancel=0x7f040009;
        public static final int exitChoose=0x7f040007;
        public static final int optionAbout=0x7f040003;
        public static final int optionExit=0x7f040005;
        public static final int optionFeedback=0x7f040004;
        public static final int optionHome=0x7f040001;
        public static final int optionMore=0x7f040002;
        public static final int sure=0x7f040008;
    }
}
