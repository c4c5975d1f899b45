/*
 * Horizontal LinearLayout that inflates the chapter menu layout into itself while being
 * constructed. It wires the order toggle, the empty, error and loading views, and a ListView
 * backed by a CatalogChapterAdapter. loadChapters takes the chapter list from PlayerController and
 * sends message 0 to CatalogHandler, unless sBlockRefresh is set, in which case it only stores the
 * list. setChapterIndex, reached through the static updateChapterIndex, hands the chapters, the
 * current index and the free-badge flag to the adapter and then posts a ChapterScrollRunnable. The
 * static accessors give these helper classes, which take this view as an argument, access to its
 * fields.
 */
package com.baidu.searchbox.novel.reader.tts.widget.catalog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.story.PayDownloadCoreStoryActivity;
import com.example.novelaarmerge.R;

import java.util.List;

import app.reader.chapter.ChapterItem;
import app.novel.sdk.reader.tts.player.PlayerController;
import app.novel.core.reader.tts.player.menu.catalog.CatalogChapterSelectListener;
import app.novel.core.reader.tts.player.menu.catalog.CatalogHandler;
import app.novel.core.reader.tts.player.menu.catalog.ChapterScrollRunnable;
import app.novel.core.reader.tts.player.menu.catalog.OnChapterSelectListener;
import app.novel.core.reader.tts.player.menu.catalog.OrderClickListener;
import app.novel.util.NovelUtils;
import app.novel.core.skin.layout.inflate.SkinInflaterProvider;
import novel.sdk.core.theme.night.NightModeUtils;

public class CatalogView extends LinearLayout {

  public LinearLayout emptyView;

  public ViewGroup listGroup;

  public View loadingView;

  public View errorView;

  public TextView emptyText;

  /**
   * Order flag used for the order label and the scroll index. The adapter keeps its own ascending
   * flag, set separately through its setter.
   */
  public boolean ascending = true;

  public ListView chapterList;

  public CatalogChapterAdapter adapter = null;
  public ViewGroup titleContainer;

  /**
   * Holds the list from the last loadChapters. It reaches the adapter only in setChapterIndex.
   */
  public List<ChapterItem> chapters;
  public TextView chapterTitle;
  public TextView orderText;
  public String orderLabel;
  public String orderTip;
  public ImageView orderIcon;
  public OnClickListener clickListener;

  public CatalogView(Context context) {
    this(context, null, 0);
  }

