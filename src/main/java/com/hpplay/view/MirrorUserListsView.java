/*
 * Builds a full-screen overlay for managing connecting devices in three side-by-side columns:
 * allowed (type 0), denied (type 1) and blacklisted (type 2). The columns are filled from the
 * UserListManager singleton's lists. Each column has a focusable title row above one focusable row
 * per device, and a hidden highlight panel. The D-pad moves between titles, which updates
 * currentType and the highlight and arrows. Clicking a row enters delete mode (mode 1), showing
 * Delete and Cancel buttons in that row. Deleting removes the device from both the local copies
 * and the manager's lists. animateDelete and moveUserToGroup carry a row's device into another
 * column with a snapshot animation.
 */
package com.hpplay.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hpplay.model.UserDevice;
import com.hpplay.manager.UserListManager;
import com.hpplay.common.utils.LeLog;
import com.hpplay.util.ResourceUtil;
import com.hpplay.util.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructors build the whole view tree at once through initViews, so all rows reflect the
 * manager's lists at construction time. Each row's child order (Delete at 0, Cancel at 1, name at
 * 2, divider at 3) is relied on by index in findUser and toggleMode.
 */
public class MirrorUserListsView extends RelativeLayout {
    /**
     * Column type codes; the blacklist column uses the literal 2 throughout, and the view tags
     * "title"+type and "bgfocus"+type are built from these values.
     */
    public static final int TYPE_ALLOW = 0;
    public static final int TYPE_DENY = 1;
    /**
     * Log tag, the simple class name.
     */
    String tag = getClass().getSimpleName();

    private final int delayMillis = 3000;
    TextView tipView;
    View floatView;
    private Context context;
    // 当前选中的列表类型
    int currentType = 1;
    int currentRow = 0;  // 当前第几行
    private int currentColumn = 0; // 当前第几列
    private TextView titleView;
    boolean busy = false;
    int mode = 0;   // 默认处于普通模式
    /**
     * Row most recently clicked into delete mode; toggleMode reads its children by index.
     */
    View modeView;
    ImageView leftArrow;
    ImageView rightArrow;
    /**
     * When true, the Delete/Cancel focus listeners return early and leave both buttons' visibility
     * as it is.
     */
    boolean pending = false;
    LinearLayout allowList;
    LinearLayout denyList;
    LinearLayout blackList;
    /**
     * Local copies of the manager's three lists, filled in initViews; findUser searches them in
     * allow, deny, black order.
     */
    private List allowUsers = new ArrayList();
    private List denyUsers = new ArrayList();
    private List blackUsers = new ArrayList();
    /**
     * Row width and height in relative units; itemHeight matches the highlight panel's height of
     * 74, so the highlight covers exactly one title row.
     */
    private int itemWidth = UIUtils.getRelativeWidth(430);
    int itemHeight = UIUtils.getRelativeWidth(74);
    /**
     * Set while a delete or move is running; moveUserToGroup clears it once the moved row has been
     * added.
     */
    boolean animating = false;
    boolean chinese = true;

    /**
     * Base animation length in ms; the snapshot fade and its follow-up use animDuration + 20, or
     * 520 ms.
     */
    int animDuration = 500;
    /**
     * One shared listener instance lights every row and title on focus.
     */
    View.OnFocusChangeListener focusListener = new FocusListener(this);

    public MirrorUserListsView(Context context) {
        this(context, null);
    }

    public MirrorUserListsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with a null AttributeSet and style 0.
     */
    public MirrorUserListsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    // 生成截图
    private View snapshotView(View cloned) {
        // 获得bitmap
        cloned.setDrawingCacheEnabled(true);
        // Copies the drawing cache into its own bitmap, because the cache is released when caching
        // is turned off just below.
        final Bitmap bitmap1 = Bitmap.createBitmap(cloned.getDrawingCache());

        // 清理缓存
        cloned.setDrawingCacheEnabled(false);
        // The snapshot is an ImageView sized to the source view.
        ImageView mView = new ImageView(context);
        mView.setImageBitmap(bitmap1);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(cloned.getWidth(), cloned.getHeight());
        mView.setLayoutParams(layoutParams);
        // 截图放到原视图在屏幕上的位置
        int[] pos = new int[2];
        // The source view's screen position is used directly as the snapshot's x/y inside this
        // layout.
        cloned.getLocationOnScreen(pos);

        // The snapshot is added as the top child of this layout, so it draws over the lists while
        // it animates.
        addView(mView);
        if (pos.length >= 2) {
            mView.setX(pos[0]);
            mView.setY(pos[1]);
        }

        // A translucent dark background makes the floating copy stand out.
        mView.setBackgroundColor(Color.parseColor("#66000000"));
        return mView;
    }

