/*
 * Groups the app's fixed values: string keys and names, MQTT connection settings and topic parts,
 * user-facing texts, limits, and durations.
 */
package com.cyralio.busao.helpers;

public class TConstants {
    public static final String _TAB_INDEX = "tab_index";
    public static final String _TAG = "busao";
    /**
     * Fixed user-facing texts in Portuguese. The body holds emoji and \n line breaks, so the
     * source file must stay UTF-8 encoded for them to compile correctly.
     */
    public static final String _SUBJECT = "Baixe já o novo app eBusão e tenha o seu destino em suas mãos!";
    public static final String _BODY = "Já imaginou um aplicativo que:\n\n🕙 Lhe informa os horários dos ônibus?\n\n🚌 Mostra em tempo real no mapa onde eles estão?\n\n🚏 Mostra no mapa todas as paradas de ônibus disponíveis na cidade?\n\nTudo isso você encontra no app eBusão 👍🏻\n\nAgora em Garanhuns/PE, para facilitar seu dia! \n\nBaixe agora:\nwww.download.example/download";
    /**
     * Constants without public are package-private, visible only to classes in this helpers
     * package.
     */
    static final int _PERMISSIONS_CODE = 1;
    /**
     * Milliseconds, the unit CountDownTimer takes; TAnimationBanner passes this as its tick
     * interval. The durations below are multiples of it, so changing it rescales them all.
     */
    public static final long _ONE_SECOND = 1000;
    /**
     * 30 × 1000 = 30000 ms. _TIME_SPLASH below is 5 × 1000 = 5000 ms.
     */
    public static final long _TIME_TIMEOUT_CONNECTION = 30 * _ONE_SECOND;
    public static final long _TIME_SPLASH = 5 * _ONE_SECOND;
    public static final int _MAX_LENGTH_CAPTION = 30;

    public static final String _LINE_NAME = "line_name";
    public static final String _ROUTE_NAME = "route_name";
    public static final String _CHAR_SEPARATE_NAMES = "-";
    public static final String _CHAR_SPACE = " ";
    public static final String _SUNDAY = "SUNDAY";
    public static final String _SATURDAY = "SATURDAY";
    public static final String _ROUTES = "routes";
    public static final String _LINES = "lines";
    public static final String _LINE01 = "line01";
    public static final String _LINE02 = "line02";
    public static final String _LINE03 = "line03";
    public static final String _SCHEDULE = "schedules";
    public static final String _SCHEDULE_01 = "01";
    public static final String _SCHEDULE_02 = "02";
    public static final String _SCHEDULE_03 = "03";
    public static final String DEFAULT_WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    public static final String _FIREBASE = "firebase";
    public static final String _ADVERTISING = "advertising";
    public static final String _BANNER = "banner";
    public static final String _INDEX = "index";
    static final String _BUSAO = "busao";
    public static final String _STATE = "state";
    public static final String _CITIES = "cities";
    public static final String _CITY = "city";
    public static final String _SYSTEM = "system";

    public static final String _MQTT = "mqtt";
    static final String _DEVICES = "devices";
    static final String _POINTS = "points";
    public static final String _MQTT_SEPARATE = "/";
    /**
     * The topic prefix already ends in the separator, so a level appended to it needs no extra
     * slash.
     */
    public static final String _MQTT_TOPIC = "busao/";

    public static final String _MQTT_SERVER = "ssl://mqtt.example";
    public static final String _MQTT_USER = "main_mqtt";
    public static final String _MQTT_PASSWD = "YOUR_MQTT_PASSWORD";
    static final String _FIELD_NAME = "name";
    static final String _FIELD_TIME = "time";
    public static final int _MAX_NUM_ADVERTISING = 9;
    static final String _PREFIX_TERM_SNIPPET = "term";
}
