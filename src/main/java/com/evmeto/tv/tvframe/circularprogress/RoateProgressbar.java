/*
 * An ImageView that plays the loading animation while it is attached to a window. Every
 * constructor loads the animation through init. Detaching clears the animation and nulls it, and
 * attaching loads it again when it is null, so each reattach starts a fresh animation.
 */
package com.evmeto.tv.tvframe.circularprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evmeto.tv.tvframe.R;

public class RoateProgressbar extends ImageView{

    private Animation loadingAnimation = null;

    private Context context;

    private void init(Context context) {
        this.context = context;
        loadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every constructor sets context, so the animation can be reloaded after a detach.
        if(context != null && loadingAnimation == null)
            loadingAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.loading_animation);
        startAnimation(loadingAnimation);
    }

    public RoateProgressbar(Context context) {
        super(context);
        init(context);
    }

    public RoateProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoateProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        // Setting this to null makes the next onAttachedToWindow load a new animation.
        loadingAnimation = null;
    }
}
