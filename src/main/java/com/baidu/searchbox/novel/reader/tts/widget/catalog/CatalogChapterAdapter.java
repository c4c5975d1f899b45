/*
 * Turns a list of chapter items into list rows, optionally in reverse order. getView and getItem
 * map a list row to a chapter index, using size - position - 1 when ascending is false, and
 * bindView fills the recycled row through its ViewHolder tag. Each row shows a clipped title and
 * an optional badge. The row whose chapter index equals selectedPosition also shows a playing
 * animation while the player is playing. Callers set the chapters, selection, flags and listener
 * and then call notifyDataSetChanged. Clicks go to a ChapterItemClickListener built with the
 * chapter index, and the static getListener exposes the listener to that helper.
 */
package com.baidu.searchbox.novel.reader.tts.widget.catalog;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import java.util.List;

import app.reader.chapter.ChapterItem;
import app.novel.sdk.reader.tts.player.PlayerManager;
import app.novel.core.reader.tts.player.menu.catalog.ChapterItemClickListener;
import app.novel.core.reader.tts.player.menu.catalog.OnChapterSelectListener;
import app.novel.util.NovelUtils;
import novel.sdk.core.theme.night.NightModeUtils;

public class CatalogChapterAdapter extends BaseAdapter {

  public LayoutInflater inflater;
  public Context context;
  public List<ChapterItem> chapters;
  /**
   * Index into chapters, not a list row: bindView compares it with the already mapped chapter
   * index, so it stays correct when the order flips.
   */
  public int selectedPosition = 0;
  public boolean ascending = true;
  /**
   * When set, every row that is not off-shelf shows a badge, either free or limited-free, and this
   * overrides showFreeBadge.
   */
  public boolean showChapterStatus = false;
  public boolean showFreeBadge = false;

  public OnChapterSelectListener listener;


  /**
   * position is already a chapter index, mapped by getView, and convertView must carry the
   * ViewHolder tag that getView attached.
   */
  public final void bindView(final int position, View convertView) {
    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
    ChapterItem chapLst = chapters.get(position);
    String mName = chapLst.title;
    // Titles over 19 characters are cut: a 25-character title becomes its first 19 characters,
    // trimmed, plus "...". A null or empty title ends up as "".
    if (!TextUtils.isEmpty(mName) && mName.length() > 19) {
      mName = chapLst.title.substring(0, 19).trim() + "...";
    }
    if (TextUtils.isEmpty(mName)) {
      mName = "";
    }
    viewHolder.titleView.setText(mName);

    Resources res = context.getResources();
    int colorId;
    int selectColorId;
    int offColor = NovelUtils.getColor(R.color.GC5); // 已下架颜色
    int unColor = NovelUtils.getColor(R.color.GC1);
    int selectedUnColor = NovelUtils.getColor(R.color.NC1);
    // Status 2 or 3 rows use the off-shelf color for both the title and the badge. Other rows use
    // the normal title color and the selected color for the badge.
    if (chapLst.status == 2 || chapLst.status == 3) {
      colorId = offColor;
      selectColorId = offColor;
    } else {
      colorId = unColor;
      selectColorId = selectedUnColor;
    }
    viewHolder.titleView.setTextColor(colorId);
    viewHolder.freeView.setTextColor(selectColorId);
    if (chapLst.status == 2 || chapLst.status == 3) {
      viewHolder.freeView.setText("已下架");
      viewHolder.freeView.setVisibility(View.VISIBLE);
    } else {
      // The free badge needs both showFreeBadge and freeFlag "1". Otherwise the badge is hidden,
      // unless the showChapterStatus block below makes it visible again.
      if (showFreeBadge && "1".equals(chapLst.freeFlag)) {
        viewHolder.freeView.setText(context.getString(R.string.novel_chapter_free));
        viewHolder.freeView.setVisibility(View.VISIBLE);
      } else {
        viewHolder.freeView.setVisibility(View.GONE);
      }
      if (showChapterStatus) {
        viewHolder.freeView.setVisibility(View.VISIBLE);
        if ("1".equals(chapLst.freeFlag)) {
          viewHolder.freeView.setText(context.getString(R.string.novel_chapter_free));
        } else {
          viewHolder.freeView.setText(context.getString(R.string.novel_chapter_limit_free));
        }
      }
    }
    // A new listener is set on every bind because a recycled row can now stand for a different
    // chapter.
    convertView.setOnClickListener(new ChapterItemClickListener(this, position));
    // The selected row gets the selected title color even if it is off-shelf. Its animation runs
    // only while playing and is hidden and reset when paused. The mode argument is 1 in night mode
    // and 0 otherwise.
    if (position == selectedPosition) {
      viewHolder.animView.setVisibility(View.VISIBLE);
      if (PlayerManager.getInstance().isPlaying()) {
        viewHolder.animView.startPlayingAnim(NightModeUtils.isNightMode() ? 1 : 0);
      } else {
        viewHolder.animView.setVisibility(View.GONE);
        viewHolder.animView.stopPlayingAnim(NightModeUtils.isNightMode() ? 1 : 0);
      }
      colorId = selectedUnColor;
    } else {
      // Rows that are not selected must stop their animation, because a recycled view may have
      // been the selected row before.
      viewHolder.animView.setVisibility(View.GONE);
      // 取消动画
      viewHolder.animView.stopPlayingAnim(NightModeUtils.isNightMode() ? 1 : 0);
      // Off-shelf rows keep the off-shelf color chosen earlier.
      if (chapLst.status != 2 && chapLst.status != 3) {
        colorId = unColor;
      }
    }
    // This call overrides the first setTextColor with the color that accounts for selection.
    viewHolder.titleView.setTextColor(colorId);
    convertView.setBackground(res.getDrawable(R.drawable.novel_tts_chapter_list_item_selector));
  }

  public CatalogChapterAdapter(Context context) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public static OnChapterSelectListener getListener(CatalogChapterAdapter adapter) {
    return adapter.listener;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public void setChapters(List<ChapterItem> chapters) {
    this.chapters = chapters;
  }

  public void setListener(OnChapterSelectListener catalogDriver) {
    this.listener = catalogDriver;
  }

  public void setShowChapterStatus(boolean showChapterStatus) {
    this.showChapterStatus = showChapterStatus;
  }

  @Override
  public int getCount() {
    // A null list gives zero rows.
    return chapters != null ? chapters.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    // Uses the same mapping as getView: with 10 chapters in descending order, row 0 returns
    // chapters.get(9).
    return chapters == null ? null : chapters.get(!ascending ? chapters.size() - position - 1 : position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the list row, not the chapter index, so ids change meaning when the order flips.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    // Only a newly inflated row gets a ViewHolder. A recycled convertView already carries one in
    // its tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.novel_tts_chapter_list_item, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.titleView = (TextView) convertView.findViewById(R.id.chapter_name);
      viewHolder.freeView = (TextView) convertView.findViewById(R.id.chapter_free);
      viewHolder.animView = (CatalogItemLottieView) convertView
          .findViewById(R.id.image_voice_anim);
      convertView.setTag(viewHolder);
    }

    bindView(!ascending ? chapters.size() - position - 1 : position, convertView);
    return convertView;
  }

  public void setAscending(boolean ascending) {
    this.ascending = ascending;
  }

  public void setShowFreeBadge(boolean showFreeBadge) {
    this.showFreeBadge = showFreeBadge;
  }

  /**
   * Caches the title, badge and animation views of one row so rebinding skips findViewById.
   */
  static class ViewHolder {

    public TextView titleView;

    public TextView freeView;

    public CatalogItemLottieView animView;
  }
}
