package com.michael.library;

public final class R {
    public static final class anim {
        public static final int push_left_in = 2130968576;
        public static final int push_left_out = 2130968577;
        public static final int push_none = 2130968578;
        public static final int push_right_in = 2130968579;
        public static final int push_right_out = 2130968580;
        public static final int slide_in_from_bottom = 2130968581;
        public static final int slide_in_from_top = 2130968582;
        public static final int slide_out_to_bottom = 2130968583;
        public static final int slide_out_to_top = 2130968584;
    }

    public static final class animator {
        public static final int push_left_in = 2131034112;
        public static final int push_left_out = 2131034113;
        public static final int push_none = 2131034114;
        public static final int push_right_in = 2131034115;
        public static final int push_right_out = 2131034116;
    }

    public static final class attr {
        public static final int allowSingleTap = 2130772028;
        public static final int animateOnClick = 2130772029;
        public static final int aspect = 2130772030;
        public static final int collapsedOffset = 2130772026;
        public static final int content = 2130772024;
        public static final int expandedOffset = 2130772027;
        public static final int handle = 2130772023;
        public static final int leftButton = 2130772019;
        public static final int leftText = 2130772021;
        public static final int orientation = 2130772025;
        public static final int rightButton = 2130772020;
        public static final int rightText = 2130772022;
        public static final int title = 2130772018;
    }

    public static final class color {
        public static final int dark_blue = 2131361814;
        public static final int gray = 2131361815;
        public static final int possible_result_points = 2131361810;
        public static final int result_view = 2131361809;
        public static final int viewfinder_frame = 2131361811;
        public static final int viewfinder_laser = 2131361812;
        public static final int viewfinder_mask = 2131361813;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230738;
        public static final int activity_vertical_margin = 2131230739;
        public static final int flowlayout_horizontal_padding = 2131230740;
        public static final int flowlayout_vertical_padding = 2131230741;
    }

    public static final class drawable {
        public static final int bg_input = 2130837509;
        public static final int btn_code_lock_default_holo = 2130837515;
        public static final int btn_code_lock_touched_holo = 2130837516;
        public static final int checkbox = 2130837532;
        public static final int indicator_code_lock_drag_direction_green_up = 2130837558;
        public static final int indicator_code_lock_drag_direction_red_up = 2130837559;
        public static final int indicator_code_lock_point_area_default_holo = 2130837560;
        public static final int indicator_code_lock_point_area_green_holo = 2130837561;
        public static final int indicator_code_lock_point_area_red_holo = 2130837562;
        public static final int loadanimation = 2130837563;
        public static final int loadanimation_icon1 = 2130837564;
        public static final int loadanimation_icon2 = 2130837565;
        public static final int loadanimation_icon3 = 2130837566;
        public static final int loadanimation_icon4 = 2130837567;
        public static final int main_btn_sign_normal = 2130837570;
        public static final int main_btn_sign_pressed = 2130837571;
        public static final int radio = 2130837575;
        public static final int radio_off = 2130837576;
        public static final int radio_on = 2130837577;
        public static final int toast_bg = 2130837621;
        public static final int widget_chk_off = 2130837639;
        public static final int widget_chk_on = 2130837640;
        public static final int xlistview_arrow = 2130837642;
    }

    public static final class id {
        public static final int action_settings = 2131165424;
        public static final int actionbar = 2131165205;
        public static final int actionbar_btnleft = 2131165207;
        public static final int actionbar_btnright = 2131165208;
        public static final int actionbar_title = 2131165206;
        public static final int bottomUp = 2131165202;
        public static final int leftToRight = 2131165203;
        public static final int rightToLeft = 2131165204;
        public static final int toast_text = 2131165398;
        public static final int topDown = 2131165201;
        public static final int update_progress = 2131165399;
    }

    public static final class layout {
        public static final int layout_progress = 2130903119;
        public static final int layout_progress_full = 2130903120;
        public static final int toast_view = 2130903124;
        public static final int update_progress = 2130903125;
        public static final int widget_actionbar = 2130903128;
    }

    public static final class menu {
        public static final int main = 2131689472;
    }

    public static final class raw {
        public static final int beep = 2131099648;
    }

    public static final class string {
        public static final int RepeatBackKeyToExit = 2131296265;
        public static final int action_settings = 2131296263;
        public static final int app_name = 2131296262;
        public static final int hello_world = 2131296264;
        public static final int lockscreen_access_pattern_cell_added = 2131296274;
        public static final int lockscreen_access_pattern_cleared = 2131296273;
        public static final int lockscreen_access_pattern_detected = 2131296275;
        public static final int lockscreen_access_pattern_start = 2131296272;
        public static final int xlistview_footer_hint_normal = 2131296270;
        public static final int xlistview_footer_hint_ready = 2131296271;
        public static final int xlistview_header_hint_loading = 2131296268;
        public static final int xlistview_header_hint_normal = 2131296266;
        public static final int xlistview_header_hint_ready = 2131296267;
        public static final int xlistview_header_last_time = 2131296269;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558405;
        public static final int AppTheme = 2131558406;
        public static final int WindowAnimation = 2131558414;
        public static final int actionbar = 2131558407;
        public static final int dialog = 2131558416;
        public static final int line = 2131558412;
        public static final int title = 2131558415;
        public static final int widget_button_null = 2131558408;
        public static final int widget_checkbox = 2131558410;
        public static final int widget_imagebutton = 2131558409;
        public static final int widget_radio = 2131558411;
        public static final int widget_tab = 2131558413;
    }

    public static final class styleable {
        public static final int ActionBar_leftButton = 1;
        public static final int ActionBar_leftText = 3;
        public static final int ActionBar_rightButton = 2;
        public static final int ActionBar_rightText = 4;
        public static final int ActionBar_title = 0;
        public static final int LockPatternView_aspect = 0;
        public static final int SlidingDrawer_allowSingleTap = 5;
        public static final int SlidingDrawer_animateOnClick = 6;
        public static final int SlidingDrawer_collapsedOffset = 3;
        public static final int SlidingDrawer_content = 1;
        public static final int SlidingDrawer_expandedOffset = 4;
        public static final int SlidingDrawer_handle = 0;
        public static final int SlidingDrawer_orientation = 2;
        public static final int[] SlidingDrawer = {2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029};
        public static final int[] ActionBar = {2130772018, 2130772019, 2130772020, 2130772021, 2130772022};
        public static final int[] LockPatternView = {2130772030};
    }
}
