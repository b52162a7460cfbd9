package com.cyralio.busao;

public final class R {

    public static final class anim {
        public static int slide_in_left = 2130772012;
        public static int slide_in_right = 2130772013;
        public static int slide_out_left = 2130772014;
        public static int slide_out_right = 2130772015;

        private anim() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131034163;
        public static int colorBackground = 2131034164;
        public static int colorButtonDisable = 2131034165;
        public static int colorMsgError = 2131034166;
        public static int colorPrimary = 2131034167;
        public static int colorPrimaryDark = 2131034168;
        public static int colorRed = 2131034169;
        public static int colorText1 = 2131034170;
        public static int colorText2 = 2131034171;
        public static int colorYellow = 2131034172;
        public static int color_blue = 2131034173;
        public static int color_name_city = 2131034174;
        public static int color_time_passed = 2131034175;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int fab_margin = 2131099797;
        public static int nav_header_height = 2131100434;
        public static int nav_header_vertical_spacing = 2131100435;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int advertising_default = 2131165307;
        public static int bus_icon = 2131165318;
        public static int ebusao_logo = 2131165343;
        public static int ic_baseline_ac_unit_24 = 2131165347;
        public static int ic_baseline_access_time_24 = 2131165348;
        public static int ic_baseline_accessible_24 = 2131165349;
        public static int ic_baseline_close_24 = 2131165350;
        public static int ic_baseline_favorite_border_44 = 2131165351;
        public static int ic_baseline_share_44 = 2131165352;
        public static int ic_baseline_wifi_24 = 2131165353;
        public static int ic_dashboard_black_24dp = 2131165362;
        public static int ic_firebase_logo = 2131165363;
        public static int ic_google_logo = 2131165364;
        public static int ic_home_black_24dp = 2131165365;
        public static int ic_launcher_background = 2131165367;
        public static int ic_launcher_foreground = 2131165368;
        public static int ic_notifications_black_24dp = 2131165376;
        public static int ic_outline_access_time_24 = 2131165378;
        public static int ic_outline_access_time_24_yellow = 2131165379;
        public static int ic_outline_delete_sweep_24 = 2131165380;
        public static int ic_outline_directions_bus_44_write = 2131165381;
        public static int ic_outline_favorite_44 = 2131165382;
        public static int ic_outline_favorite_disable_44 = 2131165383;
        public static int ic_outline_favorite_disable_silver_44 = 2131165384;
        public static int ic_outline_location_on_24 = 2131165385;
        public static int ic_outline_swap_horizontal_circle_44 = 2131165386;
        public static int ico_information = 2131165390;
        public static int image_map = 2131165391;
        public static int instagram_ebusao = 2131165393;
        public static int meu_busao_icone = 2131165415;
        public static int round_bg1 = 2131165469;
        public static int round_bg2 = 2131165470;
        public static int round_bg3 = 2131165471;
        public static int round_button = 2131165472;
        public static int splash_screen_xhdpi = 2131165473;
        public static int splash_screen_xhdpi2 = 2131165474;
        public static int stopbus_icon = 2131165475;
        public static int terminal_icon = 2131165476;
        public static int user_icon = 2131165480;

        private drawable() {
        }
    }

