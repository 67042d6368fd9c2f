/*
 * Supplies the layout resource id that LazyFragment inflates in onCreateView.
 */
package com.evmeto.tv.frame.mvp;

/**
 * 统一具备获取Layout_Id的View
 *
 */
public interface LayoutProvider {
    int getLayoutId();
}
