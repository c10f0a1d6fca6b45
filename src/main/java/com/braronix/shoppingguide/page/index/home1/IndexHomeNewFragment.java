/*
 * Hosts the home page: a tab strip over a view pager, a search entry, a sign-in entry, a category
 * picker popup that covers the pager, a draggable float ad and a network-error reload panel.
 * inflateViews inflates the layout and stores most views in static fields; onCreateView then fills
 * the annotated instance fields through ButterKnife; initViews adds click and page listeners and
 * asks the static presenter to load data, tabs, sign state and the float ad. The presenter reads
 * views back through the IndexHomeView getters, while other classes reach the static views through
 * static getters. The popup's open or closed state is held in the static fields categoryPopOpen
 * and categoryPopState, which change only through setCategoryPop and initViews. onDestroyView
 * clears both the bound and the static references.
 */
package com.braronix.shoppingguide.page.index.home1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.dataoke.shoppingguide.app711877.R;
import com.braronix.shoppingguide.aapush.bean.IntentDataBean;
import com.braronix.shoppingguide.data.cache.HomeStateCache;
import com.braronix.shoppingguide.page.personal.login.UserLoginActivity;
import com.braronix.shoppingguide.page.point.SignInActivity;
import com.braronix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.braronix.shoppingguide.ui.widget.HackyViewPager;
import com.braronix.shoppingguide.ui.widget.MyGridView;
import com.braronix.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.braronix.shoppingguide.util.common.LoginUtil;
import com.braronix.shoppingguide.util.common.AppLogger;
import com.braronix.shoppingguide.util.common.ConvertUtil;
import com.braronix.shoppingguide.util.track.PageTracker;
import com.braronix.shoppingguide.util.intent.NetSettingNavigator;
import com.braronix.shoppingguide.page.index.home1.presenter.IndexHomePresenter;

/**
 * 首页fragment，包含tab切换
 */
