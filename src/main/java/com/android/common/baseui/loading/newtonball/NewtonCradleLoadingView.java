// The common library's Newton's-cradle loading view: five CradleBalls, the end balls swing in turn, message below.
package com.android.common.baseui.loading.newtonball;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five balls in a row with a message below; start launches a chain of swings that alternates
 * between the first and the last ball until stop clears the flag.
 */
public class NewtonCradleLoadingView extends LinearLayout {

    private static final int BALL_COUNT = 5;
    private static final float SWING_DEGREES = 30f;

    private final CradleBall[] balls = new CradleBall[BALL_COUNT];
    private final TextView messageText;
    private boolean isStart;

    public NewtonCradleLoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int ballSize = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout ballRow = new LinearLayout(context);
        ballRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < BALL_COUNT; i++) {
            balls[i] = new CradleBall(context);
            ballRow.addView(balls[i], new LayoutParams(ballSize, ballSize));
        }
        addView(ballRow, new LayoutParams(LayoutParams.WRAP_CONTENT, ballSize * 4));
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setGravity(Gravity.CENTER);
        addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoadingBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setLoadingBallColor(int color) {
        for (CradleBall ball : balls) {
            ball.setLoadingColor(color);
        }
    }

    public void setMessageText(String text) {
        messageText.setText(text);
    }

    public void setMessageText(int resId) {
        messageText.setText(resId);
    }

    public void start() {
        isStart = true;
        // Only the first swing is started here; each later one is started from the end callback of
        // the one before.
        swing(balls[0], SWING_DEGREES);
    }

    public void stop() {
        isStart = false;
        for (CradleBall ball : balls) {
            // Clears any running swing; if an end callback still fires, isStart being false keeps
            // it from starting another.
            ball.clearAnimation();
        }
    }

    public boolean isStart() {
        return isStart;
    }

    // Swings one end ball out and back about a point above it, then hands over to the other end.
    private void swing(final CradleBall ball, final float degrees) {
        // Pivot at the ball's horizontal centre and two ball heights above its top: with 24 px
        // balls, 48 px above. Positive angles turn clockwise on screen, which moves a ball hanging
        // below its pivot to the left, so the first ball swings out left and the last, at minus
        // 30, out right.
        RotateAnimation animation = new RotateAnimation(0, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -2f);
        animation.setDuration(300);
        // One reversed repeat means 300 ms out and 300 ms back, so each hand-over comes 600 ms
        // after the swing starts.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (isStart) {
                    // Picks the other end ball and the matching sign for the next swing.
                    boolean first = ball == balls[0];
                    swing(first ? balls[BALL_COUNT - 1] : balls[0], first ? -SWING_DEGREES : SWING_DEGREES);
                }
            }
        });
        ball.startAnimation(animation);
    }
}
