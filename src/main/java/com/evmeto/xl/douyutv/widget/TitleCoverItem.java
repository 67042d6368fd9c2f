/*
 * Shows a top-bar item as either a title text or a cover bitmap fetched by URL, with a second
 * hover bitmap while the item has focus. setItem stores the title and normal URL and starts
 * loading the normal cover, and setHoverUrl preloads the hover bitmap. onFocusChanged then swaps
 * between the cached bitmaps, fetching again when one is still missing. The image swap on focus
 * happens only when url and hoverUrl are both non-empty; otherwise focus changes only the
 * background and typeface.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.xl.douyutv.R;

import com.evmeto.xl.douyutv.utils.UrlUtils;

import app.bus.RxBusHolder;
import app.image.ImageLoader2;
import app.state.StateNone;

public class TitleCoverItem extends FrameLayout {

    private FrameLayout backgroundView;
    private final TextView titleView;
    private ImageView coverView;
    private View selectedView;
    /**
     * Empty strings, not null, mark an item with no image URL, and onFocusChanged tests both with
     * TextUtils.isEmpty.
     */
    private String url = "";
    private String hoverUrl = "";
    private String title = "";
    /**
     * These cached bitmaps for the normal and hover images are filled by the load callbacks, so
     * later focus changes can swap images without loading them again.
     */
    private Bitmap cover = null, hoverCover = null;


    public TitleCoverItem(Context context) {
        this(context, null);
    }

    public TitleCoverItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleCoverItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.leanback_title_cover, this, true);
        titleView = (TextView) findViewById(com.evmeto.xl.douyutv.R.id.title);
        coverView = (ImageView) findViewById(R.id.cover_image);
        selectedView = findViewById(R.id.selected);
        backgroundView = (FrameLayout) findViewById(R.id.background);

        setFocusable(true);
        // Mode 1 is ViewGroup's optical-bounds layout mode.
        setLayoutMode(1);
        // The item takes focus itself and its children never do, so the focus handler below drives
        // every visual change.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    private void setupVideoKeyListener() {
        // Only an item whose title exactly equals the literal "视频" gets the listener.
        if (title.equals("视频")) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key code is checked, so both the press and the release of D-pad
                    // down post a StateNone event on the RxBus.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        RxBusHolder.getBus().post(new StateNone());
                    }
                    // Returning false leaves the key unconsumed, so normal focus movement still
                    // happens after the post.
                    return false;
                }
            });
        }
    }

    public void setItem(final String title, final String url) {
        this.title = title;
        // The title text shows first, and the cover replaces it only once a non-null bitmap
        // arrives.
        coverView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        setupVideoKeyListener();
        this.url = url;
        ImageLoader2.Companion.getInstance().loadBitmap(getContext(), UrlUtils.INSTANCE.toHttp(url), new ImageLoader2.BitmapCallback() {
            @Override
            public void onStart() {
                coverView.setVisibility(GONE);
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);
            }

            @Override
            public void complete() {

            }

            @Override
            public void onBitmap(final Bitmap bitmap) {
                // A null bitmap falls back to the title text and leaves the cached cover
                // unchanged.
                if (bitmap != null) {
                    titleView.setVisibility(View.GONE);
                    coverView.setVisibility(View.VISIBLE);
                    coverView.setImageBitmap(bitmap);
                    // The bitmap is cached so a later blur can show the cover again without a new
                    // load.
                    cover = bitmap;
                } else {
                    coverView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
            }

        });
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Gaining focus clears any selection styling through setSelected(false), which resets
            // the marker, text color and typeface before the branches below run.
            setSelected(false);
            // Both URLs are needed here. For example, an item with url set but hoverUrl empty
            // takes the else branch and gets the frame background and bold title instead of an
            // image swap.
            if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(hoverUrl)){
                backgroundView.setBackgroundResource(R.color.title_cover_bg);

                // A hover bitmap already cached by setHoverUrl or an earlier focus is shown at
                // once; otherwise it is fetched now.
                if (hoverCover != null) {
                    titleView.setVisibility(View.GONE);
                    coverView.setVisibility(View.VISIBLE);
                    coverView.setImageBitmap(hoverCover);
                } else {
                    ImageLoader2.Companion.getInstance().loadBitmap(getContext(), UrlUtils.INSTANCE.toHttp(hoverUrl), new ImageLoader2.BitmapCallback() {
                        @Override
                        public void onStart() {
                            coverView.setVisibility(GONE);
                            titleView.setVisibility(VISIBLE);
                            titleView.setText(title);
                        }

                        @Override
                        public void complete() {

                        }

                        @Override
                        public void onBitmap(final Bitmap bitmap) {
                            if (bitmap != null) {

                                titleView.setVisibility(View.GONE);
                                coverView.setVisibility(View.VISIBLE);
                                coverView.setImageBitmap(bitmap);
                                // The bitmap is cached for the next focus gain.
                                hoverCover = bitmap;
                            } else {
                                coverView.setVisibility(View.GONE);
                                titleView.setVisibility(View.VISIBLE);
                                titleView.setText(title);
                            }
                        }

                    });

                }
            }else {
                // Text-only items mark focus with a frame drawable and bold text.
                backgroundView.setBackgroundResource(R.drawable.title_frame_bg);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            // Losing focus always restores the plain background and normal typeface, for image and
            // text items alike.
            backgroundView.setBackgroundResource(R.color.title_cover_bg);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(hoverUrl)) {
                // The normal cover cached by setItem or an earlier blur is reused; otherwise it is
                // fetched again.
                if (cover != null) {
                    titleView.setVisibility(View.GONE);
                    coverView.setVisibility(View.VISIBLE);
                    coverView.setImageBitmap(cover);
                } else {
                    ImageLoader2.Companion.getInstance().loadBitmap(getContext(), UrlUtils.INSTANCE.toHttp(url), new ImageLoader2.BitmapCallback() {
                        @Override
                        public void onStart() {
                            coverView.setVisibility(GONE);
                            titleView.setVisibility(VISIBLE);
                            titleView.setText(title);
                        }

                        @Override
                        public void complete() {

                        }

                        @Override
                        public void onBitmap(final Bitmap bitmap) {
                            titleView.setVisibility(View.GONE);
                            coverView.setVisibility(View.VISIBLE);
                            coverView.setImageBitmap(bitmap);
                            cover = bitmap;
                        }

                    });
                }
            }
        }
    }

    public void setHoverUrl(String hoverUrl) {
        this.hoverUrl = hoverUrl;
        // The hover bitmap starts loading at once, before any focus, so a focus gain that comes
        // after the load finishes can swap images without a fetch.
        ImageLoader2.Companion.getInstance().loadBitmap(getContext(), UrlUtils.INSTANCE.toHttp(hoverUrl), new ImageLoader2.BitmapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void complete() {

            }

            @Override
            public void onBitmap(final Bitmap bitmap) {

                // A null result is stored too, which makes the next focus gain fetch the image
                // again.
                hoverCover = bitmap;

            }

        });
    }

    @Override
    public void setSelected(boolean selected) {
        // This changes the View's selected state and then applies the selected styling: a visible
        // marker, the highlight color and bold text. Unselecting reverses all three.
        super.setSelected(selected);
        if (selected) {
            selectedView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor("#ea9438"));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            selectedView.setVisibility(View.GONE);
            titleView.setTextColor(Color.parseColor("#f6f6f6"));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * This applies the same styling as setSelected but leaves the View's selected state untouched,
     * so state-driven drawables do not change.
     */
    public void setSelectedState(boolean selected) {
        if (selected) {
            selectedView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor("#ea9438"));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            selectedView.setVisibility(View.GONE);
            titleView.setTextColor(Color.parseColor("#f6f6f6"));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * This switches to text-only display without loading anything, and runs the video key-listener
     * check again for the new title.
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.GONE);
        titleView.setText(title);
        setupVideoKeyListener();
    }

    public void setUrl(String url) {
        // This only stores the URL. Nothing loads until a focus change needs the normal cover.
        this.url = url;
    }


}
