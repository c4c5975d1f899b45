/*
 * Null-checked wrapper over the host action bar: each setter forwards to the matching bar method
 * and each getter returns the bar's value. With no bar held, the setters do nothing and the
 * getters return null.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.ui.BdActionBar;

import app.reader.ServiceBase;

public class NovelActionBarWrapper implements ServiceBase {

	public BdActionBar bar;

	/**
	 * A null bar leaves the field null, which turns every later call into a no-op.
	 */
	public NovelActionBarWrapper(BdActionBar bar)	{
		if(bar != null)
			this.bar = bar;
	}

	/**
	 * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
	 * the caller's assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	public final <T extends View> T findViewById(int id)	{
		return bar != null ? (T)bar.findViewById(id) : null;
	}

	public void setBarBackground(int resId)	{
		if(bar != null)
			bar.setBackgroundColor(resId);
	}

	public void setTitle(String title)	{
		if(bar != null)
			bar.setTitle(title);
	}

	/**
	 * Controls only whether the first right text zone reacts to clicks, not whether it is shown.
	 */
	public void setRightTextClickable(boolean enabled)	{
		if(bar != null)
			bar.setRightTxtZone1Clickable(enabled);
	}

	public void setLeftFirstVisibility(int mode)	{
		if(bar != null)
			bar.setLeftFirstViewVisibility(mode);
	}

	public void setLeftSecondVisibility(int mode)	{
		if(bar != null)
			bar.setLeftSecondViewVisibility(mode);
	}

	public void setLeftZoneImageRes(int resId)	{
		if(bar != null)
			bar.setLeftZoneImageSrc(resId);
	}

	public void setRightTextColor(int resId)	{
		if(bar != null)
			bar.setRightTxtZone1TextColor(resId);
	}

	public void setRightText(CharSequence text)	{
		if(bar != null)
			bar.setRightTxtZone1Text(text);
	}

	public void setRightTextVisibility(int mode)	{
		if(bar != null)
			bar.setRightTxtZone1Visibility(mode);
	}

	public void removeCustomView(View customView)	{
		if(bar != null)
			bar.removeView(customView);
	}

	public View getLeftFirstView()	{
		return bar != null ? bar.getLeftFirstView() : null;
	}
}
