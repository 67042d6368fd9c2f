/*
 * Lays out the recommendation tab as vertical rows, each a title over a horizontal strip of cards,
 * with 2 rows plus one per category. Row 0 shows a single card whose content is recoList at
 * currentPosition. That index is shared by the focus, click and key handlers and changed through
 * setCurrentPosition, which rebinds the saved slide card. Rows 1 and on hold room cards whose
 * clicks go to roomClickListener, with isHot true only for row 1. The reco and hot setters notify
 * only their own row, while the category setter and clearData redraw every row.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.tv.android.bean.BigDataRoomBean;
import com.evmeto.tv.android.bean.HomeRecoBean;
import com.evmeto.tv.android.bean.HotCateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommendation tab's rows: the slide of recommended rooms (row 0: one card, LEFT and RIGHT
 * turn it to the previous and next room), the hot rooms (row 1) and a row of rooms for each
 * recommended category (rows 2 on). A focused slide card asks for its room's preview, a focused
 * room card for none (position -1).
 */
public class RecoAdapter extends RecyclerView.Adapter<RecoAdapter.RowHolder> {

    public interface OnRecoItemFocusListener {
        void onItemFocused(View view, int rowPosition, int position, HomeRecoBean.DataEntity dataEntity);
    }

    public interface OnSlideItemClickListener {
        void onItemClick(View view, int rowPosition, HomeRecoBean.DataEntity dataEntity);
    }

    public interface OnRoomClickListener {
        void onRoomClick(int position, BigDataRoomBean.DataEntity data, boolean isHot);
    }

    public interface OnChildSelectedListener {
        void onChildSelected(ViewGroup parent, View child, int rowPosition, int itemPosition);
    }

    /** A row: its title and its cards. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout cards;

        RowHolder(LinearLayout row) {
            super(row);
            // Relies on onCreateViewHolder adding the title first and the card strip second.
            title = (TextView) row.getChildAt(0);
            cards = (LinearLayout) row.getChildAt(1);
        }
    }

    /** The slide row: which room it shows. */
    public class BannerHolder {
        /**
         * The card last bound in row 0; it is set each time row 0 binds with a non-empty recoList
         * and is null before that.
         */
        TextView pager;

        /** Back to the first room. */
        public void reset() {
            // Rebinds the slide to the first room if a slide card exists; otherwise it only
            // records 0.
            setCurrentPosition(0);
        }
    }

    private final Context context;
    private final List<HomeRecoBean.DataEntity> recoList = new ArrayList<>();
    private final List<BigDataRoomBean.DataEntity> hotRooms = new ArrayList<>();
    private final List<HotCateBean.DataEntity> cates = new ArrayList<>();
    private final BannerHolder bannerHolder = new BannerHolder();
    /**
     * Index into recoList of the room the slide shows; bindSlide clamps it into the list's range
     * before use.
     */
    private int currentPosition;
    private OnRecoItemFocusListener focusListener;
    private OnSlideItemClickListener slideClickListener;
    private OnRoomClickListener roomClickListener;
    private OnChildSelectedListener childSelectedListener;

    /** borderView is the screen's focus frame, which the cards draw themselves instead of. */
    public RecoAdapter(Context context, View borderView) {
        this.context = context;
    }

    public void setOnRecoItemFocusListener(OnRecoItemFocusListener listener) {
        this.focusListener = listener;
    }

    public void setOnSlideItemClickListener(OnSlideItemClickListener listener) {
        this.slideClickListener = listener;
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.roomClickListener = listener;
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        this.childSelectedListener = listener;
    }

    public void setRecoData(List<HomeRecoBean.DataEntity> data) {
        recoList.clear();
        recoList.addAll(data);
        // Only row 0 depends on recoList, so only that row is rebound.
        notifyItemChanged(0);
    }

    public void setHotRoomData(List<BigDataRoomBean.DataEntity> data, int showLength) {
        hotRooms.clear();
        // Keeps at most showLength rooms; e.g. 12 rooms with showLength 8 keeps the first 8, while
        // 5 rooms keeps all 5. A negative showLength makes subList throw.
        hotRooms.addAll(data.subList(0, Math.min(showLength, data.size())));
        notifyItemChanged(1);
    }

    public void setHotCateData(List<HotCateBean.DataEntity> data) {
        cates.clear();
        cates.addAll(data);
        // The row count depends on cates, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void clearData() {
        recoList.clear();
        hotRooms.clear();
        cates.clear();
        notifyDataSetChanged();
    }

    public BannerHolder getBannerHolder() {
        return bannerHolder;
    }

    /** The slide's card, once shown. */
    public View getPagerView() {
        return bannerHolder.pager;
    }

