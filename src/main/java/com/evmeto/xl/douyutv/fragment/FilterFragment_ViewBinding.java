/*
 * Binds the views of a FilterFragment layout to the fragment's fields and later clears them. The
 * constructor looks up each view by its id inside the given root view and stores it with the
 * expected type. unbind sets every field and the held target back to null. Binding has to happen
 * after the layout exists, and unbind may be called once; a second call throws.
 */
package com.evmeto.xl.douyutv.fragment;

import androidx.leanback.widget.BrowseFrameLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.leanback_extends.EffectVerticalGridView;
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.NonEffectHorizontalGridView;

public final class FilterFragment_ViewBinding implements Unbinder
{
    /**
     * Holds the bound fragment until unbind; null means the bindings are already cleared.
     */
    private FilterFragment target;

    /**
     * Each lookup is a required view: if an id is missing from source, or the view there has a
     * different type, binding fails with an exception whose text names the field given as the
     * third argument.
     */
    public FilterFragment_ViewBinding(FilterFragment filterFragment, View source)
    {
        this.target = filterFragment;
        filterFragment.filter_frame = Utils.findRequiredViewAsType(source, R.id.filter_frame, "field 'filter_frame'", BrowseFrameLayout.class);
        filterFragment.filter_layout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filter_layout'", LinearLayout.class);
        filterFragment.selected_tab = Utils.findRequiredViewAsType(source, R.id.selected_tab, "field 'selected_tab'", LinearLayout.class);
        filterFragment.selected_cate1 = Utils.findRequiredViewAsType(source, R.id.selected_cate1, "field 'selected_cate1'", TextView.class);
        filterFragment.selected_cate2 = Utils.findRequiredViewAsType(source, R.id.selected_cate2, "field 'selected_cate2'", TextView.class);
        filterFragment.selected_cate3 = Utils.findRequiredViewAsType(source, R.id.selected_cate3, "field 'selected_cate3'", TextView.class);
        filterFragment.test_first_level_category = Utils.findRequiredViewAsType(source, R.id.test_first_level_category, "field 'test_first_level_category'", NonEffectHorizontalGridView.class);
        filterFragment.test_second_level_category = Utils.findRequiredViewAsType(source, R.id.test_second_level_category, "field 'test_second_level_category'", NonEffectHorizontalGridView.class);
        filterFragment.third_level_category = Utils.findRequiredViewAsType(source, R.id.third_level_category, "field 'third_level_category'", LinearLayout.class);
        filterFragment.filter_live = Utils.findRequiredViewAsType(source, R.id.filter_live, "field 'filter_live'", TextView.class);
        filterFragment.filter_video = Utils.findRequiredViewAsType(source, R.id.filter_video, "field 'filter_video'", TextView.class);
        // The grid is bound as EffectVerticalGridView, so the layout must declare that class or a
        // subclass at filter_grid.
        filterFragment.filter_grid = Utils.findRequiredViewAsType(source, R.id.filter_grid, "field 'filter_grid'", EffectVerticalGridView.class);
        filterFragment.error_layout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'error_layout'", LinearLayout.class);
        filterFragment.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
        filterFragment.up_owner_loading = Utils.findRequiredViewAsType(source, R.id.up_owner_loading, "field 'up_owner_loading'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        // A local copy lets the fields be cleared after the held reference is dropped.
        FilterFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            // Dropping the reference first makes any later unbind hit the exception above.
            this.target = null;
            target.filter_frame = null;
            target.filter_layout = null;
            target.selected_tab = null;
            target.selected_cate1 = null;
            target.selected_cate2 = null;
            target.selected_cate3 = null;
            target.test_first_level_category = null;
            target.test_second_level_category = null;
            target.third_level_category = null;
            target.filter_live = null;
            target.filter_video = null;
            target.filter_grid = null;
            target.error_layout = null;
            target.error_text = null;
            target.up_owner_loading = null;
        }
    }
}
