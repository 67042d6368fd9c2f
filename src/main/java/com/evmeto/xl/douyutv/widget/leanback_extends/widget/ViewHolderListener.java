package com.evmeto.xl.douyutv.widget.leanback_extends.widget;

import androidx.leanback.widget.ItemBridgeAdapter;

/**
 * Callbacks for the attach, bind and recycle stages of an ItemBridgeAdapter view holder.
 */
public interface ViewHolderListener {
  void onViewHolderAttached(ItemBridgeAdapter.ViewHolder holder);

  void onViewHolderBound(ItemBridgeAdapter.ViewHolder holder);

  void onViewHolderRecycled(ItemBridgeAdapter.ViewHolder holder);
}