  public CatalogView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CatalogView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // All constructors end here. Field initializers such as adapterListener and handler have
    // already run after super, so initView can use them.
    setOrientation(LinearLayout.HORIZONTAL);
    initView();
  }

  public static OnClickListener getClickListener(CatalogView view) {
    return view.clickListener;
  }

  /**
   * Returns its argument so a caller can use the new value inline.
   */
  public static boolean setAscending(CatalogView view, boolean ascending) {
    view.ascending = ascending;
    return ascending;
  }

  public static View getLoadingView(CatalogView view) {
    return view.loadingView;
  }

  public static void updateChapterIndex(CatalogView view, boolean isShowScroller) {
    view.setChapterIndex(isShowScroller);
  }

  public static boolean isAscending(CatalogView view) {
    return view.ascending;
  }

  public static String getOrderTip(CatalogView view) {
    return view.orderTip;
  }

  public static String getOrderLabel(CatalogView view) {
    return view.orderLabel;
  }

  public static TextView getOrderText(CatalogView view) {
    return view.orderText;
  }

  public static ImageView getOrderIcon(CatalogView view) {
    return view.orderIcon;
  }

  public static ViewGroup getListGroup(CatalogView view) {
    return view.listGroup;
  }

  public static ViewGroup getTitleContainer(CatalogView view) {
    return view.titleContainer;
  }

  public static View getErrorView(CatalogView view) {
    return view.errorView;
  }

  public static List getChapters(CatalogView view) {
    return view.chapters;
  }

  public static TextView getChapterTitle(CatalogView view) {
    return view.chapterTitle;
  }

  public static ListView getChapterList(CatalogView view) {
    return view.chapterList;
  }

  public static CatalogChapterAdapter getAdapter(CatalogView view) {
    return view.adapter;
  }


  /**
   * 获取章节列表并发送刷新消息
   */
  public void loadChapters() {
    // When sBlockRefresh is set, the field is updated but no message is sent, so the list on
    // screen is not refreshed from here.
    if (PayDownloadCoreStoryActivity.sBlockRefresh) {
      chapters = PlayerController.getInstance().getChapters();
      return;
    }
    chapters = PlayerController.getInstance().getChapters();
    Message msg = Message.obtain();
    // Message 0 is handed to CatalogHandler, which holds this view.
    msg.what = 0;
    if (handler != null) {
      handler.sendMessage(msg);
    }
  }

  public final OnChapterSelectListener adapterListener = new CatalogChapterSelectListener(this);

  private void getChapterContentView() {
    orderLabel = getResources().getString(R.string.bdreader_interface_pager_tab_order);
    orderTip = getResources().getString(R.string.bdreader_interface_pager_tab_order_tip);
    boolean isNightMode = NightModeUtils.isNightMode();
    // The layout is inflated with attach set to true, so the returned view is this CatalogView and
    // the lookups below search its new children.
    View view = inflateChapterMenu(isNightMode, this);

    //get title in content view
    ViewStub titleVS = (ViewStub) view.findViewById(R.id.title_stub);
    // The title stub exists only before its first inflate, and getChapterContentView runs once
    // from the constructor.
    if (titleVS != null) {
      titleVS.setLayoutResource(R.layout.novel_detail_title_catalog);
      titleVS.inflate();
    }

    titleContainer = (ViewGroup) view.findViewById(R.id.title_container);
    chapterTitle = (TextView) view.findViewById(R.id.chapter_title);
    chapterTitle.setTextColor(NovelUtils.getColor(R.color.GC4));
    orderIcon = (ImageView) view.findViewById(R.id.left_order_img);
    orderIcon.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_chapter_sort_n));
    orderText = (TextView) view.findViewById(R.id.order);
    // Shows orderTip while ascending and orderLabel otherwise.
    orderText.setText(ascending ? orderTip : orderLabel);
    orderText.setOnClickListener(new OrderClickListener(this));

    listGroup = (ViewGroup) view.findViewById(R.id.listview_group);
    emptyView = (LinearLayout) view.findViewById(R.id.chapter_empty);
    emptyText = (TextView) view.findViewById(R.id.chapter_empty_text);
    Drawable img = NovelUtils.getDrawable(R.drawable.novel_chapter_empty);
    // The empty-state drawable is drawn as a 69 dp square above the text, with 14 dp of padding
    // between them.
    img.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.novel_dimens_69dp),
        getResources().getDimensionPixelOffset(R.dimen.novel_dimens_69dp));
    emptyText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.novel_dimens_14dp));
    emptyText.setCompoundDrawables(null, img, null, null);
    LinearLayout container = (LinearLayout) view.findViewById(R.id.chapter_list_container);
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    container.setLayoutParams(layoutParams);
    errorView = view.findViewById(R.id.chapter_error);
    errorView.setClickable(true);

    loadingView = view.findViewById(R.id.loading);
    chapterList = (ListView) view.findViewById(R.id.chapterList);

    if (chapterList != null) {
      chapterList.setBackgroundColor(0x00000000);
      if (emptyView != null) {
        // The ListView switches to emptyView whenever the adapter reports zero rows.
        chapterList.setEmptyView(emptyView);
      }
    }
    // An existing adapter is reused, and its listener is always replaced with adapterListener.
    if (adapter == null) {
      adapter = new CatalogChapterAdapter(getContext());
    }

    adapter.setListener(adapterListener);

    chapterList.setAdapter(adapter);
    chapterList.postInvalidate();
  }

  public final Handler handler = new CatalogHandler(this);


  private void setChapterIndex(boolean isShowScroller) {
    int curIndex = PlayerController.getInstance().getCurrentChapterIndex();
    // A negative current index is clamped to the first chapter.
    if (curIndex < 0) {
      curIndex = 0;
    }
    int scrollIndex = curIndex;
    // The list row is mirrored in descending order: with 100 chapters and a current index of 10,
    // it becomes 89.
    if (!ascending) {
      scrollIndex = adapter.getCount() - curIndex - 1;
    }
    // 滚动时在当前章节上方保留三章
    if (scrollIndex > 3) {
      scrollIndex -= 3;
    }
    // The adapter receives the unmapped chapter index and does its own mapping when binding.
    adapter.setSelectedPosition(curIndex);
    adapter.setChapters(chapters);
    adapter.setShowFreeBadge(true);
    adapter.notifyDataSetChanged();
    // Without the scroller the list is sent to row 0.
    final int index = isShowScroller ? scrollIndex : 0;
    chapterList.post(new ChapterScrollRunnable(this, index));
  }

  public final View inflateChapterMenu(boolean isNight, ViewGroup parent) {
    LayoutInflater inflater = SkinInflaterProvider.getInflater(getContext(), isNight);
    // Falls back to the plain inflater for this context when no skin inflater is available.
    if (inflater == null) {
      inflater = LayoutInflater.from(getContext());
    }
    return inflater.inflate(R.layout.novel_detail_chapter_menu, parent,
        true);
  }

  public final void initView() {
    setBackgroundColor(NovelUtils.getColor(R.color.GC18));
    getChapterContentView();
    if (this.adapter != null) {
      // Status badges stay off here. setChapterIndex turns on the free badge later instead.
      this.adapter.setShowChapterStatus(false);
    }
  }

  @Override
  public void setOnClickListener(OnClickListener listener) {
    // Stored so the static getClickListener can hand the same listener to helpers.
    this.clickListener = listener;
    super.setOnClickListener(listener);
  }

}
