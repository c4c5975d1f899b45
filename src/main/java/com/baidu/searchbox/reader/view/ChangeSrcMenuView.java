/*
 * A menu panel for switching a chapter's source. getFooterContentView builds all of its content
 * (title, source list with a footer link, empty, error, loading and composite-link panels) and
 * stores the child views in fields that the other methods use afterwards. The four show*View
 * methods each make one of the loading, error, list or composite-link panels visible and hide the
 * other three. initColors loads the day and night colors, and applyTheme pushes them into the
 * adapter and text views. resetProgress calls applyTheme after switching the alpha mode to match
 * the session theme. setSourceList, applyTheme, setChapterTitle and setComplexLink use these
 * fields without null checks, so getFooterContentView must run first.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import novel.core.reader.base.view.CompositeLinkClickListener;
import novel.core.reader.base.view.ReloadClickListener;
import novel.core.reader.base.view.CompositeLinkLongClickListener;
import novel.core.reader.base.view.FooterLinkClickListener;

import app.reader.sdk.ad.session.AdSession;
import app.page.index.PageIndexUtil;
import app.reader.session.ReaderSession;

/**
 * 换源menu view
 */
public class ChangeSrcMenuView extends BMenuView {

    public TextView chapterTitleView;

    /**
     * Created in getFooterContentView and null until then; it receives the source rows, their
     * colors and the menu click listener.
     */
    public ChangeSrcAdapter chapterSrcAdapter;
    public ListView chapterListView;
    public View loadingView;
    public View errorView;
    public TextView reloadButton;
    public View.OnClickListener reloadListener;
    public TextView compositeLinkText;
    public ScrollView compositeLinkScroll;
    public TextView errorTitleView;
    /**
     * Stored by setComplexLink, written into compositeLinkText by showLinkView, and readable
     * through the static getComplexLink.
     */
    public String complexLink;
    public TextView chapterCompositeLinkText;
    /**
     * The one list footer instance: getFooterContentView adds it, and setComplexLink removes it or
     * adds it back.
     */
    public View footerView3;

    /**
     * Day and night pairs filled by initColors; applyTheme picks one side of each pair from the
     * alpha mode.
     */
    public int colorTitleDay;
    public int colorTitleNight;
    public int colorListTextDay;
    public int colorListTextNight;
    public int colorListSubDay;
    public int colorListSubNight;
    public int colorLinkDay;
    public int colorLinkNight;

    public ChangeSrcMenuView(Context context) {
        super(context);
        initColors();
    }