    /**
     * Rows use the standard item height; other heights go through createUserItemWithHeight.
     */
    private RelativeLayout createUserItem(UserDevice item) {
        return createUserItemWithHeight(item, itemHeight);
    }

    /**
     * Builds one device row with its children in a fixed order: Delete button, Cancel button, name
     * label, bottom divider. Both buttons start hidden and unfocusable, so D-pad focus lands on
     * the row itself until a click enables them. The listeners below drive delete mode and key
     * handling. The row does not record which list it belongs to; findUser recovers the device
     * from the name label's tag.
     */
    private RelativeLayout createUserItemWithHeight(UserDevice item, int height) {
        RelativeLayout itemView = new RelativeLayout(context);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, height);
        itemView.setLayoutParams(layoutParams);
        // 删除按钮

        RelativeLayout.LayoutParams tipViewLayoutParams = null;
        // Delete button: 80x36 relative units, right-aligned with a 28 margin.
        TextView tipView = new TextView(context);
        tipView.setText(chinese ? "删除" : "Delete");
        tipView.setVisibility(View.INVISIBLE);
        tipView.setTextColor(0xffFFFFFF);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(24));
        tipView.setBackgroundDrawable(UIUtils.getRelativeBgDrawable(4, "#80ffffff"));
        tipViewLayoutParams = new RelativeLayout.LayoutParams(UIUtils.getRelativeWidth(80),
                UIUtils.getRelativeWidth(36));
        tipViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tipViewLayoutParams.rightMargin = UIUtils.getRelativeWidth(28);
        itemView.addView(tipView, tipViewLayoutParams);

        // Cancel button, same size, sitting 120 from the right edge so it lies left of Delete (28
        // + 80 leaves a 12-unit gap).
        TextView cancelView = new TextView(context);
        cancelView.setText(chinese ? "取消" : "Cancel");
        cancelView.setVisibility(View.INVISIBLE);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextColor(0xffFFFFFF);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(24));
        cancelView.setIncludeFontPadding(false);
        cancelView.setBackgroundDrawable(UIUtils.getRelativeBgDrawable(4, "#80ffffff"));
        tipViewLayoutParams = new RelativeLayout.LayoutParams(UIUtils.getRelativeWidth(80),
                UIUtils.getRelativeWidth(36));
        tipViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tipViewLayoutParams.rightMargin = UIUtils.getRelativeWidth(120);
        itemView.addView(cancelView, tipViewLayoutParams);
        // Neither button can take focus until the row's click listener enables them.
        cancelView.setFocusable(false);
        cancelView.setFocusableInTouchMode(false);
        tipView.setFocusable(false);
        tipView.setFocusableInTouchMode(false);

        // name row
        TextView nameView = new TextView(context);
        nameView.setTextColor(0xffffffff);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(28));
        nameView.setGravity(Gravity.CENTER);
        // 用 id 作为 tag，便于查找对应的设备
        nameView.setTag(item.getId());
        // A name that is empty or the text "null" in any case is replaced by the device id; e.g.
        // name "NULL" shows the id.
        String name = item.getName();
        if (TextUtils.isEmpty(name) || "null".equals(name.toLowerCase())) {
            name = item.getId();
        }
        nameView.setText(name);
        RelativeLayout.LayoutParams nameViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemView.addView(nameView, nameViewLayoutParams);

        // One-pixel white line along the row's bottom edge.
        View divideView = new View(context);
        divideView.setBackgroundColor(Color.parseColor("#ffffff"));
        LayoutParams dividerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        itemView.addView(divideView, dividerLayoutParams);

        // Focusing Cancel reveals Delete. Losing focus hides Delete only if focus did not move
        // onto Delete itself, so moving between the two buttons keeps both visible.
        cancelView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pending) {
                    return;
                }

                if (hasFocus) {
                    tipView.setVisibility(View.VISIBLE);
                } else if (!tipView.isFocused()) {
                    tipView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Cancel only resets mode to 0; the buttons keep their visibility and focusability here.
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 0;
            }
        });

        // Mirror of the Cancel listener: focusing Delete reveals Cancel, and Cancel is hidden only
        // when focus leaves both.
        tipView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (pending) {
                    return;
                }

                if (hasFocus) {
                    cancelView.setVisibility(View.VISIBLE);
                } else if (!cancelView.isFocused()) {
                    cancelView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Confirms deletion of this row's device and returns to normal mode; animating is set here
        // and not cleared by this listener.
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 0;
                animating = true;
                // The device is looked up by the id stored on the name label, searching the three
                // local lists.
                UserDevice user = findUser(itemView);
                // The row and its user go only when its id matches a user in one of the lists; the
                // user leaves these lists and the manager's, so the row does not come back.
                if (user != null) {
                    UserListManager manager = UserListManager.getInstance();
                    for (List users : new List[]{allowUsers, denyUsers, blackUsers,
                            manager.getAllowList(), manager.getDenyList(), manager.getBlackList()}) {
                        users.remove(user);
                    }
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
            }
        });

        // Clicking a row enters delete mode for it. Both buttons become focusable, the row becomes
        // modeView, and focus moves to Cancel so that an accidental second press does not delete.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 1;

                cancelView.setFocusable(true);
                cancelView.setFocusableInTouchMode(true);
                tipView.setFocusable(true);
                tipView.setFocusableInTouchMode(true);

                // The cast holds because only rows built here get this listener.
                modeView = (RelativeLayout) v;
                cancelView.setVisibility(View.VISIBLE);
                cancelView.requestFocus();
            }
        });
        itemView.setOnFocusChangeListener(focusListener);
        // Centre and Enter key-downs are turned into clicks. The listener returns false, so the
        // event still goes on to the default key handling.
        itemView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // Both confirm keys share the same click path.
                            v.performClick();
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            v.performClick();
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        return itemView;
    }

    /**
     * Returns the first device whose id equals the row's name-label tag. The allow list is
     * searched first, then deny, then black. Returns null if the row has no child at index 2, the
     * tag is empty, or no list has a match. A null tag, a child that is not a TextView, or a list
     * item that is not a UserDevice throws inside the try; the exception is logged and the result
     * is null.
     */
    private UserDevice findUser(RelativeLayout itemView) {
        try {
            // Index 2 is the name label because createUserItemWithHeight adds Delete and Cancel
            // first.
            TextView nameView = (TextView) itemView.getChildAt(2);
            if (nameView != null) {
                String userId = nameView.getTag().toString();
                if (!TextUtils.isEmpty(userId)) {
                    // Id comparison is exact and case-sensitive.
                    for (Object item : allowUsers) {
                        UserDevice userDevice = (UserDevice) item;
                        if (userId.equals(userDevice.getId())) {
                            return userDevice;
                        }
                    }

                    for (Object item : denyUsers) {
                        UserDevice userDevice = (UserDevice) item;
                        if (userId.equals(userDevice.getId())) {
                            return userDevice;
                        }
                    }

                    for (Object item : blackUsers) {
                        UserDevice userDevice = (UserDevice) item;
                        if (userId.equals(userDevice.getId())) {
                            return userDevice;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged as warnings instead of propagating, so callers only have to
            // check for null.
            LeLog.w(tag, e);
        }
        return null;
    }

    /**
     * Adds one column to the horizontal body. It holds a rounded 430x368 panel with the list,
     * followed by a hint line chosen by type. Types 0 to 2 get a hint; any other type leaves the
     * hint empty.
     */
    private void addListSection(final int type, LinearLayout container) {
        //添加列表外层
        LinearLayout listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(listContainer, layoutParams);

        //添加列表内层
        RelativeLayout dataContainer = new RelativeLayout(context);
        dataContainer.setBackgroundDrawable(UIUtils.getRelativeBgDrawable(6, "#4cffffff"));
        // Fixed panel height; longer lists scroll inside it because buildList places a ScrollView
        // here.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(430), UIUtils.getRelativeWidth(368));
        layoutParams2.topMargin = UIUtils.getRelativeWidth(35);
        listContainer.addView(dataContainer, layoutParams2);

        final TextView tipView = new TextView(context);
        tipView.setTextColor(Color.parseColor("#66ffffff"));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(22));
        LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.topMargin = UIUtils.getRelativeWidth(24);
        tipLayoutParams.bottomMargin = UIUtils.getRelativeWidth(48);
        listContainer.addView(tipView, tipLayoutParams);
        // Hint text per column; the case values match TYPE_ALLOW, TYPE_DENY and the blacklist code
        // 2.
        switch (type) {
            case 0:
                tipView.setText(chinese ? "该列表中的设备下次直接连接不弹框提示" : "In this list：connect device without a dialog prompt");
                break;
            case 1:
                tipView.setText(chinese ? "该列表中的设备下次连接会弹框提示" : "In this list：connect device with a dialog prompt");
                break;
            case 2:
                tipView.setText(chinese ? "该列表中的设备被禁止连接" : "In this list：connect device is not allowed");
                break;
        }

        // The list is built only after the panel is attached to the section, so its views nest
        // inside the panel.
        buildList(type, dataContainer);
    }

    /**
     * Fills a panel in stacking order: a hidden highlight, then a ScrollView holding a vertical
     * column of the title row and one row per device. The title's key listener moves focus between
     * columns in normal mode. The finished column is kept in allowList, denyList or blackList by
     * type.
     */
    private void buildList(int type, RelativeLayout listContainer) {
        int index = 0;

        // Highlight panel with a 1-pixel light border. It is added before the ScrollView, so it
        // draws beneath it and lines up with the title row at the top while the list is
        // unscrolled.
        View bgFocusView = new View(context);
        bgFocusView.setBackgroundDrawable(UIUtils.getBgDrawable(UIUtils.getRelativeWidth(4), Color.parseColor("#66000000"),
                1, Color.parseColor("#ecefeb")));
        bgFocusView.setVisibility(View.INVISIBLE);
        // setCurrentFocusVisible finds this view by the tag "bgfocus0", "bgfocus1" or "bgfocus2".
        bgFocusView.setTag("bgfocus" + type);
        RelativeLayout.LayoutParams bgFocusLayoutParams = new RelativeLayout.LayoutParams(UIUtils.getRelativeWidth(430),
                UIUtils.getRelativeWidth(74));
        listContainer.addView(bgFocusView, bgFocusLayoutParams);

        // The ScrollView itself cannot take focus, so D-pad focus goes to the title and rows
        // inside it.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setFocusable(false);
        scrollView.setFocusableInTouchMode(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listContainer.addView(scrollView, layoutParams);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView.addView(column, layoutParams1);

        // Tag "title"+type lets the left/right handlers and onAttachedToWindow find a column's
        // title.
        RelativeLayout titleContainer = new RelativeLayout(context);
        titleContainer.setTag("title" + type);
        column.addView(titleContainer, new LinearLayout.LayoutParams(itemWidth, itemHeight));

        TextView titleView = new TextView(context);
        titleView.setTextColor(0xffffffff);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(30));
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        titleContainer.addView(titleView, titleParams);

        View divideView = new View(context);
        divideView.setBackgroundColor(Color.parseColor("#ffffff"));
        LayoutParams dividerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleContainer.addView(divideView, dividerLayoutParams);

        String title = null;
        switch (type) {
            case MirrorUserListsView.TYPE_ALLOW:
                title = chinese ? "已允许的设备" : "Allow device list";
                break;
            case MirrorUserListsView.TYPE_DENY:
                title = chinese ? "未允许的设备" : "Deny device list";
                break;
            case 2:
                title = chinese ? "黑名单设备" : "Blacklist";
                break;
        }
        titleView.setText(title);

        // Titles are focusable so every column has a focus target even when it has no rows.
        titleContainer.setFocusable(true);
        titleContainer.setFocusableInTouchMode(true);
        titleContainer.setOnFocusChangeListener(focusListener);

        // Handles key-downs on a title only while mode is 0. Left and right move focus to the
        // neighbouring title, e.g. from title1 Left goes to title0 and sets currentType to 0. Type
        // 0 cannot go further left and type 2 cannot go further right. Down moves into the list.
        // Unhandled keys return false and get default handling.
        titleContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    View nextFocusView = null;
                    // In delete mode title keys are not consumed here.
                    if (mode == 0) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // Bound check keeps the tag at "title0" or higher; the null check
                                // covers a missing title.
                                if (type > 0) {
                                    View backView = findViewWithTag("title" + (type - 1));
                                    if (backView != null) {
                                        currentType = type - 1;
                                        backView.requestFocus();
                                        setCurrentFocusVisible(currentType);
                                        return true;
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                if (type < 2) {
                                    View forwardView = findViewWithTag("title" + (type + 1));
                                    if (forwardView != null) {
                                        currentType = type + 1;
                                        forwardView.requestFocus();
                                        setCurrentFocusVisible(currentType);
                                        return true;
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // findFocus on this layout returns the focused descendant, this
                                // title; searching down from it reaches the first row if the list
                                // has one.
                                nextFocusView = findFocus().focusSearch(View.FOCUS_DOWN);
                                break;
                            default:
                                break;
                        }
                    }
                    // Only a found target consumes the key; otherwise the system's own focus
                    // search still runs.
                    if (nextFocusView != null) {
                        nextFocusView.requestFocus();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        // Chooses which local list feeds this column; an unknown type yields an empty column.
        List objectList;
        switch (type) {
            case MirrorUserListsView.TYPE_ALLOW:
                objectList = allowUsers;
                break;
            case MirrorUserListsView.TYPE_DENY:
                objectList = denyUsers;
                break;
            case 2:
                objectList = blackUsers;
                break;
            default:
                LeLog.i(tag, "userType = default  " + type);
                objectList = new ArrayList();
                break;
        }
        LeLog.i(tag, "userType = " + type);
        // Rows are added in list order under the title.
        for (index = 0; index < objectList.size(); index++) {
            column.addView(createUserItem((UserDevice) objectList.get(index)));
        }

        // Keeps a reference to each column's row container by type.
        if (type == MirrorUserListsView.TYPE_ALLOW) {
            allowList = column;
        } else if (type == MirrorUserListsView.TYPE_DENY) {
            denyList = column;
        } else if (type == 2) {
            blackList = column;
        }
    }

    /**
     * Moves target's device into dstContainer with one of two animations. When empty is false, a
     * dark snapshot of target is laid over it while target fades out over 520 ms; afterwards the
     * snapshot is removed, the device's row is added to dstContainer, and target is detached. When
     * empty is true, target's height shrinks to 1 pixel over 200 ms, then the row is copied to
     * dstContainer and target is tagged "deleted" instead of being removed. target must be a
     * RelativeLayout row, since findUser casts it.
     */
    final void animateDelete(final View target, final ViewGroup dstContainer, boolean empty) {
        // Any snapshot left from an earlier call is dropped first, so at most one exists at a
        // time.
        if (floatView != null) {
            if (floatView.getParent() != null) {
                ((ViewGroup) floatView.getParent()).removeView(floatView);
            }
            floatView = null;
        }

        if (!empty) {
            // Snapshot of the row at its current screen position.
            floatView = snapshotView(target);
            // The fade runs 20 ms longer than the float animation, so the original does not vanish
            // before the copy has moved.
            target.animate().alpha(0f).setDuration(animDuration + 20).start();
            // Runs when the fade ends: cleans up the snapshot and then moves the device.
            target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeView(floatView);
                    floatView = null;
                    // If no list holds the row's id, nothing moves and target stays attached,
                    // faded to alpha 0.
                    final UserDevice user = findUser((RelativeLayout) target);
                    if (user != null) {
                        moveUserToGroup(user, dstContainer);
                        if (target.getParent() != null) {
                            ((ViewGroup) target.getParent()).removeView(target);
                        }
                    }
                }
            }, animDuration + 20);
        } else {
            LeLog.i(tag, "removeMChild 00");
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // Animates the height from the current value down to 1, reapplying layout params each
            // frame so the rows below slide up.
            ValueAnimator lpAnim = ValueAnimator.ofInt(target.getHeight(), 1);
            lpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int) animation.getAnimatedValue();
                    lp.height = height;
                    target.setLayoutParams(lp);
                }
            });
            lpAnim.setDuration(200);
            lpAnim.start();

            // animating covers the 200 ms collapse and is cleared by the first runnable below.
            animating = true;
            target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, 200);
            // Uses the same 200 ms delay as the collapse, so the move happens once the row has
            // shrunk.
            target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final UserDevice user = findUser((RelativeLayout) target);
                    if (user != null) {
                        moveUserToGroup(user, dstContainer);
                        // The row keeps its own tag change only; the name label's id tag is
                        // unchanged, so findUser still resolves it.
                        target.setTag("deleted");
                    }
                }
            }, 200);
        }
    }

    /**
     * Adds a new row for item at the end of container and focuses it. The device lists themselves
     * are not changed here. The row is added in a posted runnable, so it appears after the current
     * frame's work.
     */
    private void moveUserToGroup(UserDevice item, ViewGroup container) {
        // Posting defers the add to the container's message queue, so it runs after this method
        // returns.
        container.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout newItem = createUserItem(item);
                container.addView(newItem);
                newItem.requestFocus();
                animating = false;
            }
        });
        // Set before the posted runnable clears it, so it stays true until the new row exists.
        animating = true;
        // When a snapshot exists, it flies toward the destination column.
        if (floatView != null) {
            int[] pos = new int[2];
            container.getLocationOnScreen(pos);
            if (pos.length >= 2) {
                // Target is the container's screen origin shifted down one row height, e.g.
                // container at y 300 and itemHeight 74 gives y 374. The interpolator with tension
                // 1.0 pulls back slightly before moving and overshoots slightly at the end.
                floatView.animate().x(pos[0]).y(pos[1] + itemHeight).setDuration(animDuration).setInterpolator(new AnticipateOvershootInterpolator(1.0f)).start();
            }
        }
    }

    /**
     * Sets both focus flags together on each view; every element of views must be non-null.
     */
    private void setViewsFocusable(View[] views, boolean focusable) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            view.setFocusable(focusable);
            view.setFocusableInTouchMode(focusable);
        }
    }

    // 初始化界面
    private void initViews() {
        // Language is read once; every label built afterwards uses it.
        chinese = ResourceUtil.getInstance().isChinese();
        // Clears any existing children before rebuilding the tree.
        removeAllViews();

        UserListManager manager = UserListManager.getInstance();
        // The manager loads before its lists are copied; a null list leaves the matching local
        // list empty.
        manager.load();
        List list = manager.getAllowList();
        if (list != null) {
            allowUsers.addAll(list);
        }

        list = manager.getDenyList();
        if (list != null) {
            denyUsers.addAll(list);
        }

        list = manager.getBlackList();
        if (list != null) {
            blackUsers.addAll(list);
        }

        // context must be set before any child view is created, since the builders use this field.
        context = getContext();
        // 半透明背景
        setBackgroundColor(Color.parseColor("#80000000"));

        // Centred blue rounded card holding the title, divider, hint and the three columns.
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundDrawable(UIUtils.getRelativeBgDrawable(24, "#2c83fe"));
        LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(container, containerLayoutParams);

        titleView = new TextView(context);
        titleView.setText(chinese ? "设备管理" : "Device Management");
        titleView.setTextColor(0xffffffff);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(40));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = UIUtils.getRelativeWidth(29);
        container.addView(titleView, titleParams);

        View divideView = new View(context);
        divideView.setBackgroundColor(Color.parseColor("#b3ffffff"));
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLayoutParams.topMargin = UIUtils.getRelativeWidth(30);
        dividerLayoutParams.leftMargin = dividerLayoutParams.rightMargin = UIUtils.getRelativeWidth(50);
        container.addView(divideView, dividerLayoutParams);

        tipView = new TextView(context);
        tipView.setTextColor(Color.parseColor("#ffffff"));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(30));
        tipView.setText(chinese ? "按左、右方向键可切换设备列表" : "Press left and right can switch device  list");
        tipView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.leftMargin = UIUtils.getRelativeWidth(50);
        tipLayoutParams.topMargin = UIUtils.getRelativeWidth(40);
        container.addView(tipView, tipLayoutParams);

        LinearLayout bodyContainer = new LinearLayout(context);
        bodyContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bodyContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyContainerLayoutParams.leftMargin = bodyContainerLayoutParams.rightMargin = UIUtils.getRelativeWidth(25);
        container.addView(bodyContainer, bodyContainerLayoutParams);

        // Child order in the body is column 0, left arrow, column 1, right arrow, column 2, so
        // each arrow sits between two columns.
        addListSection(0, bodyContainer);

        // Arrows start hidden; setCurrentFocusVisible shows and turns them by the current column.
        leftArrow = new ImageView(context);
        leftArrow.setColorFilter(Color.WHITE);
        leftArrow.setVisibility(View.INVISIBLE);
        Picasso.with(context).load("file:///android_asset/left_arrow.png").into(leftArrow);
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(20), UIUtils.getRelativeWidth(37));
        arrowLayoutParams.leftMargin = arrowLayoutParams.rightMargin = UIUtils.getRelativeWidth(15);
        bodyContainer.addView(leftArrow, arrowLayoutParams);

        addListSection(1, bodyContainer);

        rightArrow = new ImageView(context);
        rightArrow.setColorFilter(Color.WHITE);
        rightArrow.setVisibility(View.INVISIBLE);
        // Both arrows use the same image; their direction comes only from the rotation set in
        // setCurrentFocusVisible.
        Picasso.with(context).load("file:///android_asset/left_arrow.png").into(rightArrow);
        arrowLayoutParams = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(20), UIUtils.getRelativeWidth(37));
        arrowLayoutParams.leftMargin = arrowLayoutParams.rightMargin = UIUtils.getRelativeWidth(15);
        bodyContainer.addView(rightArrow, arrowLayoutParams);

        // The blacklist column is added last, at the right.
        addListSection(2, bodyContainer);
    }

    /**
     * Shows the highlight of column itemType only and sets the arrows. Column 0 shows just the
     * left arrow, turned 180°. Column 1 shows both, with the right one turned 180°. Column 2 shows
     * just the right arrow, unturned. Any other value hides all three highlights and leaves the
     * arrows as they were. It depends on the "bgfocus" views from initViews, since findViewWithTag
     * returns null if they are missing.
     */
    final void setCurrentFocusVisible(int itemType) {
        LeLog.i(tag, "setCurrentFocusVisible = 11  " + itemType);
        View bgFocusView = findViewWithTag("bgfocus" + 0);
        bgFocusView.setVisibility(itemType == 0 ? View.VISIBLE : View.INVISIBLE);

        bgFocusView = findViewWithTag("bgfocus" + 1);
        bgFocusView.setVisibility(itemType == 1 ? View.VISIBLE : View.INVISIBLE);

        bgFocusView = findViewWithTag("bgfocus" + 2);
        bgFocusView.setVisibility(itemType == 2 ? View.VISIBLE : View.INVISIBLE);

        // Rotation 180 flips the shared arrow image to point the opposite way.
        switch (itemType) {
            case 0:
                leftArrow.setVisibility(View.VISIBLE);
                leftArrow.setRotation(180);
                rightArrow.setVisibility(View.INVISIBLE);
                break;
            case 1:
                leftArrow.setVisibility(View.VISIBLE);
                leftArrow.setRotation(0);
                rightArrow.setVisibility(View.VISIBLE);
                rightArrow.setRotation(180);
                break;
            case 2:
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                rightArrow.setRotation(0);
                break;
        }
    }

    /**
     * Returns the busy flag as is; no method shown here changes it.
     */
    public boolean isBusy() {
        return busy;
    }

    // 在普通模式与删除模式之间切换
    public void toggleMode() {
        // Switches modeView's row between normal (0) and delete (1) mode. Any other mode value is
        // left unchanged. Without a modeView, only the mode value flips.
        LeLog.i(tag, "changeMode = " + mode);
        if (mode == 0) {
            if (modeView != null && modeView instanceof ViewGroup) {

                // Indices follow the row's child order: 0 Delete, 1 Cancel, 2 name label.
                View okView = ((ViewGroup) modeView).getChildAt(0);
                View cancelView = ((ViewGroup) modeView).getChildAt(1);
                TextView nameView = (TextView) ((ViewGroup) modeView).getChildAt(2);

                // Buttons must be focusable before the requestFocus calls below can land on
                // Cancel.
                setViewsFocusable(new View[]{okView, cancelView}, true);
                // Slides the name left so its right edge sits 30 relative units before Cancel's
                // left edge. E.g. with Cancel at x 230 and a name 100 wide, the name moves to x
                // 100.
                nameView.animate().setDuration(200).x(cancelView.getX() - nameView.getWidth() - UIUtils.getRelativeWidth(30)).start();
                // Buttons become visible only after the 200 ms slide, and focus is set on Cancel
                // again then.
                modeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        okView.setVisibility(View.VISIBLE);
                        cancelView.setVisibility(View.VISIBLE);
                        cancelView.requestFocus();
                    }
                }, 200);

                // Immediate focus request while Cancel is still invisible; the delayed runnable
                // repeats it once Cancel is shown.
                cancelView.requestFocus();
            }
            mode = 1;
        } else if (mode == 1) {
            // Reverse path: disables and hides both buttons, recentres the name and returns focus
            // to the row.
            if (modeView != null && modeView instanceof ViewGroup) {

                View okView = ((ViewGroup) modeView).getChildAt(0);
                View cancelView = ((ViewGroup) modeView).getChildAt(1);
                TextView nameView = (TextView) ((ViewGroup) modeView).getChildAt(2);

                setViewsFocusable(new View[]{okView, cancelView}, false);
                // Centre position: e.g. row width 430 and name width 100 give x = 215 - 50 = 165.
                nameView.animate().setDuration(200).x(modeView.getWidth() / 2 - nameView.getWidth() / 2).start();
                okView.setVisibility(View.INVISIBLE);
                cancelView.setVisibility(View.INVISIBLE);
                // Focus goes back to the row so D-pad navigation keeps working after the buttons
                // hide.
                modeView.requestFocus();
            }
            mode = 0;
        }
    }

    public int getCurrentColumn() {
        return currentColumn;
    }

    public int getCurrentRow() {
        return currentRow;
    }

    public int getMode() {
        return mode;
    }

    /**
     * After attaching, focuses the title of currentType (1 unless setType changed it) with a 100
     * ms delay. The highlight is not updated here; only setType and left/right navigation call
     * setCurrentFocusVisible.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Despite the variable name, this is the column's title row, not its highlight panel.
        final View bgFocusView = findViewWithTag("title" + currentType);
        if (bgFocusView != null) {
            bgFocusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgFocusView.requestFocus();
                }
            }, 100);
        }
    }

    /**
     * Calling this before attachment decides which title onAttachedToWindow focuses, and it shows
     * that column's highlight and arrows right away.
     */
    public void setType(int type) {
        currentType = type;
        setCurrentFocusVisible(type);
    }

    // Lights the focused row or section title.
    static class FocusListener implements View.OnFocusChangeListener {
        /**
         * Reference to the owning view; onFocusChange does not read it.
         */
        private final MirrorUserListsView view;

        FocusListener(MirrorUserListsView view) {
            this.view = view;
        }

        /**
         * Gives a focused row or title a light rounded background and removes the background when
         * focus leaves, which also clears any earlier background on that view.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.setBackgroundDrawable(hasFocus ? UIUtils.getRelativeBgDrawable(8, "#4cffffff") : null);
        }
    }
}