    public static final class id {
        public static int FragmentMapMain = 2131230725;
        public static int ImageButtonSetMyLocation = 2131230726;
        public static int WebViewTerm = 2131230736;
        public static int appCompatImageView = 2131230808;
        public static int appCompatImageView2 = 2131230809;
        public static int appCompatImageView3 = 2131230810;
        public static int appCompatImageView_Gps = 2131230811;
        public static int appCompatImageView_close = 2131230812;
        public static int appCompatImageView_deviceinfoclose = 2131230813;
        public static int appCompatImageView_favorite = 2131230814;
        public static int appCompatImageView_hour = 2131230815;
        public static int appCompatImageView_schedule = 2131230816;
        public static int button_remove_register_google = 2131230842;
        public static int checkBox_termouso = 2131230856;
        public static int container = 2131230870;
        public static int guideline = 2131230956;
        public static int guideline2 = 2131230957;
        public static int imageButtonParrente = 2131230974;
        public static int imageButtonParrente2 = 2131230975;
        public static int imageView = 2131230976;
        public static int imageView2 = 2131230977;
        public static int imageView3 = 2131230978;
        public static int imageView4 = 2131230979;
        public static int imageView5 = 2131230980;
        public static int imageView6 = 2131230981;
        public static int imageViewLogotipo = 2131230982;
        public static int imageViewMap = 2131230983;
        public static int imageViewMapLogotipo = 2131230984;
        public static int imageView_Advertising = 2131230985;
        public static int imageView_AdvertisingMap = 2131230986;
        public static int imageView_Bar = 2131230987;
        public static int imageView_BarMap = 2131230988;
        public static int imageView_DeleteSweep = 2131230989;
        public static int image_firebase_logo = 2131230990;
        public static int layoutfavorites = 2131231003;
        public static int layoutinternal = 2131231004;
        public static int linearLayout = 2131231012;
        public static int linearLayout2 = 2131231013;
        public static int linearLayout3 = 2131231014;
        public static int linearLayoutMap = 2131231015;
        public static int linearLayout_Map1 = 2131231016;
        public static int linearLayout_ads = 2131231017;
        public static int linearLayout_ads2 = 2131231018;
        public static int login_with_google = 2131231021;
        public static int navigation_favorites = 2131231089;
        public static int navigation_home = 2131231091;
        public static int navigation_routers = 2131231092;
        public static int progressBarAds = 2131231142;
        public static int progressBar_deleteCount = 2131231143;
        public static int progressBar_favorites = 2131231144;
        public static int progressBar_login = 2131231145;
        public static int progressBar_main = 2131231146;
        public static int progressBar_map = 2131231147;
        public static int progressBar_routes = 2131231148;
        public static int progressBar_schedule01 = 2131231149;
        public static int progressBar_schedule02 = 2131231150;
        public static int progressBar_schedule03 = 2131231151;
        public static int recycleViewFavorites = 2131231157;
        public static int recycleViewLines = 2131231158;
        public static int recycleViewRoutes = 2131231159;
        public static int recyclerview_schedule01 = 2131231160;
        public static int recyclerview_schedule02 = 2131231161;
        public static int recyclerview_schedule03 = 2131231162;
        public static int searchbutton = 2131231192;
        public static int splash_activity_image = 2131231216;
        public static int textViewCidade = 2131231261;
        public static int textViewHyperLink = 2131231262;
        public static int textViewMapRota = 2131231263;
        public static int textViewSobreVer = 2131231264;
        public static int textViewValue = 2131231265;
        public static int textViewVerAdsMob = 2131231266;
        public static int textView_air = 2131231267;
        public static int textView_date = 2131231268;
        public static int textView_description = 2131231269;
        public static int textView_special = 2131231270;
        public static int textView_title = 2131231271;
        public static int textView_wifi = 2131231272;
        public static int textview_item = 2131231282;
        public static int textview_itemroutes = 2131231283;
        public static int textview_itemschedule = 2131231284;
        public static int textview_routetitle = 2131231285;
        public static int timer = 2131231287;
        public static int toolbar2 = 2131231292;
        public static int viewpager = 2131231320;
        public static int viewpagermap = 2131231321;
        public static int viewpagerschedule = 2131231322;
        public static int viewpagertab = 2131231323;
        public static int viewpagertabmap = 2131231324;
        public static int viewpagertabschedule = 2131231325;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_maps = 2131427358;
        public static int activity_routers = 2131427359;
        public static int activity_splash = 2131427360;
        public static int adapter_lines = 2131427361;
        public static int adapter_routes = 2131427362;
        public static int adapter_schedule = 2131427363;
        public static int dialog_deviceinfo = 2131427383;
        public static int dialog_route = 2131427384;
        public static int fragment__favorites = 2131427385;
        public static int fragment__lines = 2131427386;
        public static int fragment__map = 2131427387;
        public static int fragment__schedule = 2131427388;
        public static int fragment__schedule01 = 2131427389;
        public static int fragment__schedule02 = 2131427390;
        public static int fragment__schedule03 = 2131427391;
        public static int fragment__sobre = 2131427392;

        private layout() {
        }
    }

