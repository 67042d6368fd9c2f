/*
 * Shows and hides a title view inside its container with a short slide from the top. The
 * constructor rejects null views, sets up a 150 ms Slide transition, and loads the leanback title
 * in and out transitions together with two scenes that set the title to visible or gone.
 * setTitleVisible animates by starting a delayed transition on the container and then changing the
 * title's visibility.
 */
package app.shadow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.LeanbackTransitionHelper;
import androidx.leanback.transition.TransitionHelper;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

/**
 * A helper class for showing or hiding the title view with a transition.
 */
public class TitleTransitionHelper {
    final private Slide slideTransition;
    ViewGroup container;
    View titleView;
    private Object showScene;
    private Object hideScene;
    private Object titleInTransition;
    private Object titleOutTransition;

    public TitleTransitionHelper(ViewGroup container, View titleView) {
        if (container == null || titleView == null) {
            throw new IllegalArgumentException("Views may not be null");
        }

        this.container = container;
        this.titleView = titleView;
        this.slideTransition = new Slide(Gravity.TOP);
        // Every show or hide slides in 150 ms.
        this.slideTransition.setDuration(150);
        loadTransitions();
    }

    // Load the custom transitions and the scenes
    private void loadTransitions() {
        titleOutTransition = LeanbackTransitionHelper.loadTitleOutTransition(container.getContext());
        titleInTransition = LeanbackTransitionHelper.loadTitleInTransition(container.getContext());
        // The scenes switch the title to visible or gone when they are entered.
        showScene = TransitionHelper.createScene(container, new Runnable() {
            @Override
            public void run() {
                titleView.setVisibility(View.VISIBLE);
            }
        });
        hideScene = TransitionHelper.createScene(container, new Runnable() {
            @Override
            public void run() {
                titleView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows or hides the title view with a delayed transition on the container.
     */
    public void setTitleVisible(boolean visible) {
        // This must come before the visibility change, so the start state is captured and the
        // change is animated on the next frame.
        TransitionManager.beginDelayedTransition(container, slideTransition);
        // GONE also gives up the title's layout space, so the slide changes how the rest of the
        // container is laid out.
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