public class IndexHomeNewFragment extends BaseChildFragment implements View.OnClickListener,
    IndexHomeView {

  /**
   * The popup animation is reloaded on each toggle. It is stored here so the dismiss listener can
   * be attached to the instance that was just started.
   */
  private static Animation categoryAnimation = null;
  /**
   * The pager is public and static, so other classes can switch pages without holding the
   * fragment. It is assigned in inflateViews and set to null in onDestroyView.
   */
  public static HackyViewPager viewPager;
  /**
   * Reset to false when the view is destroyed.
   */
  public static boolean loaded = false;
  /**
   * Holds the last value passed to setCategoryPop, even when a close call finds the popup already
   * hidden.
   */
  public static boolean categoryPopOpen = false;
  /**
   * Static so the static reloadPresenter can reach it. It is created in initPresenter and set to
   * null in onDestroyView, so presenter calls are only valid between those two points.
   */
  private static IndexHomePresenter presenter;
  /**
   * The static views from here down are filled by findViewById in inflateViews, exposed through
   * static getters, and set to null in onDestroyView; before inflateViews or after destruction the
   * getters return null.
   */
  private static View bannerBac;
  private static View allBacNor;
  private static View allBacNor1;
  private static View allBacNor2;
  private static LinearLayout pickFixationBase1;
  private static LinearLayout pickFixationBase2;
  private static LinearLayout pickFixationBase3;
  private static LinearLayout pickFixationBase4;
  private static View lineSnapTop;
  private static View lineSnapBottom;
  private static LinearLayout strategyBase;
  private static LinearLayout categoryPopBase;
  private static MyGridView categoryGrid;
  private static View categoryPopClose;
  /**
   * 0 means closed and 1 means open. The open button in initViews reads this value to decide
   * whether to open or close the popup.
   */
  private static int categoryPopState = 0;
  private static LinearLayout categoryPickRemind;
  private static ImageView imgCategoryPickPic;
  private static TextView tvFloatBtnNumCurrent;
  private static TextView tvFloatBtnNumTotal;
  private static LinearLayout linearFloatBtnNum;
  private static LinearLayout linearFloatBtnToTop;
  private static RelativeLayout relativeFloatBtn;
  static LinearLayout dragFloatViewIndexAd;
  /**
   * The annotated fields are filled by the generated binder in onCreateView and set to null by
   * ButterKnife.unbind in onDestroyView.
   */
  @Bind(R.id.linear_index_home_search_base)
  LinearLayout linear_index_home_search_base;
  @Bind(R.id.tv_index_home_search_recommend)
  TextView tv_index_home_search_recommend;
  @Bind(R.id.relative_index_home_sign_base)
  RelativeLayout relative_index_home_sign_base;
  @Bind(R.id.linear_index_home_not_sign_base)
  LinearLayout linear_index_home_not_sign_base;
  @Bind(R.id.img_index_home_not_sign_pic)
  ImageView img_index_home_not_sign_pic;
  @Bind(R.id.tv_index_home_not_sign_remind)
  TextView tv_index_home_not_sign_remind;
  @Bind(R.id.linear_index_home_sign_base)
  LinearLayout linear_index_home_sign_base;
  @Bind(R.id.gf_index_home_sign_pic)
  GifView gf_index_home_sign_pic;
  @Bind(R.id.v_p_holder)
  View v_p_holder;
  @Bind(R.id.index_home_strategy_base)
  LinearLayout index_home_strategy_base;
  @Bind(R.id.linear_index_home_strategy_btn)
  LinearLayout linear_index_home_strategy_btn;
  @Bind(R.id.frame_index_home_tab_base)
  FrameLayout frame_index_home_tab_base;
  /**
   * Not bound by ButterKnife, because it lives in a separate layout that initViews inflates into
   * frame_index_home_tab_base.
   */
  private CustomTabLayout tabLayout;
  @Bind(R.id.tv_index_home_pick_fixation1)
  TextView tv_index_home_pick_fixation1;
  @Bind(R.id.tv_index_home_pick_fixation2)
  TextView tv_index_home_pick_fixation2;
  @Bind(R.id.tv_index_home_pick_fixation)
  TextView tv_index_home_pick_fixation;
  @Bind(R.id.linear_index_home_pick_fixation_base)
  LinearLayout linear_index_home_pick_fixation_base;
  @Bind(R.id.linear_index_home_category_pick_open)
  LinearLayout linear_index_home_category_pick_open;
  @Bind(R.id.linear_float_close)
  LinearLayout linearFloatClose;
  @Bind(R.id.image_float_index_ad)
  ImageView imageFloatContent;

  @Bind(R.id.linear_net_error_reload)
  LinearLayout linearErrorReload;
  @Bind(R.id.tv_net_error_go_net_setting)
  TextView tvNetErrorGoNetSetting;
  @Bind(R.id.btn_net_error_reload)
  Button btnErrorReload;
  /**
   * Told true from onVisible and false from onInvisible, but only when it is non-null.
   */
  private IndexHomeNewFragment.VisibilityCallback visibilityCallback;

  /**
   * The popup is closed first so the page change is not hidden behind it. The pager then scrolls
   * to the page with animation.
   */
  private void selectTab(int position) {
    setCategoryPop(false);
    viewPager.setCurrentItem(position, true);
  }

  /**
   * 分类弹窗显示时拦截返回键并关闭弹窗，其他按键均返回 true
   */
  public static boolean handleBackKey(int keyCode, KeyEvent event) {
    // Back with the popup showing closes it and returns true. Back with the popup hidden returns
    // false, which leaves the key to the caller. This method dereferences categoryPopBase without
    // a check, so it needs a live view, that is, after inflateViews and before onDestroyView.
    boolean handle;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (categoryPopBase.isShown()) {
        setCategoryPop(false);
        handle = true;
      } else {
        handle = false;
      }
    } else {
      handle = true;
    }
    return handle;
  }

  @Override
  public View getHolderView() {
    // The getters below answer IndexHomeView, so the presenter can reach views and the host
    // without touching the fields directly.
    return v_p_holder;
  }

  @Override
  public LinearLayout getStrategyLayout() {
    // strategyBase is looked up by the same id as the bound field index_home_strategy_base, so
    // after binding both refer to the same view.
    return strategyBase;
  }

  @Override
  public LinearLayout getStrategyButton() {
    return linear_index_home_strategy_btn;
  }

  @Override
  public Fragment getHostFragment() {
    return this;
  }

  @Override
  public CustomTabLayout getTabLayout() {
    return tabLayout;
  }

  @Override
  public LinearLayout getErrorReloadLayout() {
    return linearErrorReload;
  }

  @Override
  public LinearLayout getFloatAdLayout() {
    return dragFloatViewIndexAd;
  }


  /**
   * 分类拾取 icon 点击弹窗事件
   */
  private void bindCategoryGrid() {
    // Runs on every popup open: it has the presenter rebuild the grid, then replaces the item
    // listener. The tapped grid position is used directly as the pager index, so grid item i opens
    // page i.
    presenter.initCategoryGrid();
    categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // 通知viewPager切换跳转
        selectTab(position);
        // 弹窗打开的时候会隐藏浮动按钮,选择确定,浮动按钮不显示
        relativeFloatBtn.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class builds the view first. The bound fields are only non-null after the bind
    // below, so any code that reads them must run afterwards.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, view);
    AppLogger.log("IndexTodayNewsFragment_onCreateView---->");
    return view;
  }

  /**
   * 搜索icon 点击搜索页事件
   */
  private void onSearchClick() {
    // The popup is closed before the presenter moves to search, so it is not left open on return.
    setCategoryPop(false);
    presenter.toSearch();
  }

  /**
   * 签到icon 点击进入签到页
   */
  private void onSignClick() {
    setCategoryPop(false);
    // The login check decides the target. A logged-in user goes straight to sign-in; anyone else
    // is sent to the login screen.
    if (LoginUtil.isLoggedIn(getContext())) {
      // 已登录 跳转签到页
      Intent intent = new Intent(getContext(), SignInActivity.class);
      activity.startActivity(intent);
    } else {
      // 未登录 跳转登录页
      Intent intent = new Intent(getContext(), UserLoginActivity.class);
      activity.startActivity(intent);
    }
  }

  /**
   * Each static getter below returns null before inflateViews runs and after onDestroyView.
   */
  public static View getBannerBac() {
    return bannerBac;
  }

  public static View getAllBacNor() {
    return allBacNor;
  }

  public static View getPickFixationBase1() {
    return pickFixationBase1;
  }

  public static View getPickFixationBase2() {
    return pickFixationBase2;
  }

  public static View getLineSnapTop() {
    return lineSnapTop;
  }

  public static View getLineSnapBottom() {
    return lineSnapBottom;
  }

  public static View getStrategyBase() {
    return strategyBase;
  }

  public static LinearLayout getDragFloatView() {
    return dragFloatViewIndexAd;
  }

  public static RelativeLayout getRelativeFloatBtn() {
    return relativeFloatBtn;
  }

  public static LinearLayout getLinearFloatBtnNum() {
    return linearFloatBtnNum;
  }

  public static TextView getTvFloatBtnNumCurrent() {
    return tvFloatBtnNumCurrent;
  }

  public static TextView getTvFloatBtnNumTotal() {
    return tvFloatBtnNumTotal;
  }

  public static LinearLayout getLinearFloatBtnToTop() {
    return linearFloatBtnToTop;
  }


  /**
   * Needs a live presenter, which exists only between initPresenter and onDestroyView.
   */
  public static void reloadPresenter() {
    presenter.loadData();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  /**
   * The tag string is stored in the arguments under the key "tag".
   */
  public static IndexHomeNewFragment newInstance(String tag) {
    Bundle args = new Bundle();
    args.putString("tag", tag);
    IndexHomeNewFragment fragment = new IndexHomeNewFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 设置吸顶栏 不透明度改变
   */
  private static void setPickFixation1Alpha(float alpha) {
    // Visibility changes only at exactly 1.0 (shown) and 0.0 (gone). Any value in between changes
    // only the alpha, so calling with 0.5 right after 0.0 leaves both views gone. Any exception,
    // such as from views that onDestroyView has set to null, is swallowed.
    try {
      // 大于 0 不关闭,  小于 1 不显示
      if (alpha == 1.0f) {
        allBacNor1.setVisibility(View.VISIBLE);
        pickFixationBase3.setVisibility(View.VISIBLE);
      } else if (alpha == 0.0f) {
        allBacNor1.setVisibility(View.GONE);
        pickFixationBase3.setVisibility(View.GONE);
      }
      allBacNor1.setAlpha(alpha);
      pickFixationBase3.setAlpha(alpha);
    } catch (Exception e) {
    }
  }

  /**
   * Follows the same rules as setPickFixation1Alpha, but drives the second background and bar
   * pair, which setCategoryPop shows while the popup is open.
   */
  private static void setPickFixation2Alpha(float alpha) {
    try {
      // 大于 0 不关闭,  小于 1 不显示
      if (alpha == 1.0f) {
        allBacNor2.setVisibility(View.VISIBLE);
        pickFixationBase4.setVisibility(View.VISIBLE);
      } else if (alpha == 0.0f) {
        allBacNor2.setVisibility(View.GONE);
        pickFixationBase4.setVisibility(View.GONE);
      }
      allBacNor2.setAlpha(alpha);
      pickFixationBase4.setAlpha(alpha);
    } catch (Exception e) {
    }
  }

  /**
   * 设置分类页弹窗的显隐在动画
   *
   * @param isOpen true 弹窗动画显示,同时设置图标为关闭图标，false 相反
   */
  private static void setCategoryPop(boolean isOpen) {
    // Updated before branching, so it records false even when a close finds nothing showing.
    categoryPopOpen = isOpen;
    if (isOpen) { // true 显示弹窗
      // 设置背景
      setPickFixation2Alpha(1.0f);
      // 设置图标
      imgCategoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_close);
      // 显示
      categoryPopBase.setVisibility(View.VISIBLE);
      // 设置动画
      categoryAnimation = AnimationUtils
          .loadAnimation(activity, R.anim.anim_pop_rdgp_show);
      // Setting the state to 1 a few lines down makes the next tap on the open button close the
      // popup.
      categoryGrid.startAnimation(categoryAnimation);
      // 设置分类拾取提示
      categoryPickRemind.setVisibility(View.VISIBLE);
      categoryPopState = 1;
      // 关闭浮动按钮
      relativeFloatBtn.setVisibility(View.GONE);
      // The ad is hidden while the popup is open. It is shown again only by a close that finds the
      // popup showing.
      dragFloatViewIndexAd.setVisibility(View.GONE);
    } else {
      // 设置图标
      imgCategoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_btn);
      // isShown also needs every ancestor to be visible. If the popup is not showing, only the
      // icon is reset; the background, the ad and categoryPopState stay as they were.
      if (categoryPopBase.isShown()) {
        // 通过判断弹窗背景view是否可见,若可见设置背景透明,移除视图
        // 设置背景
        setPickFixation2Alpha(0.0f);
        dragFloatViewIndexAd.setVisibility(View.VISIBLE);
        // 设置动画
        categoryAnimation = AnimationUtils
            .loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
        categoryGrid.startAnimation(categoryAnimation);
        // The popup base is set to GONE only when the dismiss animation ends, so the grid stays
        // visible while it animates out. The pick hint disappears as soon as the animation starts.
        categoryAnimation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            // 设置分类拾取提示消失
            categoryPickRemind.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // 恢复背景可点击并隐藏弹窗
            categoryPopClose.setClickable(true);
            categoryPopBase.setVisibility(View.GONE);
          }
        });

        // Reset right away rather than at animation end, so the open button treats the popup as
        // closed during the dismiss animation.
        categoryPopState = 0;
      }
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    AppLogger.log("IndexHomeNewFragment---onNewIntent--push--intent-->" + intent);
    // Both the source-type string and the serialized bean must be present. If either is missing,
    // the intent is ignored.
    String intent_from_type = intent.getStringExtra("INTENT_FROM_TYPE");
    IntentDataBean intentDataBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
    AppLogger
        .log("IndexHomeNewFragment--onNewIntent-" + "push-intent_from_type-->" + intent_from_type);
    if (intent_from_type != null && intentDataBean != null) {
      // Only type codes 6 and 13 are handled. Any other code falls to default and does nothing.
      switch (intentDataBean.getType()) {
        case 6:
          String url = intentDataBean.getUrl();
          setCategoryPop(false);
          presenter.openUrl(url);
          break;
        case 13:
          // Jumps to the first page without animation, then hands the same intent to that page's
          // fragment, which comes from the presenter.
          viewPager.setCurrentItem(0, false);
          presenter.getFragment(0).onNewIntent(intent);
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onFirstVisible() {

  }

  @Override
  protected void onVisible() {
    super.onVisible();
    PageTracker.trackPage(getContext(), "");
    // A failure in the presenter refresh is swallowed, so the visibility callback below still
    // fires.
    try {
      presenter.refreshOnVisible();
    } catch (Exception e) {
    }
    if (visibilityCallback != null) {
      visibilityCallback.onVisibilityChanged(true);
    }
  }

  @Override
  protected void onInvisible() {
    super.onInvisible();
    if (visibilityCallback != null) {
      visibilityCallback.onVisibilityChanged(false);
    }
    // isPrepared comes from the base class. It only gates this log line.
    if (isPrepared) {
      AppLogger.log("IndexTodayNewsFragment_onInvisible--END-->tab_today");
    }
  }

  public void setGoNetSettingClick() {
    // The tap opens the system network settings from the host activity.
    tvNetErrorGoNetSetting
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            NetSettingNavigator.openNetSetting(getActivity());
          }
        });
  }

  @Override
  protected void initViews() {
    // Inflating with attachToRoot false returns the inflated layout's own root, which is then
    // added to the frame by hand. Only after that can findViewById on the frame reach the tab
    // view.
    frame_index_home_tab_base.addView(LayoutInflater.from(getActivity())
            .inflate(R.layout.layout_index_home_indicator_tab, frame_index_home_tab_base,
                    false));
    tabLayout = frame_index_home_tab_base
            .findViewById(R.id.index_home_custom_tab);
    tabLayout.setTabTextSize(14.0f, 14.0f);
    // A negative offset of 28dp, converted to pixels.
    tabLayout.setScrollOffset
              (-ConvertUtil.dpToPx(28.0));
    // Depends on initPresenter having created the presenter, and on inflateViews having filled the
    // static views that the listeners below use.
    presenter.loadData();
    presenter.initTabs();
    presenter.initSignState();
    presenter.initFloatAd();
    linear_index_home_search_base.setOnClickListener(this);
    relative_index_home_sign_base.setOnClickListener(this);
    imgCategoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_btn);
    // Every new view starts with the popup marked closed, whatever state was left before.
    categoryPopState = 0;
    // 弹窗背景, 点击关闭弹窗
    categoryPopClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCategoryPop(false);
      }
    });
    categoryPopBase.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCategoryPop(false);
      }
    });
    linear_index_home_category_pick_open.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each open rebuilds the grid through bindCategoryGrid before showing it. A close through
        // this button also makes the pager unfocusable.
        if (categoryPopState == 0) {
          // 关闭状态,打开弹窗
          bindCategoryGrid();
          setCategoryPop(true);
        } else if (categoryPopState == 1) {
          // 打开弹窗,关闭
          setCategoryPop(false);
          viewPager.setFocusable(false);
        }
      }
    });

    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Page 0 gets white text and hides the first sticky bar pair (alpha 0). Every other page
        // gets the 70% white color and shows that pair (alpha 1).
        if (position == 0) {
          tv_index_home_pick_fixation
              .setTextColor(getActivity().getResources()
                  .getColor(R.color.color_white
                  ));
          setPickFixation1Alpha(0.0f);
        } else {
          tv_index_home_pick_fixation
              .setTextColor(getActivity().getResources()
                  .getColor(R.color.color_white_70
                  ));
          setPickFixation1Alpha(1.0f);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    // Tapping the sticky bar scrolls the tab strip back to its start, then switches to page 0,
    // which also closes the popup.
    linear_index_home_pick_fixation_base.setOnClickListener((v) -> {
      // 首页置顶
      tabLayout.scrollTo(0, 0);
      selectTab(0);
    });
    gf_index_home_sign_pic.setGifResource(R.drawable.icon_index_home_sign_gif);

    // 设置网络也没有网络的时候，去设置网络 监听
    setGoNetSettingClick();
  }

  @Override
  protected void inflateViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // rootView is a base-class field. The static views are all looked up from it here.
    rootView = inflater.inflate(R.layout.fragment_index_home_new, container, false);
    // 顶部背景
    bannerBac = rootView.findViewById(R.id.v_home_all_bac_banner);
    // 默认背景
    allBacNor = rootView.findViewById(R.id.v_home_all_bac_nor);
    allBacNor1 = rootView.findViewById(R.id.v_home_all_bac_nor1);
    allBacNor2 = rootView.findViewById(R.id.v_home_all_bac_nor2);
    // 吸顶背景
    pickFixationBase1 = rootView
        .findViewById(R.id.linear_index_home_pick_fixation_base1);
    pickFixationBase2 = rootView
        .findViewById(R.id.linear_index_home_pick_fixation_base2);
    pickFixationBase3 = rootView
        .findViewById(R.id.linear_index_home_pick_fixation_base3);
    pickFixationBase4 = rootView
        .findViewById(R.id.linear_index_home_pick_fixation_base4);
    // 初始置为透明，不显示
    setPickFixation1Alpha(0.0f);
    setPickFixation2Alpha(0.0f);
    // 吸顶栏线
    lineSnapTop = rootView.findViewById(R.id.index_home_line_snap_top);
    // 吸顶栏线
    lineSnapBottom = rootView.findViewById(R.id.index_home_line_snap_bottom);
    // 策略容器
    strategyBase = rootView.findViewById(R.id.index_home_strategy_base);
    // 分类弹窗
    categoryPopBase = rootView.findViewById(R.id.index_home_category_pop_base);
    categoryGrid = rootView
        .findViewById(R.id.index_home_grid_pop_category);
    categoryPopClose = rootView.findViewById(R.id.index_home_v_pop_close);
    // 内容
    viewPager = rootView.findViewById(R.id.viewpager);
    // 拾取提示
    categoryPickRemind = rootView
        .findViewById(R.id.linear_index_home_category_pick_remind);

    // 分类拾取图标
    imgCategoryPickPic = rootView
        .findViewById(R.id.img_index_home_category_pick_pic);

    tvFloatBtnNumCurrent = rootView
        .findViewById(R.id.tv_float_btn_num_current);
    tvFloatBtnNumTotal = rootView
        .findViewById(R.id.tv_float_btn_num_total);
    linearFloatBtnNum = rootView.findViewById(R.id.linear_float_btn_num);
    linearFloatBtnToTop = rootView
        .findViewById(R.id.linear_float_btn_to_top);
    relativeFloatBtn = rootView.findViewById(R.id.relative_float_btn);
    dragFloatViewIndexAd = rootView
        .findViewById(R.id.drag_float_view_index_ad);
  }

  @Override
  public void initPresenter() {
    // Each call replaces the static presenter, with this fragment as its view.
    presenter = new IndexHomePresenter(this);
  }

  @Override
  public LinearLayout getNotSignBase() {
    return linear_index_home_not_sign_base;
  }

  @Override
  public LinearLayout getSignBase() {
    return linear_index_home_sign_base;
  }

  @Override
  public void onDestroyView() {
    // ButterKnife.unbind runs after the base teardown and sets the bound fields to null.
    super.onDestroyView();
    ButterKnife.unbind(this);
    HomeStateCache.save("-1");
    // Resetting the static flags means a recreated view starts not loaded, with the popup closed.
    loaded = false;
    categoryPopOpen = false;
    // 静态字段不再持有已销毁的视图和 presenter
    presenter = null;
    // From here on, the static getters return null, and handleBackKey and reloadPresenter must not
    // be called until a new view is built.
    viewPager = null;
    categoryGrid = null;
    imgCategoryPickPic = null;
    relativeFloatBtn = null;
    bannerBac = allBacNor = allBacNor1 = allBacNor2 = lineSnapTop = lineSnapBottom = categoryPopClose = null;
    pickFixationBase1 = pickFixationBase2 = pickFixationBase3 = pickFixationBase4 = null;
    strategyBase = categoryPopBase = categoryPickRemind = null;
    linearFloatBtnNum = linearFloatBtnToTop = dragFloatViewIndexAd = null;
    tvFloatBtnNumCurrent = tvFloatBtnNumTotal = null;
    AppLogger.log("IndexTodayNewsFragment_onDestroyView---->");
  }

  @Override
  public Activity getHostActivity() {
    return activity;
  }

  @Override
  public HackyViewPager getViewPager() {
    return viewPager;
  }

  @Override
  public MyGridView getCategoryGrid() {
    return categoryGrid;
  }

  @Override
  public void onClick(View view) {
    // Only the search base and the sign base register this fragment as their click listener, in
    // initViews, so any other id does nothing.
    switch (view.getId()
    ) {
      case R.id.linear_index_home_search_base:
        // 搜索
        onSearchClick();
        break;
      case R.id.relative_index_home_sign_base:
        // 签到
        onSignClick();
        break;
      default:
        break;
    }

  }

  @Override
  public LinearLayout getFloatCloseLayout() {
    return linearFloatClose;
  }

  @Override
  public ImageView getFloatImage() {
    return imageFloatContent;
  }

  @Override
  public void onResume() {
    super.onResume();
    AppLogger.log("IndexTodayNewsFragment_onResume---->");
  }


  /**
   * The host can implement this to learn when the fragment becomes shown or hidden. It is notified
   * only if visibilityCallback has been set.
   */
  public interface VisibilityCallback {

    void onVisibilityChanged(boolean isVisible);
  }

  @Override
  public TextView getSearchRecommendText() {
    return tv_index_home_search_recommend;
  }

  @Override
  public RelativeLayout getSignLayout() {
    return relative_index_home_sign_base;
  }

}
