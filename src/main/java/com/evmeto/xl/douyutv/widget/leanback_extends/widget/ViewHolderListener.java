package com.evmeto.xl.douyutv.widget.leanback_extends.widget;

import androidx.leanback.widget.ItemBridgeAdapter;

/**
 * Callbacks for the create, attach, bind and recycle stages of an ItemBridgeAdapter view holder.
 */
public interface ViewHolderListener {
  void onViewHolderCreated(ItemBridgeAdapter.ViewHolder holder);

  void onViewHolderAttached(ItemBridgeAdapter.ViewHolder holder);

  void onViewHolderBound(ItemBridgeAdapter.ViewHolder holder);

  void onViewHolderRecycled(ItemBridgeAdapter.ViewHolder holder);
}
