/*
 * Wraps the view_player_setting layout so callers reach its child views through typed fields
 * instead of repeated lookups. A caller either inflates the layout with inflate, which always ends
 * in bind, or passes an already inflated root straight to bind. bind looks up a fixed sequence of
 * required views and stops with a NullPointerException that names the first absent ID; only when
 * all are found does it build the binding through the private constructor. It then fills a second
 * group of public mutable fields with lookups that may return null, so users of those fields need
 * null checks.
 */
package com.evmeto.xl.douyutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.videosetting.AnchorSettingView;
import com.evmeto.xl.douyutv.widget.videosetting.CustomSettingView;
import com.evmeto.xl.douyutv.widget.videosetting.FollowSettingView;

/**
 * Instances come only from bind, because the constructor is private. The required fields are final
 * and set once, while the fields declared before them can be reassigned by any caller.
 */
public final class ViewPlayerSettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to FrameLayout, so a root of any
   * other type fails with ClassCastException before this field is set.
   */
  @NonNull
  private final FrameLayout rootView;


  // The settings view's own parts, looked up by their names in view_player_setting.
  public HorizontalGridView rateGridView;

  /**
   * bind fills this after the constructor runs, with no null check, so this and every other
   * non-final field stays null when the layout has no view with the matching ID.
   */
  public HorizontalGridView lineGridView;

  /**
   * The field is typed as AnchorSettingView. If item_anchor_avatar exists but is a different view
   * class, the assignment in bind throws ClassCastException instead of leaving this null.
   */
  public AnchorSettingView itemAnchorAvatar;

  public FollowSettingView itemAnchorFollow;

  /**
   * Unlike fourthLayout, which bind requires, a missing setting_layout does not stop binding, so
   * callers must check this reference before they use it.
   */
  public RelativeLayout settingLayout;

  public LinearLayout danmuSettingLayout;

  public LinearLayout liveInfoLayout;

  public LinearLayout videoSourceLayout;

  /**
   * The dot views are held as plain View, so any view type under these IDs is accepted without a
   * cast failure.
   */
  public View dotAnchor;

  public View dotRate;

  public View dotDanmu;

  public View dotLine;

  public View dotSource;

  public TextView tvTitleAnchor;

  public TextView tvTitleRate;

  public TextView tvTitleDanmu;

  public TextView tvTitleLine;

  public TextView tvTitleSource;

  public TextView tvDanmuPositionLabel;

  public TextView tvDanmuSizeLabel;

  public TextView tvDanmuAlphaLabel;

  /**
   * The CustomSettingView fields from here to tvSettingFfmpegSoftLayout are each resolved by their
   * own ID in bind. As with the other optional fields, a missing ID leaves the field null, and a
   * view of another class throws ClassCastException.
   */
  public CustomSettingView tvSettingDanmu;

  public CustomSettingView tvSettingDanmuClose;

  public CustomSettingView tvSettingDanmuHistory;

  public CustomSettingView tvSettingDanmuHistoryClose;

  public CustomSettingView tvSettingDanmuCenter;

  public CustomSettingView tvSettingDanmuBottom;

  public CustomSettingView tvSettingDanmuTop;

  public CustomSettingView tvSettingDanmuSizeMax;

  public CustomSettingView tvSettingDanmuSizeMedium;

  public CustomSettingView tvSettingDanmuSizeMin;

  public CustomSettingView tvSettingDanmuStyle;

  public CustomSettingView tvSettingDanmuStyleNormal;

  public CustomSettingView tvSettingSourceDefault;

  public CustomSettingView tvSettingAliyun;

  public CustomSettingView tvSettingIjkplayer;

  public CustomSettingView tvSettingFfmpegHardLayout;

  public CustomSettingView tvSettingFfmpegSoftLayout;

  /**
   * Required fields: bind throws before construction if any of their IDs is missing, so these are
   * non-null whenever a binding exists.
   */
  @NonNull
  public final HorizontalGridView firstGrid;

  @NonNull
  public final HorizontalGridView secondGrid;

  @NonNull
  public final FollowSettingView followSettingView;

  @NonNull
  public final AnchorSettingView anchorSettingView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final RelativeLayout fourthLayout;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final TextView textSixth;

  @NonNull
  public final TextView textSeventh;

  @NonNull
  public final TextView textEighth;

  @NonNull
  public final View firstDivider;

  /**
   * bind looks up the seventeen settingItem views mixed in with the dividers, in this order: one
   * to eleven, secondDivider, twelve to fourteen, the third to fifth dividers, then fifteen to
   * seventeen. That order decides which ID the failure message names when several are absent.
   */
  @NonNull
  public final CustomSettingView settingItemOne;

  @NonNull
  public final CustomSettingView settingItemTwo;

  @NonNull
  public final CustomSettingView settingItemThree;

  @NonNull
  public final CustomSettingView settingItemFour;

  @NonNull
  public final CustomSettingView settingItemFive;

  @NonNull
  public final CustomSettingView settingItemSix;

  @NonNull
  public final CustomSettingView settingItemSeven;

  @NonNull
  public final CustomSettingView settingItemEight;

  @NonNull
  public final CustomSettingView settingItemNine;

  @NonNull
  public final CustomSettingView settingItemTen;

  @NonNull
  public final CustomSettingView settingItemEleven;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final CustomSettingView settingItemTwelve;

  @NonNull
  public final CustomSettingView settingItemThirteen;

  @NonNull
  public final CustomSettingView settingItemFourteen;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final View fourthDivider;

  @NonNull
  public final View fifthDivider;

  @NonNull
  public final CustomSettingView settingItemFifteen;

  @NonNull
  public final CustomSettingView settingItemSixteen;

  @NonNull
  public final CustomSettingView settingItemSeventeen;

  /**
   * Receives every required view that bind found, the spare ones included, in lookup order. The
   * parameter order must match the argument list in bind exactly, because many neighbouring
   * parameters share a type and a swap would still compile.
   */
  private ViewPlayerSettingBinding(@NonNull FrameLayout rootView,
      @NonNull HorizontalGridView firstGrid, @NonNull HorizontalGridView secondGrid,
      @NonNull FollowSettingView followSettingView, @NonNull AnchorSettingView anchorSettingView,
      @NonNull LinearLayout spareLayout, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
      @NonNull RelativeLayout fourthLayout, @NonNull TextView textFirst,
      @NonNull TextView textSecond, @NonNull TextView spareTextA, @NonNull TextView textThird,
      @NonNull TextView textFourth, @NonNull TextView textFifth, @NonNull TextView spareTextB,
      @NonNull TextView spareTextC, @NonNull TextView textSixth, @NonNull TextView textSeventh,
      @NonNull TextView textEighth, @NonNull TextView spareTextD, @NonNull View firstDivider,
      @NonNull CustomSettingView settingItemOne, @NonNull CustomSettingView settingItemTwo,
      @NonNull CustomSettingView settingItemThree, @NonNull CustomSettingView settingItemFour,
      @NonNull CustomSettingView settingItemFive, @NonNull CustomSettingView settingItemSix,
      @NonNull CustomSettingView settingItemSeven, @NonNull CustomSettingView settingItemEight,
      @NonNull CustomSettingView settingItemNine, @NonNull CustomSettingView settingItemTen,
      @NonNull CustomSettingView settingItemEleven, @NonNull View secondDivider,
      @NonNull CustomSettingView settingItemTwelve, @NonNull CustomSettingView settingItemThirteen,
      @NonNull CustomSettingView settingItemFourteen, @NonNull View thirdDivider,
      @NonNull View fourthDivider, @NonNull View fifthDivider,
      @NonNull CustomSettingView settingItemFifteen, @NonNull CustomSettingView settingItemSixteen,
      @NonNull CustomSettingView settingItemSeventeen) {
    // The fields are final, so this is the only place they are set. Each assignment pairs a
    // parameter with the field of the same name.
    this.rootView = rootView;
    this.firstGrid = firstGrid;
    this.secondGrid = secondGrid;
    this.followSettingView = followSettingView;
    this.anchorSettingView = anchorSettingView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
    this.textSeventh = textSeventh;
    this.textEighth = textEighth;
    this.firstDivider = firstDivider;
    this.settingItemOne = settingItemOne;
    this.settingItemTwo = settingItemTwo;
    this.settingItemThree = settingItemThree;
    this.settingItemFour = settingItemFour;
    this.settingItemFive = settingItemFive;
    this.settingItemSix = settingItemSix;
    this.settingItemSeven = settingItemSeven;
    this.settingItemEight = settingItemEight;
    this.settingItemNine = settingItemNine;
    this.settingItemTen = settingItemTen;
    this.settingItemEleven = settingItemEleven;
    this.secondDivider = secondDivider;
    this.settingItemTwelve = settingItemTwelve;
    this.settingItemThirteen = settingItemThirteen;
    this.settingItemFourteen = settingItemFourteen;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.fifthDivider = fifthDivider;
    this.settingItemFifteen = settingItemFifteen;
    this.settingItemSixteen = settingItemSixteen;
    this.settingItemSeventeen = settingItemSeventeen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that was passed to bind. When inflate is called without
    // attaching, this is the view the caller adds to a hierarchy.
    return rootView;
  }

  /**
   * Inflates view_player_setting and binds it. parent may be null only when attachToParent is
   * false; with a null parent and attachToParent true, parent.addView throws NullPointerException.
   */
  @NonNull
  public static ViewPlayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters during inflation. The
    // returned view is therefore the layout's own root rather than parent, and it is added by hand
    // below.
    View root = inflater.inflate(R.layout.view_player_setting, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws for a missing view, the root stays
      // added to parent.
      parent.addView(root);
    }
    // bind may throw NullPointerException or ClassCastException, and inflate catches neither.
    return bind(root);
  }

  /**
   * Accepts a root inflated from view_player_setting by any means. The root must be a FrameLayout
   * and must contain every required ID below.
   */
  @NonNull
  public static ViewPlayerSettingBinding bind(@NonNull View rootView) {
    // Stops at the first view that is not found and reports its ID.
    int id;
    // Each step stores the ID in id before the lookup, so after a break id holds the view that was
    // missing. For example, if first_grid is found but second_grid is not, id holds
    // R.id.second_grid at the break, and the message names that resource.
    missingId: {
      // findViewById searches the root and all its descendants, so a required view can sit at any
      // depth. If two views share an ID, the first match in that search is used.
      id = R.id.first_grid;
      HorizontalGridView firstGrid = rootView.findViewById(id);
      if (firstGrid == null) {
        break missingId;
      }

      id = R.id.second_grid;
      HorizontalGridView secondGrid = rootView.findViewById(id);
      if (secondGrid == null) {
        break missingId;
      }

      id = R.id.follow_setting_view;
      FollowSettingView followSettingView = rootView.findViewById(id);
      if (followSettingView == null) {
        break missingId;
      }

      id = R.id.anchor_setting_view;
      AnchorSettingView anchorSettingView = rootView.findViewById(id);
      if (anchorSettingView == null) {
        break missingId;
      }

      // spare_layout and the spare text views are required: deleting any of them from the layout
      // makes bind throw at that step.
      id = R.id.spare_layout;
      LinearLayout spareLayout = rootView.findViewById(id);
      if (spareLayout == null) {
        break missingId;
      }

      id = R.id.first_layout;
      LinearLayout firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      LinearLayout secondLayout = rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.third_layout;
      LinearLayout thirdLayout = rootView.findViewById(id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.fourth_layout;
      RelativeLayout fourthLayout = rootView.findViewById(id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.text_first;
      TextView textFirst = rootView.findViewById(id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.spare_text_a;
      TextView spareTextA = rootView.findViewById(id);
      if (spareTextA == null) {
        break missingId;
      }

      id = R.id.text_third;
      TextView textThird = rootView.findViewById(id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.text_fourth;
      TextView textFourth = rootView.findViewById(id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.text_fifth;
      TextView textFifth = rootView.findViewById(id);
      if (textFifth == null) {
        break missingId;
      }

      id = R.id.spare_text_b;
      TextView spareTextB = rootView.findViewById(id);
      if (spareTextB == null) {
        break missingId;
      }

      id = R.id.spare_text_c;
      TextView spareTextC = rootView.findViewById(id);
      if (spareTextC == null) {
        break missingId;
      }

      id = R.id.text_sixth;
      TextView textSixth = rootView.findViewById(id);
      if (textSixth == null) {
        break missingId;
      }

      id = R.id.text_seventh;
      TextView textSeventh = rootView.findViewById(id);
      if (textSeventh == null) {
        break missingId;
      }

      id = R.id.text_eighth;
      TextView textEighth = rootView.findViewById(id);
      if (textEighth == null) {
        break missingId;
      }

      id = R.id.spare_text_d;
      TextView spareTextD = rootView.findViewById(id);
      if (spareTextD == null) {
        break missingId;
      }

      // first_divider and the other dividers are looked up as plain View, so only their presence
      // is checked, not their type.
      id = R.id.first_divider;
      View firstDivider = rootView.findViewById(id);
      if (firstDivider == null) {
        break missingId;
      }

      // The lookup assigns through a generic findViewById, so a view of another class under a
      // CustomSettingView ID throws ClassCastException here instead of taking the missing-ID path.
      id = R.id.setting_item_one;
      CustomSettingView settingItemOne = rootView.findViewById(id);
      if (settingItemOne == null) {
        break missingId;
      }

      id = R.id.setting_item_two;
      CustomSettingView settingItemTwo = rootView.findViewById(id);
      if (settingItemTwo == null) {
        break missingId;
      }

      id = R.id.setting_item_three;
      CustomSettingView settingItemThree = rootView.findViewById(id);
      if (settingItemThree == null) {
        break missingId;
      }

      id = R.id.setting_item_four;
      CustomSettingView settingItemFour = rootView.findViewById(id);
      if (settingItemFour == null) {
        break missingId;
      }

      id = R.id.setting_item_five;
      CustomSettingView settingItemFive = rootView.findViewById(id);
      if (settingItemFive == null) {
        break missingId;
      }

      id = R.id.setting_item_six;
      CustomSettingView settingItemSix = rootView.findViewById(id);
      if (settingItemSix == null) {
        break missingId;
      }

      id = R.id.setting_item_seven;
      CustomSettingView settingItemSeven = rootView.findViewById(id);
      if (settingItemSeven == null) {
        break missingId;
      }

      id = R.id.setting_item_eight;
      CustomSettingView settingItemEight = rootView.findViewById(id);
      if (settingItemEight == null) {
        break missingId;
      }

      id = R.id.setting_item_nine;
      CustomSettingView settingItemNine = rootView.findViewById(id);
      if (settingItemNine == null) {
        break missingId;
      }

      id = R.id.setting_item_ten;
      CustomSettingView settingItemTen = rootView.findViewById(id);
      if (settingItemTen == null) {
        break missingId;
      }

      id = R.id.setting_item_eleven;
      CustomSettingView settingItemEleven = rootView.findViewById(id);
      if (settingItemEleven == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = rootView.findViewById(id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.setting_item_twelve;
      CustomSettingView settingItemTwelve = rootView.findViewById(id);
      if (settingItemTwelve == null) {
        break missingId;
      }

      id = R.id.setting_item_thirteen;
      CustomSettingView settingItemThirteen = rootView.findViewById(id);
      if (settingItemThirteen == null) {
        break missingId;
      }

      id = R.id.setting_item_fourteen;
      CustomSettingView settingItemFourteen = rootView.findViewById(id);
      if (settingItemFourteen == null) {
        break missingId;
      }

      id = R.id.third_divider;
      View thirdDivider = rootView.findViewById(id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.fourth_divider;
      View fourthDivider = rootView.findViewById(id);
      if (fourthDivider == null) {
        break missingId;
      }

      id = R.id.fifth_divider;
      View fifthDivider = rootView.findViewById(id);
      if (fifthDivider == null) {
        break missingId;
      }

      id = R.id.setting_item_fifteen;
      CustomSettingView settingItemFifteen = rootView.findViewById(id);
      if (settingItemFifteen == null) {
        break missingId;
      }

      id = R.id.setting_item_sixteen;
      CustomSettingView settingItemSixteen = rootView.findViewById(id);
      if (settingItemSixteen == null) {
        break missingId;
      }

      id = R.id.setting_item_seventeen;
      CustomSettingView settingItemSeventeen = rootView.findViewById(id);
      if (settingItemSeventeen == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast to FrameLayout happens here,
      // after all lookups, so a wrongly typed root still reports a missing ID first if one is
      // absent.
      ViewPlayerSettingBinding binding = new ViewPlayerSettingBinding((FrameLayout) rootView, firstGrid, secondGrid,
          followSettingView, anchorSettingView, spareLayout, firstLayout, secondLayout, thirdLayout,
          fourthLayout, textFirst, textSecond, spareTextA, textThird, textFourth, textFifth,
          spareTextB, spareTextC, textSixth, textSeventh, textEighth, spareTextD, firstDivider,
          settingItemOne, settingItemTwo, settingItemThree, settingItemFour, settingItemFive,
          settingItemSix, settingItemSeven, settingItemEight, settingItemNine, settingItemTen,
          settingItemEleven, secondDivider, settingItemTwelve, settingItemThirteen,
          settingItemFourteen, thirdDivider, fourthDivider, fifthDivider, settingItemFifteen,
          settingItemSixteen, settingItemSeventeen);
      // Optional lookups run only after construction and never break to missingId. Each returns
      // null when its ID is absent, and the binding is returned either way.
      binding.rateGridView = rootView.findViewById(R.id.rate_grid_view);
      binding.lineGridView = rootView.findViewById(R.id.line_grid_view);
      binding.itemAnchorAvatar = rootView.findViewById(R.id.item_anchor_avatar);
      binding.itemAnchorFollow = rootView.findViewById(R.id.item_anchor_follow);
      binding.settingLayout = rootView.findViewById(R.id.setting_layout);
      binding.danmuSettingLayout = rootView.findViewById(R.id.danmu_setting_layout);
      binding.liveInfoLayout = rootView.findViewById(R.id.live_info_layout);
      binding.videoSourceLayout = rootView.findViewById(R.id.video_source_layout);
      binding.dotAnchor = rootView.findViewById(R.id.dot_anchor);
      binding.dotRate = rootView.findViewById(R.id.dot_rate);
      binding.dotDanmu = rootView.findViewById(R.id.dot_danmu);
      binding.dotLine = rootView.findViewById(R.id.dot_line);
      binding.dotSource = rootView.findViewById(R.id.dot_source);
      binding.tvTitleAnchor = rootView.findViewById(R.id.tv_title_anchor);
      binding.tvTitleRate = rootView.findViewById(R.id.tv_title_rate);
      binding.tvTitleDanmu = rootView.findViewById(R.id.tv_title_danmu);
      binding.tvTitleLine = rootView.findViewById(R.id.tv_title_line);
      binding.tvTitleSource = rootView.findViewById(R.id.tv_title_source);
      binding.tvDanmuPositionLabel = rootView.findViewById(R.id.tv_danmu_position_label);
      binding.tvDanmuSizeLabel = rootView.findViewById(R.id.tv_danmu_size_label);
      binding.tvDanmuAlphaLabel = rootView.findViewById(R.id.tv_danmu_alpha_label);
      // The tv_setting lookups are typed CustomSettingView, so a view of the wrong class still
      // throws ClassCastException even though a missing view is tolerated.
      binding.tvSettingDanmu = rootView.findViewById(R.id.tv_setting_danmu);
      binding.tvSettingDanmuClose = rootView.findViewById(R.id.tv_setting_danmu_close);
      binding.tvSettingDanmuHistory = rootView.findViewById(R.id.tv_setting_danmu_history);
      binding.tvSettingDanmuHistoryClose = rootView.findViewById(R.id.tv_setting_danmu_history_close);
      binding.tvSettingDanmuCenter = rootView.findViewById(R.id.tv_setting_danmu_center);
      binding.tvSettingDanmuBottom = rootView.findViewById(R.id.tv_setting_danmu_bottom);
      binding.tvSettingDanmuTop = rootView.findViewById(R.id.tv_setting_danmu_top);
      binding.tvSettingDanmuSizeMax = rootView.findViewById(R.id.tv_setting_danmu_size_max);
      binding.tvSettingDanmuSizeMedium = rootView.findViewById(R.id.tv_setting_danmu_size_medium);
      binding.tvSettingDanmuSizeMin = rootView.findViewById(R.id.tv_setting_danmu_size_min);
      binding.tvSettingDanmuStyle = rootView.findViewById(R.id.tv_setting_danmu_style);
      binding.tvSettingDanmuStyleNormal = rootView.findViewById(R.id.tv_setting_danmu_style_normal);
      binding.tvSettingSourceDefault = rootView.findViewById(R.id.tv_setting_source_default);
      binding.tvSettingAliyun = rootView.findViewById(R.id.tv_setting_aliyun);
      binding.tvSettingIjkplayer = rootView.findViewById(R.id.tv_setting_ijkplayer);
      binding.tvSettingFfmpegHardLayout = rootView.findViewById(R.id.tv_setting_ffmpeg_hard_layout);
      binding.tvSettingFfmpegSoftLayout = rootView.findViewById(R.id.tv_setting_ffmpeg_soft_layout);
      // Returning from inside the labeled block skips the throw below, so the throw is reached
      // only through a break.
      return binding;
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers that want to recover from a layout
    // without a required view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
