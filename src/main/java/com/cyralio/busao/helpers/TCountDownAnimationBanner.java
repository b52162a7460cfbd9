/*
 * Pairs one banner countdown timer with a banner position and with the timer's hash code, taken
 * when the wrapper is built, so a finishing timer can find its own wrapper.
 */
package com.cyralio.busao.helpers;

import android.os.CountDownTimer;

public class TCountDownAnimationBanner {
    private CountDownTimer timerAnimationBanner;
    /**
     * Stays 0 when the constructor receives a null timer.
     */
    private int nHashCode = 0;
    /**
     * Zero-based banner position, set after construction.
     */
    private int nIndex = 0;

    TCountDownAnimationBanner(CountDownTimer timerAnimationBanner) {
        this.timerAnimationBanner = timerAnimationBanner;
        if (timerAnimationBanner != null) {
            this.setHashCode(timerAnimationBanner.hashCode());
        }
    }

    int getIndex() {
        return nIndex;
    }

    void setIndex(int index) {
        nIndex = index;
    }

    CountDownTimer getTimerAnimationBanner() {
        return timerAnimationBanner;
    }

    public void setTimerAnimationBanner(CountDownTimer timerAnimationBanner) {
        this.timerAnimationBanner = timerAnimationBanner;
    }

    int getHashCode() {
        return nHashCode;
    }

    private void setHashCode(int hashCode){
        nHashCode = hashCode;
    }
}
