/*
 * A focusable orb that shows an avatar icon, a text label and a background, enlarges the icon and
 * background while it has focus, and can play a shake animation on itself. Clicks on the orb go to
 * the listener set with setOnOrbClickedListener. Key events that the view hierarchy does not
 * consume go to keyListener, with the root view as the source. startShake posts work to the next
 * animation frame, which creates the ShakeAnimation if needed and starts it. The animator listener
 * keeps the shaking flag current and calls stopShake when a run ends, which discards the animation
 * so the next shake builds a new one.
 */
package com.evmeto.xl.douyutv.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.evmeto.xl.focus.studio.anim.ShakeAnimation;
import com.evmeto.xl.focus.studio.shake.FocusShakeProvider;
import com.evmeto.xl.douyutv.R;

import app.image.ImageLoader2;

/**
 * This class manages a {@link ImageView} containing an image, along with a text string
 * inside it. The icon and background are scaled up and the background changes
 * while the view has focus.
 */
public class PortraitOrbView extends LinearLayout implements View.OnClickListener, FocusShakeProvider {

    /**
     * Set to a placeholder avatar in the constructor, replaced by the hint methods, and scaled up
     * while the orb has focus.
     */
    private ImageView icon;
    private TextView label;
    private View contentView;
    /**
     * Gets the orb drawable while focused and a transparent colour otherwise, in addition to being
     * scaled with the icon.
     */
    private View backgroundView;
    /**
     * Null until the first shake is prepared, and reset to null by stopShake after every cancel or
     * finished run.
     */
    private ShakeAnimation shakeAnimation;

    /**
     * Written only by animatorListener; startShake ignores requests while this is true, so shakes
     * never overlap.
     */
    private boolean shaking = false;

    private View.OnClickListener orbClickListener;
    private View.OnKeyListener keyListener;
    /**
     * When a run ends it clears the flag and calls stopShake on this orb, so a finished shake and
     * a cancelled one leave the same state: no animation object and shaking false.
     */
    private ShakeAnimation.AnimatorListener animatorListener = new ShakeAnimation.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            shaking = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            shaking = false;
            stopShake(PortraitOrbView.this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            shaking = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            shaking = true;
        }
    };

    public PortraitOrbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortraitOrbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final Resources res = context.getResources();

        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so contentView is this orb and the
        // lookups below search the inflated children.
        contentView = inflater.inflate(getLayoutResourceId(), this, true);
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
        FrameLayout touchContainerView = (FrameLayout) contentView.findViewById(com.evmeto.xl.douyutv.R.id.sb_orb_touch_container);
        icon = (ImageView) contentView.findViewById(com.evmeto.xl.douyutv.R.id.icon);
        label = (TextView) contentView.findViewById(com.evmeto.xl.douyutv.R.id.sb_user_info);
        backgroundView = contentView.findViewById(com.evmeto.xl.douyutv.R.id.sb_orb_bg);

        res.getFraction(R.fraction.orb_focus_zoom, 1, 1);
        res.getInteger(androidx.leanback.R.integer.lb_search_orb_pulse_duration_ms);

        res.getDimensionPixelSize(androidx.leanback.R.dimen.lb_search_orb_focused_z);
        res.getDimensionPixelSize(androidx.leanback.R.dimen.lb_search_orb_unfocused_z);

        icon.setImageResource(R.drawable.placeholder_avatar_round);
        // The orb takes focus itself and its children cannot, so focus changes reach
        // onFocusChanged here and key events reach this view first.
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        // Both disabled so the icon and background, scaled to 1.15, can draw past their parents'
        // bounds instead of being cut off.
        setClipChildren(false);
        setClipToPadding(false);

        // The orb is its own click listener and forwards to orbClickListener; calling
        // setOnClickListener from outside would replace this forwarding.
        setOnClickListener(this);
    }

    /**
     * Called from the constructor, so an override runs before the overriding subclass has
     * initialised its own fields.
     */
    int getLayoutResourceId() {
        return R.layout.view_portrait_orb;
    }

    /*
     * @param hiden show login hint icon
     */
    public void setLoginHintVisible(boolean hiden) {
        // true shows the label with a fixed text and reloads the placeholder avatar; false only
        // hides the label and leaves the icon as it is.
        if (hiden) {
            label.setVisibility(VISIBLE);
            label.setText("\u767b\u5f55\u9886\u9c7c\u4e38");
            ImageLoader2.Companion.getInstance().loadLocal(getContext(), icon, R.drawable.placeholder_avatar_round);
        } else {
            label.setVisibility(GONE);
        }

    }

    /**
     * Always shows the label, with a different fixed text from the login hint, and loads the
     * default orb icon instead of the avatar placeholder.
     */
    public void showSignInHint() {
        label.setVisibility(VISIBLE);
        label.setText("\u7b7e\u5230\u9886\u9c7c\u4e38");
        ImageLoader2.Companion.getInstance().loadLocal(getContext(), icon, R.drawable.orb_default_icon);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children and listeners get the event first; keyListener is asked only when nothing
        // consumed it, and its result becomes the return value.
        boolean ret = super.dispatchKeyEvent(event);
        if (keyListener != null && !ret) {
            ret = keyListener.onKey(getRootView(), event.getKeyCode(), event);
        }
        return ret;
    }

    public ImageView getIcon() {
        return icon;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onClick(View v) {
        // Does nothing when no orb listener has been set; the clicked view is passed through
        // unchanged.
        if (null != orbClickListener) {
            orbClickListener.onClick(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Focus gained animates icon and background to 1.15 over 300 ms and sets the background
        // drawable at once; focus lost animates both back to 1 and clears the background to
        // transparent.
        if (gainFocus) {
            icon.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300L);
            backgroundView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300L);
            backgroundView.setBackgroundResource(R.drawable.orb_background);
        } else {
            icon.animate().scaleX(1f).scaleY(1f).setDuration(300L);
            backgroundView.animate().scaleX(1f).scaleY(1f).setDuration(300L);
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void prepareShake() {
        // Builds a fresh animation on this orb for a single 800 ms run with no repeats, and
        // attaches the listener that keeps the shaking flag in step.
        shakeAnimation = ShakeAnimation.create();
        shakeAnimation.with(this);
        shakeAnimation.setDuration(800);
        shakeAnimation.setRepeatCount(0);
        shakeAnimation.setAnimatorListener(animatorListener);
    }

    public void setOnOrbClickedListener(View.OnClickListener listener) {

        orbClickListener = listener;

    }

    @Override
    public void startShake(View target, final int orientation) {
        // A request is ignored while a shake is running, when target is null, or when this orb
        // does not hold focus.
        if (shaking) return;
        if (target == null) return;
        if (!hasFocus()) return;
        // target is only used to schedule the frame callback; the animation itself always runs on
        // this orb, as set in prepareShake.
        ViewCompat.postOnAnimation(target, new Runnable() {
            @Override
            public void run() {
                if (shakeAnimation == null) {
                    prepareShake();
                }
                shakeAnimation.setOrientation(orientation);
                shakeAnimation.start();
            }
        });
    }

    @Override
    public void stopShake(View target) {
        // Cancelling and dropping the animation forces the next startShake to build a new one;
        // clearAnimation also removes any view Animation left on target.
        if (target == null) return;
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            shakeAnimation = null;
        }
        target.clearAnimation();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha to the orb without an offscreen buffer.
        return false;
    }
}