    /** Shows the room at position in the slide. */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        if (bannerHolder.pager != null) {
            // Without a slide card, the new index waits in currentPosition for the next bind of
            // row 0.
            bindSlide(bannerHolder.pager);
        }
    }

    @Override
    public int getItemCount() {
        // Rows 0 and 1 always exist; when their data is empty they show an empty title and no
        // cards.
        return 2 + cates.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        row.addView(title);
        LinearLayout cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(cards);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Rows are recycled, so the previous cards are dropped before new ones are added.
        holder.cards.removeAllViews();
        if (position == 0) {
            holder.title.setText(recoList.isEmpty() ? "" : "推荐");
            if (!recoList.isEmpty()) {
                TextView pager = addCard(holder.cards, 0, 0, 600);
                // Remembers this card so setCurrentPosition and key presses can rebind it later.
                bannerHolder.pager = pager;
                bindSlide(pager);
            }
        } else if (position == 1) {
            holder.title.setText(hotRooms.isEmpty() ? "" : "热门直播");
            for (int i = 0; i < hotRooms.size(); i++) {
                bindRoom(addCard(holder.cards, 1, i, 200), hotRooms.get(i), i, true);
            }
        } else {
            // Category rows start at 2, so row 2 shows cates[0].
            HotCateBean.DataEntity cate = cates.get(position - 2);
            holder.title.setText(cate.getCateName());
            // A category without rooms still gets a titled row, just with no cards.
            List<BigDataRoomBean.DataEntity> rooms = cate.getRooms() != null ? cate.getRooms() : new ArrayList<>();
            for (int i = 0; i < rooms.size(); i++) {
                bindRoom(addCard(holder.cards, position, i, 200), rooms.get(i), i, false);
            }
        }
    }

    private TextView addCard(final LinearLayout cards, final int rowPosition, final int itemPosition, int width) {
        TextView card = CardAdapter.newCard(context);
        card.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                return;
            }
            // The slide reports the room it shows when focus arrives, read from currentPosition at
            // that moment.
            if (rowPosition == 0) {
                if (focusListener != null) focusListener.onItemFocused(v, 0, currentPosition, recoList.get(currentPosition));
            } else {
                // Room cards report position -1 and no entity. They then pass their strip and
                // index, so the listener can tell which child was selected.
                if (focusListener != null) focusListener.onItemFocused(v, rowPosition, -1, null);
                if (childSelectedListener != null) childSelectedListener.onChildSelected(cards, v, rowPosition, itemPosition);
            }
        });
        cards.addView(card, new LinearLayout.LayoutParams(width, 160));
        return card;
    }

    private void bindSlide(final TextView pager) {
        if (recoList.isEmpty()) {
            return;
        }
        // Clamps the index into range; e.g. with 5 shown and the list shrunk to 3 rooms it becomes
        // 2, and a negative index becomes 0.
        currentPosition = Math.max(0, Math.min(currentPosition, recoList.size() - 1));
        final HomeRecoBean.DataEntity entity = recoList.get(currentPosition);
        HomeRecoBean.DataEntity.RoomEntity room = entity.getRoom();
        // The third line is a 1-based count; e.g. index 2 of 5 rooms shows 3/5.
        pager.setText(room == null ? "" : room.getRoomName() + "\n" + room.getNickname() + "\n" + (currentPosition + 1) + "/" + recoList.size());
        pager.setOnClickListener(v -> {
            // The second argument is the slide's index at click time; entity is the room this card
            // was last bound with.
            if (slideClickListener != null) slideClickListener.onItemClick(v, currentPosition, entity);
        });
        pager.setOnKeyListener((v, keyCode, event) -> {
            // RIGHT steps forward by 1, LEFT back by 1, and any other key gives 0.
            int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 0;
            int next = currentPosition + step;
            // Key-up events, other keys and steps past either end are not consumed, so default
            // handling gets them; e.g. LEFT on the first room may move focus off the slide.
            if (event.getAction() != KeyEvent.ACTION_DOWN || step == 0 || next < 0 || next >= recoList.size()) {
                return false;
            }
            // Rebinds this card to the new room, then tells the focus listener as if that room had
            // just been focused.
            setCurrentPosition(next);
            if (focusListener != null) focusListener.onItemFocused(v, 0, next, recoList.get(next));
            return true;
        });
    }

    private void bindRoom(TextView card, final BigDataRoomBean.DataEntity room, final int index, final boolean isHot) {
        card.setText(room.getRoomName() + "\n" + room.getNickname() + "\n" + room.getOnline());
        card.setOnClickListener(v -> {
            // index is the card's place in its row; isHot tells row 1 apart from the category
            // rows.
            if (roomClickListener != null) roomClickListener.onRoomClick(index, room, isHot);
        });
    }
}
