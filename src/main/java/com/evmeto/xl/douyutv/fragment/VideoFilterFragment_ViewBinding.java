/*
 * Connects the views of a VideoFilterFragment layout to that fragment's fields and releases them
 * again. The constructor finds every view by id under the source root and casts it to the declared
 * type before assigning it. unbind nulls the same fields and drops the target. Binding comes
 * first, and unbind works only once, throwing if it is repeated.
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
import com.evmeto.xl.douyutv.widget.TvGridRecyclerView;
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.NonEffectHorizontalGridView;

public final class VideoFilterFragment_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and cleared by unbind; a null value is how unbind detects a repeated
     * call.
     */
    private VideoFilterFragment target;

    /**
     * A view absent from source, or of another class, makes the required lookup throw, and the
     * message carries the quoted field name, so a layout change shows up here at bind time.
     */
    public VideoFilterFragment_ViewBinding(VideoFilterFragment videoFilterFragment, View source)
    {
        this.target = videoFilterFragment;
        videoFilterFragment.filter_frame = Utils.findRequiredViewAsType(source, R.id.filter_frame, "field 'filter_frame'", BrowseFrameLayout.class);
        videoFilterFragment.filter_layout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filter_layout'", LinearLayout.class);
        videoFilterFragment.selected_tab = Utils.findRequiredViewAsType(source, R.id.selected_tab, "field 'selected_tab'", LinearLayout.class);
        videoFilterFragment.selected_cate1 = Utils.findRequiredViewAsType(source, R.id.selected_cate1, "field 'selected_cate1'", TextView.class);
        videoFilterFragment.selected_cate2 = Utils.findRequiredViewAsType(source, R.id.selected_cate2, "field 'selected_cate2'", TextView.class);
        videoFilterFragment.selected_cate3 = Utils.findRequiredViewAsType(source, R.id.selected_cate3, "field 'selected_cate3'", TextView.class);
        videoFilterFragment.test_first_level_category = Utils.findRequiredViewAsType(source, R.id.test_first_level_category, "field 'test_first_level_category'", NonEffectHorizontalGridView.class);
        videoFilterFragment.test_second_level_category = Utils.findRequiredViewAsType(source, R.id.test_second_level_category, "field 'test_second_level_category'", NonEffectHorizontalGridView.class);
        videoFilterFragment.third_level_category = Utils.findRequiredViewAsType(source, R.id.third_level_category, "field 'third_level_category'", LinearLayout.class);
        // filter_new and filter_hot are bound as TextViews; the layout ids must match these names
        // exactly.
        videoFilterFragment.filter_new = Utils.findRequiredViewAsType(source, R.id.filter_new, "field 'filter_new'", TextView.class);
        videoFilterFragment.filter_hot = Utils.findRequiredViewAsType(source, R.id.filter_hot, "field 'filter_hot'", TextView.class);
        // filter_grid must be a TvGridRecyclerView in the layout, or binding fails.
        videoFilterFragment.filter_grid = Utils.findRequiredViewAsType(source, R.id.filter_grid, "field 'filter_grid'", TvGridRecyclerView.class);
        videoFilterFragment.error_layout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'error_layout'", LinearLayout.class);
        videoFilterFragment.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
        videoFilterFragment.up_owner_loading = Utils.findRequiredViewAsType(source, R.id.up_owner_loading, "field 'up_owner_loading'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        // Read into a local so the fields can still be reached after this.target is set to null.
        VideoFilterFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            // Clearing the held reference before the fields means a second unbind throws instead
            // of nulling the fields again.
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
            target.filter_new = null;
            target.filter_hot = null;
            target.filter_grid = null;
            target.error_layout = null;
            target.error_text = null;
            target.up_owner_loading = null;
        }
    }
}