    public static final class menu {
        public static int navigation = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int ca = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static int action_settings = 2131820571;
        public static int app_name = 2131820575;
        public static int app_title = 2131820576;
        public static int arquivo_certificado_not_found = 2131820578;
        public static int buttom_nao = 2131820585;
        public static int buttom_sim = 2131820586;
        public static int cidade = 2131820597;
        public static int conected_firebase = 2131820617;
        public static int de_acordo = 2131820619;
        public static int default_notification_channel_id = 2131820620;
        public static int default_web_client_id = 2131820621;
        public static int early_acess = 2131820622;
        public static int erro_cidade_not_found = 2131820623;
        public static int estado = 2131820626;
        public static int excluir_registro = 2131820627;
        public static int excluir_registro_erro_01 = 2131820628;
        public static int excluir_registro_erro_02 = 2131820629;
        public static int falha_ao_entrar = 2131820633;
        public static int firebase = 2131820638;
        public static int firebase_database_url = 2131820639;
        public static int firebase_login = 2131820640;
        public static int gcm_defaultSenderId = 2131820641;
        public static int google_api_key = 2131820642;
        public static int google_app_id = 2131820643;
        public static int google_crash_reporting_api_key = 2131820644;
        public static int google_maps_key = 2131820645;
        public static int google_storage_bucket = 2131820646;
        public static int gps_no = 2131820647;
        public static int gps_request_user = 2131820648;
        public static int gps_yes = 2131820649;
        public static int hello_blank_fragment = 2131820650;
        public static int id_AdsBanner = 2131820653;
        public static int id_AdsInitApp = 2131820654;
        public static int id_MobileAds = 2131820655;
        public static int loading_list_router = 2131820657;
        public static int login_google = 2131820658;
        public static int logout_google = 2131820659;
        public static int my_location_button_maps = 2131820760;
        public static int nao = 2131820761;
        public static int nav_header_desc = 2131820765;
        public static int nav_header_subtitle = 2131820766;
        public static int nav_header_title = 2131820767;
        public static int navigation_drawer_close = 2131820768;
        public static int navigation_drawer_open = 2131820769;
        public static int nenhum_horario_encontrado = 2131820770;
        public static int nenhuma_linha_encontrada = 2131820771;
        public static int procurando_sua_localiza_o = 2131820788;
        public static int project_id = 2131820789;
        public static int registro_excluido = 2131820790;
        public static int remove_item = 2131820791;
        public static int sair_ebusao = 2131820799;
        public static int search_empty = 2131820800;
        public static int search_hint = 2131820801;
        public static int search_list_router = 2131820802;
        public static int sem_conexão_com_servico = 2131820807;
        public static int sem_conexão_internet = 2131820808;
        public static int sem_conexão_rede = 2131820809;
        public static int sem_servico_para_esta_cidade = 2131820810;
        public static int sim = 2131820813;
        public static int splash_screen = 2131820814;
        public static int style_map_string = 2131820816;
        public static int style_map_string2 = 2131820817;
        public static int tentar_novamente = 2131820818;
        public static int textview_hyperlink = 2131820819;
        public static int titleA = 2131820820;
        public static int titleB = 2131820821;
        public static int titleC = 2131820822;
        public static int titleD = 2131820823;
        public static int titleE = 2131820824;
        public static int titleF = 2131820825;
        public static int titleG = 2131820826;
        public static int titleH = 2131820827;
        public static int title_activity_main_menu = 2131820828;
        public static int title_activity_maps = 2131820829;
        public static int title_activity_menu = 2131820830;
        public static int title_activity_menu_main = 2131820831;
        public static int title_favorites = 2131820832;
        public static int title_home = 2131820833;
        public static int title_linhas = 2131820834;
        public static int title_routers = 2131820835;
        public static int todo = 2131820836;
        public static int try_conection = 2131820837;
        public static int verific_connexao_internet = 2131820838;
        public static int verific_disponibilidade_servico = 2131820839;
        public static int version = 2131820840;
        public static int warnning = 2131820841;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialogStyle = 2131886082;
        public static int AppTheme = 2131886092;
        public static int AppTheme_AppBarOverlay = 2131886093;
        public static int AppTheme_NoActionBar = 2131886094;
        public static int AppTheme_PopupOverlay = 2131886095;
        public static int AppTheme_SlidrActivityTheme = 2131886096;
        public static int CustomActivityAnimation = 2131886376;
        public static int ToolbarColorSearch = 2131886836;

        private style() {
        }
    }

    public static final class xml {
        public static int data_extraction_rules = 2132017152;

        private xml() {
        }
    }

    private R() {
    }
}
