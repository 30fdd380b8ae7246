package com.fentadex.logistics.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows and hides views, with a short fade where asked.
 */
public class ViewUtils {

    private static final long FADE_MILLIS = 200;

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void showWithAnimation(View view) {
        if (view.getVisibility() == View.VISIBLE && view.getAnimation() == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_MILLIS);
        view.startAnimation(fadeIn);
    }

    public static void hideWithAnimation(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(FADE_MILLIS);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view.getAnimation() == animation) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeOut);
    }
}