    public ChangeSrcMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public ChangeSrcMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }

    /**
     * Static accessors for the stored listener and link; each returns null until setReloadListener
     * or setComplexLink has stored a value.
     */
    public static View.OnClickListener getReloadListener(ChangeSrcMenuView view) {
        return view.reloadListener;
    }

    public static String getComplexLink(ChangeSrcMenuView view) {
        return view.complexLink;
    }

    public final void initColors() {
        colorTitleDay = getResources().getColor(R.color.eeeeee);
        colorTitleNight = getResources().getColor(R.color.ff999999);

        colorListTextDay = getResources().getColor(R.color.ff666666);
        colorListTextNight = getResources().getColor(R.color.ff666666);

        colorListSubDay = getResources().getColor(R.color.eeeeee);
        colorListSubNight = getResources().getColor(R.color.ff999999);

        colorLinkDay = getResources().getColor(R.color.ff999999);
        colorLinkNight = getResources().getColor(R.color.ff666666);

        // The adapter exists only after getFooterContentView has run, so before that the colors
        // are only stored. Whatever the current mode, this branch applies the day colors.
        if (chapterSrcAdapter != null) {
            chapterSrcAdapter.setTitleColor(colorListTextDay);
            chapterSrcAdapter.setSubColor(colorListSubDay);
            chapterSrcAdapter.setLinkColor(colorLinkDay);
        }
    }

    public void showLinkView(){
        // Every show method does nothing until getFooterContentView has filled these fields, so
        // calling one earlier is a silent no-op.
        if(loadingView != null && errorView != null 
                && chapterListView != null && compositeLinkText != null){
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            chapterListView.setVisibility(View.GONE);
            // The text is copied from complexLink each time the panel is shown, so a later
            // setComplexLink only appears on the next showLinkView.
            compositeLinkText.setText(complexLink);
            compositeLinkScroll.setVisibility(View.VISIBLE);
        }
    }
    public void showErrorView(){
        if(loadingView != null && errorView != null 
                && chapterListView != null && compositeLinkScroll != null){
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            chapterListView.setVisibility(View.GONE);
            compositeLinkScroll.setVisibility(View.GONE);
        }
    }
    
    public void showListView(){
        if(loadingView != null && errorView != null 
                && chapterListView != null && compositeLinkScroll != null){
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            chapterListView.setVisibility(View.VISIBLE);
            compositeLinkScroll.setVisibility(View.GONE);
        }
    }
    
    public void showLoadingView(){
        if(loadingView != null && errorView != null 
                && chapterListView != null && compositeLinkScroll != null){
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            chapterListView.setVisibility(View.GONE);
            compositeLinkScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Day takes the first branch and any other mode takes the night branch. The reload button and
     * error title use fixed color resources instead of the fields from initColors.
     */
    public final void applyTheme(BMenuView.AlphaMode alphaMode) {
        if (alphaMode == BMenuView.AlphaMode.Day) {
            chapterTitleView.setTextColor(colorTitleDay);
            chapterSrcAdapter.setTitleColor(colorListTextDay);
            chapterSrcAdapter.setSubColor(colorListSubDay);
            chapterSrcAdapter.setLinkColor(colorLinkDay);
            reloadButton.setTextColor(getResources().getColor(R.color.eeeeee));
            errorTitleView.setTextColor(getResources().getColor(R.color.eeeeee));
            compositeLinkText.setTextColor(colorLinkDay);
        } else {
            chapterTitleView.setTextColor(colorTitleNight);
            chapterSrcAdapter.setTitleColor(colorListTextNight);
            chapterSrcAdapter.setSubColor(colorListSubNight);
            chapterSrcAdapter.setLinkColor(colorLinkNight);
            reloadButton.setTextColor(getResources().getColor(R.color.color_88eeeeee));
            errorTitleView.setTextColor(getResources().getColor(R.color.color_88eeeeee));
            compositeLinkText.setTextColor(colorLinkNight);
        }
        // The adapter only stores its new colors, so notifying it makes the list rebind its rows;
        // postInvalidate then schedules a redraw.
        chapterSrcAdapter.notifyDataSetChanged();
        chapterListView.postInvalidate();
    }

    public void setSourceList(ArrayList<ChangeSrcAdapter.SourceItem> list) {
        // Replaces the rows wholesale; how a null or empty list is handled is up to
        // ChangeSrcAdapter.setData.
        chapterSrcAdapter.setData(list);
        chapterSrcAdapter.notifyDataSetChanged();
    }

    @Override
    public View getFooterContentView() {
        Context context = getContext();
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        // Because attachToRoot is true, inflate returns rootView itself, so each later
        // findViewById on view1 searches the inflated menu layout.
        View view1 = LayoutInflater.from(context).inflate(R.layout.bdreader_changesrc_menu, rootView, true);
        ViewStub stub = (ViewStub) view1.findViewById(R.id.title_stub);
        // If the stub id is not found, no title layout is inflated into its place.
        if (stub != null) {
            stub.setLayoutResource(R.layout.bdreader_title_change_src);
            stub.inflate();
        }

        Resources resources = getResources();
        android.util.DisplayMetrics metrics = resources.getDisplayMetrics();
        // getDimension returns pixels as a float and the cast truncates it. For example,
        // heightPixels 1920 with dimen_64dp at 192 and dimen_4px at 4 gives 1920 - 192 + 4 = 1732
        // pixels for the list container.
        int listHeight = metrics.heightPixels - (int) resources.getDimension(R.dimen.dimen_64dp) + (int) resources.getDimension(R.dimen.dimen_4px);

        chapterTitleView = (TextView) view1.findViewById(R.id.chapter_title);
        RelativeLayout emptyLayout = (RelativeLayout) view1.findViewById(R.id.chapter_empty);
        chapterCompositeLinkText = (TextView) view1.findViewById(R.id.chapter_composite_link_text);
        chapterCompositeLinkText.setOnClickListener(new CompositeLinkClickListener(this));

        LinearLayout chapterListContainer = (LinearLayout) view1.findViewById(R.id.chapter_list_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        chapterListContainer.setLayoutParams(params);

        // A clickable view consumes the touches it receives, so taps on the empty or error panel
        // are not passed on to views beneath them.
        emptyLayout.setClickable(true);
        TextView emptyTextView = (TextView) view1.findViewById(R.id.chapter_empty_text);
        emptyTextView.setText(PageIndexUtil.getResourceString("noAlternateSource"));
        errorView = view1.findViewById(R.id.chapter_error);
        errorView.setBackgroundResource(R.color.ffffff);
        errorView.setClickable(true);
        reloadButton = (TextView) errorView.findViewById(R.id.empty_btn_reload);
        reloadButton.setText(PageIndexUtil.getResourceString("actionRetry"));
        reloadButton.setTextColor(resources.getColor(R.color.eeeeee));
        reloadButton.setBackgroundResource(R.drawable.bdreader_action_button_selector);
        // ReloadClickListener gets this view; the listener stored by setReloadListener can be
        // reached from it through getReloadListener.
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        ImageView imageView = (ImageView) errorView.findViewById(R.id.empty_icon);
        imageView.setBackgroundResource(R.drawable.novel_no_wifi_day);
        errorTitleView = (TextView) errorView.findViewById(R.id.detail_title);
        errorTitleView.setText(PageIndexUtil.getResourceString("dataError"));
        errorTitleView.setTextColor(resources.getColor(R.color.eeeeee));
        loadingView = view1.findViewById(R.id.loading);

        chapterListView = (ListView) view1.findViewById(R.id.chapterList);
        
        // Replace the fast scroller thumb via reflection
        Drawable rd = resources.getDrawable(R.drawable.bdreader_chapter_list_scroll_bar_selector);
        // The AbsListView's fast scroller object. If the field is absent or holds null, the reads
        // below throw and the catch block handles it.
        Object sfs = null;
        try {
			AbsListView av = chapterListView;
			Class<?> ov = AbsListView.class;
			Field oz = ov.getDeclaredField("mFastScroller");
			oz.setAccessible(true);
			sfs = oz.get(av);
			// From API 19 on, the thumb is held as an ImageView in mThumbImage, so its drawable is
			// set by invoking setImageDrawable on it. Older versions keep a plain drawable in
			// mThumbDrawable, which is overwritten directly.
			if (Build.VERSION.SDK_INT >= 19) {
				Object ft = null;
				Class<?> c = oz.getType();
				Field f = c.getDeclaredField("mThumbImage");
				f.setAccessible(true);
				ft = f.get(sfs);
				Class<?>[] parameterTypes = new Class[1];
				parameterTypes[0] = Drawable.class;
				Method method = ImageView.class.getMethod("setImageDrawable", parameterTypes);
				method.invoke(ft, rd);
			} else {
				Field ta = oz.getType().getDeclaredField("mThumbDrawable");
				ta.setAccessible(true);
				ta.set(sfs, rd);
			}
			
        } catch (Exception e) {
			// Any reflection failure is only printed, and the rest of the list setup goes on.
			e.printStackTrace();
		}

        chapterListView.setBackgroundColor(resources.getColor(R.color.ffffff));
        // The adapter is made only here, after the constructor's initColors call, so its colors
        // are first set when applyTheme runs.
        chapterSrcAdapter = new ChangeSrcAdapter(context);
        chapterListView.setEmptyView(emptyLayout);
        footerView3 = createFooterView();
        // The footer is added before setAdapter; on Android versions before API 19, ListView does
        // not accept a footer added after the adapter is set.
        chapterListView.addFooterView(footerView3);
        chapterListView.setAdapter(chapterSrcAdapter);
        chapterListView.postInvalidate();


        // The show*View methods check this field, along with the other panels, before changing any
        // visibility.
        compositeLinkScroll = (ScrollView) view1.findViewById(R.id.composite_link_scrollview);
        compositeLinkText = (TextView) view1.findViewById(R.id.composite_link_tv);
        compositeLinkText.setOnLongClickListener(new CompositeLinkLongClickListener(this, context));
        
        return rootView;
    }

    @Override
    public int getRightViewVisibility(){
        // The right-hand view is always visible, and no header content is supplied.
        return View.VISIBLE;
    }
    
    @Override
    public View getHeaderContentView() {
        return null;
    }

    public void setChapterTitle(String title) {
        // A null title leaves the current text in place; other titles are shortened by
        // PageIndexUtil.truncate with the limits 12 and 24.
        if (title != null) {
            chapterTitleView.setText(PageIndexUtil.truncate(title, 12, 24));
        }
    }

    public void setComplexLink(String link){
        complexLink = link;
        // A null or empty link hides the link text and takes the footer out of the list. A
        // non-empty link shows the text and adds the footer back only when the list has no
        // footers, so footerView3 is never added twice.
        if (TextUtils.isEmpty(complexLink)) {
            chapterCompositeLinkText.setVisibility(View.GONE);
            chapterListView.removeFooterView(footerView3);
        }else{
            chapterCompositeLinkText.setVisibility(View.VISIBLE);
            if(chapterListView.getFooterViewsCount() == 0){
                chapterListView.addFooterView(footerView3);
            }
        }
    }

    @Override
    public void setMenuClickListener(BMenuView.ClickListener clickListener) {
        // The listener goes to the adapter. It is dropped if getFooterContentView has not created
        // the adapter yet, so this call must come after it.
        if (chapterSrcAdapter != null) {
            chapterSrcAdapter.setClickListener(clickListener);
        }
    }

    public void setReloadListener(View.OnClickListener listener) {
        // A null listener is ignored, and the one already stored is kept.
        if (listener != null) {
            reloadListener = listener;
        }
    }

    /**
     * list footer
     *
     */
    public final View createFooterView(){
        // With no parent, the layout_ attributes on the footer's root are not applied; ListView
        // gives the footer its own layout params when it is added.
        View  footerView = LayoutInflater.from(getContext()).inflate(R.layout
                .bdreader_chapter_list_footer, null,false);
        TextView linkBtn = (TextView) footerView.findViewById(R.id
                .bdreader_chapter_list_footer_text);
        linkBtn.setOnClickListener(new FooterLinkClickListener(this));

        return footerView;
    }
    
    /**
     * Brings the menu's alpha mode in line with the reader's current theme.
     */
    @Override
    public void resetProgress() {
        // The "defaultDark" theme maps to Night and every other theme to Day. For example,
        // defaultDark with the mode at Day toggles to Night and reapplies the night colors. With
        // no session or no theme name, nothing changes.
        boolean needApplyTheme = false;
        ReaderSession session = AdSession.session;
        if (session != null && session.getThemeName() != null) {
            if ((session.getThemeName().equals("defaultDark") && this.getAlphaMode() == AlphaMode.Day) ||
                    (!session.getThemeName().equals("defaultDark") && this.getAlphaMode() == AlphaMode.Night)) {
                toggleAlphaMode();
                needApplyTheme = true;
            }
        }
    	if(needApplyTheme){
    		applyTheme(getAlphaMode());
    	}
        // The base reset always runs, and it runs after any theme change here.
        super.resetProgress();

	}
    
}
