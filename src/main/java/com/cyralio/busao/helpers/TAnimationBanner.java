/*
 * Rotates banner images in an ImageView by chaining one countdown timer per banner, so only one
 * timer runs at a time. animationBanner cancels any earlier run, builds a wrapper for each banner
 * that holds its timer and its zero-based index, and starts the first timer. When a timer
 * finishes, it finds its own wrapper by the timer's hash code and shows the banner after that
 * wrapper's index, with the banner URL as content description. It then starts the next wrapper's
 * timer, wrapping to the start of the list. The banner list is read once, when the object is
 * created.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.cyralio.busao.models.modelBanner;

import java.util.ArrayList;
import java.util.List;

public class TAnimationBanner {
    /**
     * Wrappers kept in the same order as the banners; a wrapper's position in this list decides
     * which timer starts next.
     */
    private final List<TCountDownAnimationBanner> timerAnimationBanner = new ArrayList<>();
    private final List<modelBanner> banners = TFirebaseUtils.getBanners();

    public List<modelBanner> getBanners(){
        return banners;
    }
    /**
     * Cancels and forgets every timer so a new run never overlaps timers from an earlier one. The
     * screen that started the run calls it when it is destroyed.
     */
    public void stopTimerAnimation(){
        try {
            if (timerAnimationBanner != null){
                for (int nI = 0; nI < timerAnimationBanner.size(); nI++)
                    timerAnimationBanner.get(nI).getTimerAnimationBanner().cancel();
                timerAnimationBanner.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void animationBanner(final Activity activity, final ImageView imageviewBanner) {
        try {
            // With no banner list nothing runs, and timers from an earlier run are not cancelled
            // either.
            if (banners != null){
                //parar todos os timers em execução.
                stopTimerAnimation();

                for(int i = 0; i < banners.size(); i++){
                    // Turns the banner's stored index into a zero-based position clamped at 0: a
                    // stored 1 becomes 0, and a stored 0 or negative value also becomes 0.
                    final int nIndex = ((int)banners.get(i).getIndex())-1 < 0 ? 0 : ((int)banners.get(i).getIndex())-1;
                    // Each banner's own duration in milliseconds. The one-second ticks do nothing;
                    // only onFinish matters.
                    final long timer = banners.get(i).getTimer();

                    TCountDownAnimationBanner countDownTimer = new TCountDownAnimationBanner(new CountDownTimer(timer, TConstants._ONE_SECOND) {
                        @Override
                        public void onTick(long millisUntilFinished) {}

                        @Override
                        public void onFinish() {
                            if (activity != null){
                                // Inside the anonymous timer this is the timer's own hash code,
                                // the same value the wrapper stored in its constructor, so it
                                // identifies which wrapper fired.
                                final int hashCode = hashCode();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (imageviewBanner != null && banners != null){
                                                //localizar e avançar para a próxima animação
                                                int nI = 0;
                                                for (; nI < timerAnimationBanner.size(); nI++){
                                                    if (timerAnimationBanner.get(nI).getHashCode() == hashCode) {
                                                        int indexBanner = timerAnimationBanner.get(nI).getIndex();
                                                        // Advances only when the stored index is inside the
                                                        // list, and the next banner wraps to 0 past the end.
                                                        // Example with three banners indexed 1, 2, 3: the
                                                        // third wrapper holds 2, so 3 wraps and banner 0 is
                                                        // shown.
                                                        if (banners.size() - 1 >= indexBanner) {
                                                            indexBanner++;
                                                            if (indexBanner >= banners.size())
                                                                indexBanner = 0;

                                                            modelBanner oBanner = null;
                                                            try {
                                                                oBanner = banners.get(indexBanner);
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }

                                                            if (oBanner != null){
                                                                TImage image = oBanner.getImage();
                                                                if (image != null){
                                                                    Bitmap bitmap = image.getBitmap();
                                                                    if (bitmap != null){
                                                                        // The picture changes only when the banner has an
                                                                        // image with a bitmap; otherwise the current picture
                                                                        // stays and the chain still moves on.
                                                                        imageviewBanner.setImageBitmap(bitmap);
                                                                        String sName = banners.get(indexBanner).getUrl();
                                                                        imageviewBanner.setContentDescription(sName);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                                // If no wrapper matched, nI equals the list size and
                                                // this still wraps to 0, restarting the first timer.
                                                // Otherwise the following wrapper's timer starts,
                                                // and start() runs a finished CountDownTimer again
                                                // from its full duration.
                                                int indexCountDown = nI + 1;
                                                if (indexCountDown >= timerAnimationBanner.size())
                                                    //voltar para o início
                                                    indexCountDown = 0;
                                                //Iniciar o próximo
                                                if (timerAnimationBanner.get(indexCountDown).getTimerAnimationBanner() != null)
                                                    timerAnimationBanner.get(indexCountDown).getTimerAnimationBanner().start();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    countDownTimer.setIndex(nIndex);
                    timerAnimationBanner.add(countDownTimer);
                    // Only the first timer is started here; the others start one after another
                    // from each onFinish.
                    if (i == 0) {
                        //Iniciar o primeiro da lista
                        if (timerAnimationBanner.get(i).getTimerAnimationBanner() != null) {
                            timerAnimationBanner.get(i).getTimerAnimationBanner().start();
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
