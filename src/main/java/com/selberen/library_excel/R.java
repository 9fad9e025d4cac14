package com.selberen.library_excel;

public final class R {

	private R() {}

	/**
	 * 控件自定义属性
	 */
	public static final class attr {
		public static int indicator = 2130969129;
		public static int indicator_color = 2130969135;

		private attr() {}
	}

	/**
	 * 颜色值
	 */
	public static final class color {
		public static int Text = 2131099648;
		public static int beijin = 2131099685;
		public static int black = 2131099686;
		public static int blue = 2131099687;
		public static int border_color = 2131099691;
		public static int calendar_background = 2131099703;
		public static int calendar_zhe_day = 2131099704;
		public static int color_hei_8 = 2131099712;
		public static int comment_text = 2131099713;
		public static int comment_text_bottom = 2131099714;
		public static int dashline_color = 2131099715;
		public static int deep_gray = 2131099716;
		public static int deep_red = 2131099717;
		public static int event_center = 2131099763;
		public static int first = 2131099767;
		public static int first_dianji = 2131099768;
		public static int forget_pwd = 2131099771;
		public static int green = 2131099776;
		public static int green_bg_10531M = 2131099777;
		public static int horizontal_divider = 2131099781;
		public static int horizontal_toutiao = 2131099782;
		public static int jt1 = 2131099784;
		public static int light_gray = 2131099820;
		public static int light_gray2 = 2131099821;
		public static int light_yellow2 = 2131099822;
		public static int list_item_click = 2131099823;
		public static int ll_background_10501 = 2131099824;
		public static int ll_graybg = 2131099825;
		public static int lv_cacheColorHint = 2131099826;
		public static int noMonth = 2131099913;
		public static int orange = 2131099917;
		public static int red = 2131099984;
		public static int review_bac = 2131099985;
		public static int review_content = 2131099986;
		public static int review_pep = 2131099987;
		public static int review_time = 2131099988;
		public static int search_editbg = 2131099991;
		public static int selection = 2131099997;
		public static int tabitem_color1 = 2131100005;
		public static int tabitem_color2 = 2131100006;
		public static int table_head = 2131100007;
		public static int tabtitle_color = 2131100008;
		public static int text_6 = 2131100013;
		public static int text_7 = 2131100014;
		public static int text_color = 2131100015;
		public static int transparent = 2131100019;
		public static int tv_textblackcolor = 2131100028;
		public static int txtToDay = 2131100029;
		public static int white = 2131100060;
		public static int white_bg_10531M = 2131100061;

		private color() {}
	}

	/**
	 * 尺寸dp
	 */
	public static final class dimen {
		public static int textandiconmargin = 2131165853;

		private dimen() {}
	}

	/**
	 * 图片资源
	 */
	public static final class drawable {
		public static int ic_loading_rotate = 2131230840;
		public static int ic_pulltorefresh_arrow = 2131230845;
		public static int iconfont_downgrey = 2131230847;
		public static int loading_01 = 2131231067;
		public static int loading_02 = 2131231068;
		public static int loading_03 = 2131231069;
		public static int loading_04 = 2131231070;
		public static int loading_05 = 2131231071;
		public static int loading_06 = 2131231072;
		public static int loading_07 = 2131231073;
		public static int loading_08 = 2131231074;
		public static int loading_09 = 2131231075;
		public static int loading_10 = 2131231076;
		public static int loading_11 = 2131231077;
		public static int loading_12 = 2131231078;
		public static int progressbar = 2131231113;
		public static int progressloading = 2131231114;
		public static int shape_excel_divider = 2131231178;

		private drawable() {}
	}

	/**
	 * 控件ID
	 */
	public static final class id {
		public static int head_arrowImageView = 2131296628;
		public static int head_contentLayout = 2131296629;
		public static int head_lastUpdatedTextView = 2131296630;
		public static int head_progressBar = 2131296631;
		public static int head_tipsTextView = 2131296632;
		public static int last_refresh_time = 2131297300;
		public static int listview_foot_more = 2131297317;
		public static int listview_foot_progress = 2131297318;
		public static int listview_header_arrow = 2131297319;
		public static int listview_header_content = 2131297320;
		public static int listview_header_progressbar = 2131297321;
		public static int listview_header_text = 2131297322;
		public static int lockHeadView = 2131297335;
		public static int lockHeadView_ScrollView = 2131297336;
		public static int lockHeadView_Text = 2131297337;
		public static int lockScrollView_parent = 2131297338;
		public static int lock_linearlayout = 2131297339;
		public static int lock_recyclerview = 2131297340;
		public static int lock_text = 2131297341;
		public static int main_recyclerview = 2131297388;
		public static int refresh_status_textview = 2131297555;
		public static int table_scrollView = 2131297676;
		public static int unLockHeadView = 2131297779;
		public static int unlockHeadView_ScrollView = 2131297783;
		public static int unlock_linearlayout = 2131297784;

		private id() {}
	}

	/**
	 * 布局
	 */
	public static final class layout {
		public static int listview_footer = 2131493107;
		public static int listview_header = 2131493108;
		public static int lock_item = 2131493110;
		public static int locktablecontentview = 2131493111;
		public static int locktableview = 2131493112;
		public static int pull_to_refresh_head = 2131493215;
		public static int unlock_item = 2131493257;

		private layout() {}
	}

	/**
	 * 字符串
	 */
	public static final class string {
		public static int listview_header_hint_normal = 2131820680;
		public static int listview_header_hint_release = 2131820681;
		public static int listview_header_last_time = 2131820682;
		public static int listview_loading = 2131820683;
		public static int loading_done = 2131820687;
		public static int nomore_loading = 2131820750;
		public static int refresh_done = 2131820843;
		public static int refreshing = 2131820844;

		private string() {}
	}

	/**
	 * 自定义属性
	 */
	public static final class styleable {
		public static int[] AVLoadingIndicatorView = {
			2130969129, 2130969135
		};
		public static int AVLoadingIndicatorView_indicator = 0;
		public static int AVLoadingIndicatorView_indicator_color = 1;

		private styleable() {}
	}
}
