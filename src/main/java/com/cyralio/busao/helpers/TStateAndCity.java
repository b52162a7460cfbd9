/*
 * Keeps one selected state and city in static fields shared by every caller in the process.
 */
package com.cyralio.busao.helpers;

/**
 * @noinspection ALL
 */

public class TStateAndCity {
    public static String getsState() {
        return sState;
    }
    public static void setsState(String sState) {
        try {

            // An empty state is ignored and the previous value kept; a null throws, is caught, and
            // also leaves it unchanged.
            if (!sState.isEmpty())
                TStateAndCity.sState = sState;

        } catch (Exception erro){
            erro.printStackTrace();
        }
    }
    public static String getsCity() {
        return sCity;
    }
    public static void setsCity(String sCity) {
        try {

            // City is stored upper-cased and, unlike state, may be empty; null is caught and keeps
            // the old value.
            TStateAndCity.sCity = sCity.toUpperCase();

        } catch (Exception erro){
            erro.printStackTrace();
        }
    }

    private static String sState, sCity;
}
