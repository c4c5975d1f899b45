/*
 * Shows a popup that cannot be cancelled by back press or outside taps, filled from a
 * BookshelfEconomicData passed in the arguments. That data supplies a title, a description, a
 * button label, up to three book covers and an optional extra book slot, and the button tap leads
 * to the data's scheme. onCreateView inflates the layout and hands it to findViewsById, which
 * binds and colors the views, runs applyTheme and then tells the listener onViewsBound; only after
 * that are the arguments read and click handling attached. onClick dismisses the dialog for both
 * the close view and the button, and only the button path opens the scheme and reports a click
 * statistic.
 */
package novel.sdk.core.reader.feature.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.cardview.RelativeCardView;
import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import app.novel.sdk.reader.view.NovelLog;
import app.novel.pay.popup.NovelStatistics;
import novel.sdk.core.reader.data.bean.entity.BookshelfEconomicData;
import novel.sdk.core.reader.feature.listener.EconomicTipsListener;
import app.novel.util.NovelUtils;

import router.activity.core.launch.ActivityRouter;

public class EconomicTipsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Read from the "bookshelfEconomicData" argument in onCreateView and null when the arguments
     * or that entry are missing; in that case no texts or covers are set, and a button tap still
     * dismisses and reports but opens nothing.
     */
    public BookshelfEconomicData economicData;

    /**
     * Called back through onViewsBound at the end of findViewsById, so it has to be assigned
     * before the view is created or that callback is missed.
     */
    public EconomicTipsListener listener;

    public RelativeCardView cardView;

    public TextView titleView;

    public ImageView tipIconView;

    public TextView descView;

    public TextView buttonView;

    /**
     * bookView1 receives coverUrl1 without any visibility change, bookView2 and bookView3 are made
     * visible only when their URL is non-empty, and bookView4 never gets an image, only a
     * placeholder background.
     */
    public NovelContainerImageView bookView1;

    public NovelContainerImageView bookView2;

    public NovelContainerImageView bookView3;

    public NovelContainerImageView bookView4;

    public ImageView closeView;

    /**
     * Does nothing for a null view or an empty URL; an exception from setImageURI is logged twice,
     * as the throwable and then as its message, and swallowed so one bad cover does not abort
     * building the dialog.
     */
    public static void loadImage(NovelContainerImageView iv, String url) {
        if (iv != null && !TextUtils.isEmpty(url)) {
            try {
                iv.setImageURI(url);
            } catch (Exception e) {
                NovelLog.log(e);
                NovelLog.error(e.getMessage());
            }
        }
    }

    /**
     * Each drawable is applied behind a null check, so calling this before findViewsById has
     * assigned the fields does nothing for those views.
     */
    public final void applyTheme() {
        if (this.closeView != null) {
            this.closeView.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_shelf_pop_close));
        }
        if (this.buttonView != null) {
            this.buttonView.setBackground(NovelUtils.getDrawable2(R.drawable.novel_book_shelf_economic_dialog_button_background));
        }
        if (this.bookView4 != null) {
            this.bookView4.setBackground(NovelUtils.getDrawable2(R.drawable.novel_book_shelf_bookitem_placeholder_backgroud));
        }
        if (this.tipIconView != null) {
            this.tipIconView.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_book_shelf_economic_tips_icon));
        }
    }

    /**
     * cardView, titleView, descView, buttonView and bookView4 are dereferenced right after lookup,
     * so the inflated layout must contain those ids; the remaining views are only used behind null
     * checks elsewhere.
     */
    public final void findViewsById(View view) {
        cardView = (RelativeCardView) view.findViewById(R.id.root_layout);
        cardView.setCardBackgroundColor(NovelUtils.getColor(R.color.GC10));
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setTextColor(NovelUtils.getColor(R.color.GC1));
        tipIconView = (ImageView) view.findViewById(R.id.iv_tip_top);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        descView.setTextColor(NovelUtils.getColor(R.color.GC3));
        buttonView = (TextView) view.findViewById(R.id.tv_btn);
        buttonView.setTextColor(NovelUtils.getColor(R.color.NC176));
        bookView1 = (NovelContainerImageView) view.findViewById(R.id.iv_book1);
        bookView2 = (NovelContainerImageView) view.findViewById(R.id.iv_book2);
        bookView3 = (NovelContainerImageView) view.findViewById(R.id.iv_book3);
        bookView4 = (NovelContainerImageView) view.findViewById(R.id.iv_book4);
        bookView4.setBackgroundResource(R.drawable.novel_book_shelf_bookitem_placeholder_backgroud);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        applyTheme();
        if (listener != null) {
            listener.onViewsBound();
        }
    }

    @Override
    public android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        // Removes the title area and makes the window background transparent so only the card
        // layout's own background is visible.
        android.app.Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        return dialog;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          android.os.Bundle bundle) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // any container.
        View view = inflater.inflate(R.layout.novel_book_shelf_economic_tips_dialog, null);
        findViewsById(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            economicData = (BookshelfEconomicData) arguments.get("bookshelfEconomicData");
            if (economicData != null) {
                TextView textView = titleView;
                if (textView != null) {
                    textView.setText(economicData.title);
                }
                TextView textView2 = descView;
                if (textView2 != null) {
                    textView2.setText(economicData.desc);
                }
                TextView textView3 = buttonView;
                if (textView3 != null) {
                    textView3.setText(economicData.buttonText);
                }
                // Covers are filled slot by slot; for example coverUrl1 and coverUrl2 set with
                // coverUrl3 empty loads two covers and leaves bookView3 exactly as the layout
                // defines it.
                if (!TextUtils.isEmpty(economicData.coverUrl1)) {
                    NovelContainerImageView imageView = bookView1;
                    if (imageView != null) {
                        loadImage(imageView, economicData.coverUrl1);
                    }
                }
                if (!TextUtils.isEmpty(economicData.coverUrl2)) {
                    NovelContainerImageView imageView = bookView2;
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        loadImage(bookView2, economicData.coverUrl2);
                    }
                }
                if (!TextUtils.isEmpty(economicData.coverUrl3)) {
                    NovelContainerImageView imageView = bookView3;
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        loadImage(bookView3, economicData.coverUrl3);
                    }
                }
                // The fourth slot only shows when bookCount is above 3: a count of 3 leaves it as
                // the layout defines it, while 4 or more makes it visible.
                if (economicData.bookCount > 3 && bookView4 != null) {
                    bookView4.setVisibility(View.VISIBLE);
                }
            }
        }
        // These two views are used without null checks; with cancelling disabled, their click
        // handlers are this class's way to close the dialog.
        buttonView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(android.view.View v) {
        // The dialog is dismissed before the router call, so it closes even if opening the scheme
        // throws; that exception is logged and swallowed, and the "open_vip" click is reported
        // whether or not a scheme was present.
        if (v == closeView) {
            dismiss();
        } else if (v == buttonView) {
            dismiss();
            if (economicData != null && !TextUtils.isEmpty(economicData.scheme)) {
                try {
                    ActivityRouter.open(v.getContext(), economicData.scheme);
                } catch (Exception e) {
                    NovelLog.error(e.toString());
                }
            }
            NovelStatistics.reportClick(NovelStatistics.getPage(), "open_vip", "click");
        }
    }
}
