package io.belnevik.relay;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int drawer_bg = 2131034212;
    public static int drawer_line = 2131034213;
    public static int drawer_muted = 2131034214;
    public static int drawer_text = 2131034215;
    public static int ic_launcher_background = 2131034222;
    public static int riven_ink = 2131034889;
    public static int riven_line = 2131034890;
    public static int riven_magenta = 2131034891;
    public static int riven_muted = 2131034892;
    public static int riven_raised = 2131034893;
    public static int riven_text = 2131034894;
  }

  public static final class drawable {
    private drawable() {}

    public static int badge_bg = 2131165305;
    public static int bg_avatar = 2131165306;
    public static int bg_card = 2131165307;
    public static int bg_chip = 2131165308;
    public static int bg_dot = 2131165309;
    public static int bg_header = 2131165310;
    public static int bg_pill = 2131165311;
    public static int bg_pill_light = 2131165312;
    public static int chip_bg = 2131165321;
    public static int ic_nav_plan = 2131165365;
    public static int ic_nav_search = 2131165366;
    public static int ic_nav_settings = 2131165367;
    public static int ic_relay_burst = 2131165368;
    public static int ic_rvn_back = 2131165369;
    public static int ic_rvn_book = 2131165370;
    public static int ic_rvn_briefcase = 2131165371;
    public static int ic_rvn_calendar = 2131165372;
    public static int ic_rvn_camera = 2131165373;
    public static int ic_rvn_chat = 2131165374;
    public static int ic_rvn_check = 2131165375;
    public static int ic_rvn_clock = 2131165376;
    public static int ic_rvn_close = 2131165377;
    public static int ic_rvn_code = 2131165378;
    public static int ic_rvn_filebox = 2131165379;
    public static int ic_rvn_flask = 2131165380;
    public static int ic_rvn_folder = 2131165381;
    public static int ic_rvn_fwd = 2131165382;
    public static int ic_rvn_gear = 2131165383;
    public static int ic_rvn_globe = 2131165384;
    public static int ic_rvn_grid = 2131165385;
    public static int ic_rvn_home = 2131165386;
    public static int ic_rvn_import = 2131165387;
    public static int ic_rvn_lock = 2131165388;
    public static int ic_rvn_mail = 2131165389;
    public static int ic_rvn_memory = 2131165390;
    public static int ic_rvn_mic = 2131165391;
    public static int ic_rvn_monitor = 2131165392;
    public static int ic_rvn_overflow = 2131165393;
    public static int ic_rvn_plus = 2131165394;
    public static int ic_rvn_puzzle = 2131165395;
    public static int ic_rvn_refresh = 2131165396;
    public static int ic_rvn_search = 2131165397;
    public static int ic_rvn_shield = 2131165398;
    public static int ic_rvn_shield_check = 2131165399;
    public static int ic_rvn_sparkle = 2131165400;
    public static int ic_rvn_tabs = 2131165401;
    public static int ic_rvn_theme = 2131165402;
    public static int ic_rvn_zap = 2131165403;
  }

  public static final class font {
    private font() {}

    public static int inter_medium = 2131230720;
    public static int inter_regular = 2131230721;
    public static int inter_semibold = 2131230722;
    public static int satoshi_bold = 2131230723;
    public static int satoshi_regular = 2131230724;
  }

  public static final class id {
    private id() {}

    public static int btn_back = 2131296346;
    public static int btn_camera = 2131296347;
    public static int btn_continue = 2131296348;
    public static int btn_drawer_plan = 2131296349;
    public static int btn_drawer_settings = 2131296350;
    public static int btn_drawer_signin = 2131296351;
    public static int btn_drawer_signout = 2131296352;
    public static int btn_drawer_signup = 2131296353;
    public static int btn_fwd = 2131296354;
    public static int btn_home_signin = 2131296355;
    public static int btn_home_tour = 2131296356;
    public static int btn_home_web = 2131296357;
    public static int btn_import_tabs = 2131296358;
    public static int btn_new_tab = 2131296359;
    public static int btn_optional_account = 2131296360;
    public static int btn_overflow = 2131296361;
    public static int btn_refresh = 2131296362;
    public static int btn_shield = 2131296363;
    public static int btn_skip = 2131296364;
    public static int btn_top_auth = 2131296365;
    public static int btn_voice = 2131296366;
    public static int card_calendar = 2131296369;
    public static int card_code = 2131296370;
    public static int card_comms = 2131296371;
    public static int card_computer = 2131296372;
    public static int card_cortex = 2131296373;
    public static int card_erp = 2131296374;
    public static int card_mail = 2131296375;
    public static int card_relay = 2131296376;
    public static int card_studio = 2131296377;
    public static int credit_hud = 2131296404;
    public static int dot1 = 2131296427;
    public static int dot2 = 2131296428;
    public static int dot3 = 2131296429;
    public static int drawer = 2131296436;
    public static int drawer_auth_row = 2131296437;
    public static int drawer_avatar = 2131296438;
    public static int drawer_close = 2131296439;
    public static int drawer_footer = 2131296440;
    public static int drawer_list = 2131296441;
    public static int drawer_panel = 2131296442;
    public static int drawer_row = 2131296443;
    public static int drawer_row_icon = 2131296444;
    public static int drawer_row_label = 2131296445;
    public static int drawer_user_title = 2131296446;
    public static int drawer_version = 2131296447;
    public static int drawer_workspace = 2131296448;
    public static int group_account = 2131296487;
    public static int group_products = 2131296489;
    public static int home_auth_card = 2131296496;
    public static int home_auth_sub = 2131296497;
    public static int home_auth_title = 2131296498;
    public static int home_overlay = 2131296499;
    public static int nav_calendar = 2131296586;
    public static int nav_code = 2131296587;
    public static int nav_comms = 2131296588;
    public static int nav_computer = 2131296589;
    public static int nav_cortex = 2131296590;
    public static int nav_erp = 2131296591;
    public static int nav_history = 2131296592;
    public static int nav_home = 2131296593;
    public static int nav_mail = 2131296594;
    public static int nav_memory = 2131296595;
    public static int nav_relay = 2131296596;
    public static int nav_search = 2131296597;
    public static int nav_studio = 2131296598;
    public static int omnibox = 2131296614;
    public static int page1 = 2131296633;
    public static int page2 = 2131296634;
    public static int page3 = 2131296635;
    public static int progress = 2131296650;
    public static int screen_title = 2131296669;
    public static int slash_bar = 2131296694;
    public static int synced_close = 2131296721;
    public static int synced_empty = 2131296722;
    public static int synced_list = 2131296723;
    public static int synced_search = 2131296724;
    public static int synced_status = 2131296725;
    public static int tabs_badge = 2131296727;
    public static int tabs_list = 2131296728;
    public static int tabs_wrap = 2131296729;
    public static int web = 2131296790;
    public static int wordmark = 2131296795;
  }

  public static final class layout {
    private layout() {}

    public static int activity_browser = 2131492892;
    public static int drawer_row = 2131492909;
    public static int fragment_synced_history = 2131492910;
    public static int fragment_tab_drawer = 2131492911;
    public static int onboarding = 2131492971;
    public static int side_nav_header = 2131492975;
  }

  public static final class menu {
    private menu() {}

    public static int side_nav = 2131623936;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;
    public static int ic_launcher_foreground = 2131689473;
    public static int ic_launcher_round = 2131689474;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886108;
    public static int synced_history_close = 2131886266;
    public static int synced_history_empty = 2131886267;
    public static int synced_history_guest = 2131886268;
    public static int synced_history_loaded = 2131886269;
    public static int synced_history_search = 2131886270;
    public static int synced_history_title = 2131886271;
  }

  public static final class style {
    private style() {}

    public static int Theme_RivenRelay = 2131952244;
  }

  public static final class xml {
    private xml() {}

    public static int network_security = 2132082688;
  }
}
