package com.evviza.viewtron;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back_ward_play=0x7f020000;
        public static final int back_ward_play_touch=0x7f020001;
        public static final int btndelete=0x7f020002;
        public static final int btnmodify=0x7f020003;
        public static final int ch=0x7f020004;
        public static final int ch_touch=0x7f020005;
        public static final int down=0x7f020006;
        public static final int down_click=0x7f020007;
        public static final int fastback_ward_play=0x7f020008;
        public static final int fastback_ward_play_touch=0x7f020009;
        public static final int fastfor_ward_play=0x7f02000a;
        public static final int fastfor_ward_play_touch=0x7f02000b;
        public static final int for_ward_play=0x7f02000c;
        public static final int for_ward_play_touch=0x7f02000d;
        public static final int goto_1=0x7f02000e;
        public static final int goto_1_touch=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int icon_green=0x7f020011;
        public static final int icon_red=0x7f020012;
        public static final int intro=0x7f020013;
        public static final int layout=0x7f020014;
        public static final int layout_click=0x7f020015;
        public static final int left=0x7f020016;
        public static final int left_click=0x7f020017;
        public static final int navigatorbar_back=0x7f020018;
        public static final int navigatorbar_btnback=0x7f020019;
        public static final int navigatorbar_btnback_p=0x7f02001a;
        public static final int normal=0x7f02001b;
        public static final int option=0x7f02001c;
        public static final int option_click=0x7f02001d;
        public static final int over=0x7f02001e;
        public static final int pause=0x7f02001f;
        public static final int pause_touch=0x7f020020;
        public static final int preset=0x7f020021;
        public static final int preset_click=0x7f020022;
        public static final int preset_disable=0x7f020023;
        public static final int ptz=0x7f020024;
        public static final int ptz_click=0x7f020025;
        public static final int ptz_disable=0x7f020026;
        public static final int ptzicon=0x7f020027;
        public static final int right=0x7f020028;
        public static final int right_click=0x7f020029;
        public static final int up=0x7f02002a;
        public static final int up_click=0x7f02002b;
        public static final int zoom=0x7f02002c;
        public static final int zoom_disable=0x7f02002d;
        public static final int zoom_in=0x7f02002e;
        public static final int zoom_in_click=0x7f02002f;
        public static final int zoom_out=0x7f020030;
        public static final int zoom_out_click=0x7f020031;
        public static final int zoom_touch=0x7f020032;
    }
    public static final class id {
        public static final int DVRAdd_Main=0x7f060005;
        public static final int Intro_Layout=0x7f060027;
        public static final int Intro_View=0x7f060028;
        public static final int date_list=0x7f060004;
        public static final int date_prev=0x7f060002;
        public static final int date_text11=0x7f06002a;
        public static final int date_title=0x7f060003;
        public static final int dvredit_et_ip_host=0x7f060014;
        public static final int dvredit_et_password=0x7f060021;
        public static final int dvredit_et_port=0x7f060017;
        public static final int dvredit_et_sitename=0x7f060011;
        public static final int dvredit_et_user_name=0x7f06001e;
        public static final int dvredit_tv_site=0x7f06000c;
        public static final int hour_layout1=0x7f060022;
        public static final int hour_layout2=0x7f060023;
        public static final int hour_list=0x7f060026;
        public static final int hour_prev=0x7f060024;
        public static final int hour_title=0x7f060025;
        public static final int linearLayout1=0x7f060007;
        public static final int linearLayout2=0x7f060008;
        public static final int liveactivity_layout=0x7f06002b;
        public static final int liveview_layout=0x7f06002d;
        public static final int minute_layout1=0x7f06002e;
        public static final int minute_layout2=0x7f06002f;
        public static final int minute_list=0x7f060032;
        public static final int minute_prev=0x7f060030;
        public static final int minute_title=0x7f060031;
        public static final int navigatebar_layout=0x7f06002c;
        public static final int playview_layout=0x7f060033;
        public static final int relativeLayout1=0x7f060000;
        public static final int relativeLayout2=0x7f060001;
        public static final int scrollView1=0x7f060009;
        public static final int section_layout1=0x7f060034;
        public static final int section_layout2=0x7f060035;
        public static final int section_list=0x7f060039;
        public static final int section_play=0x7f060038;
        public static final int section_prev=0x7f060036;
        public static final int section_title=0x7f060037;
        public static final int tableLayout1=0x7f06000a;
        public static final int tableLayout2=0x7f06000e;
        public static final int tableLayout3=0x7f06001b;
        public static final int tableRow1=0x7f06000b;
        public static final int tableRow10=0x7f06001f;
        public static final int tableRow2=0x7f06000d;
        public static final int tableRow3=0x7f060018;
        public static final int tableRow4=0x7f06001a;
        public static final int tableRow5=0x7f06000f;
        public static final int tableRow6=0x7f060012;
        public static final int tableRow7=0x7f060015;
        public static final int tableRow9=0x7f06001c;
        public static final int textView2=0x7f060010;
        public static final int textView3=0x7f060013;
        public static final int textView4=0x7f060016;
        public static final int textView5=0x7f060019;
        public static final int textView6=0x7f06001d;
        public static final int textView7=0x7f060020;
        public static final int text_version=0x7f060029;
        public static final int top=0x7f060006;
    }
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
        public static final int selector_down=0x7f040004;
        public static final int selector_left=0x7f040005;
        public static final int selector_right=0x7f040006;
        public static final int selector_up=0x7f040007;
        public static final int selector_zoomin=0x7f040008;
        public static final int selector_zoomout=0x7f040009;
    }
    public static final class layout {
        public static final int dateview=0x7f030000;
        public static final int dvr_add=0x7f030001;
        public static final int dvr_edit=0x7f030002;
        public static final int dvr_list=0x7f030003;
        public static final int hourview=0x7f030004;
        public static final int intro=0x7f030005;
        public static final int listitem=0x7f030006;
        public static final int liveactivity=0x7f030007;
        public static final int minuteview=0x7f030008;
        public static final int play=0x7f030009;
        public static final int sectionview=0x7f03000a;
        public static final int test=0x7f03000b;
    }
    public static final class string {
        public static final int DVRAdd_Title=0x7f050001;
        public static final int app_name=0x7f050000;
    }
}
