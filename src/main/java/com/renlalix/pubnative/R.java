package com.renlalix.pubnative;

/** Application resources. */
public final class R {
    private R() {}

    /** This <code>id</code> resource type provides unique names for elements. */
	public static final class id {
		private id() {}
		public static final int button = 2131296344;
		public static final int closeView = 2131296383;
		public static final int count_down = 2131296400;
		public static final int endCardLayout = 2131296448;
		public static final int endCardView = 2131296449;
		public static final int ic_context_icon = 2131296497;
		public static final int icon_layout = 2131296504;
		public static final int iv_agree = 2131296537;
		public static final int iv_disagree = 2131296546;
		public static final int muteView = 2131296691;
		public static final int replayView = 2131296753;
		public static final int skipView = 2131296841;
		public static final int text_content = 2131296896;
		public static final int textureView = 2131296902;
		public static final int tv_context_text = 2131296940;
		public static final int videoPlayerLayout = 2131297000;
		public static final int view_progress_bar = 2131297010;
		public static final int view_progress_text = 2131297011;
		public static final int webview = 2131297025;
    }

    /** This <code>layout</code> resource type defines the contents of a view. */
	public static final class layout {
		private layout() {}
		public static final int activity_privacy = 2131492897;
		public static final int content_info_layout = 2131492911;
		public static final int controls = 2131492912;
		public static final int end_card = 2131492934;
		public static final int player_count_down = 2131493012;

    }

    /** This <code>string</code> resource type provides strings. */
	public static final class string {
		private string() {}
		public static final int app_name = 2131755070;
		public static final int ok = 2131755414;
		public static final int privacy_desc = 2131755428;

    }

    /** This <code>color</code> resource type provides colors. */
	public static final class color {
		private color() {}
		public static final int privacy_bg = 2131099852;
		public static final int privacy_text_color = 2131099853;

    }

    /** This <code>drawable</code> resource type provides easy access to drawables. */
	public static final class drawable {
		private drawable() {}
		public static final int cancel = 2131230856;
		public static final int chosen = 2131230857;
		public static final int close = 2131230858;
		public static final int mute = 2131231106;
		public static final int pn_circular_progress = 2131231126;
		public static final int privacy_button_bg = 2131231127;
		public static final int privacy_content_bg = 2131231128;
		public static final int replay = 2131231136;
		public static final int skip = 2131231180;
		public static final int unmute = 2131231213;
	}
	
	public static final class dimen {
		private dimen() {}
		  public static final int close_view_size=2131165281;
  public static final int mute_view_size=2131165434;
  public static final int replay_view_size=2131165451;
  public static final int skip_view_size=2131165459;
	}
}
