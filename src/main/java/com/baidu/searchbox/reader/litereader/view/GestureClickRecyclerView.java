package com.baidu.searchbox.reader.litereader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.novel.recyclerview.widget.RecyclerView;

import novel.reader.lite.business.PluginRegistry2;
import novel.reader.lite.business.AdLoader;

/**
 * RecyclerView that hands horizontal swipes on release to the AdLoader from PluginRegistry2
 * instead of passing that release on to the list.
 */
public class GestureClickRecyclerView extends RecyclerView {
    public float downX;
    public float downY;
    public int touchSlop;
    public float deltaX = 0;
    public float deltaY = 0;
    public AdLoader gestureListener;

    public GestureClickRecyclerView(Context context) {
        super(context, null);
        initTouchSlop();
    }

    public GestureClickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public GestureClickRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public final void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        //获取moved的slop，即ScaledTouchSlop
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Deltas are zeroed on each DOWN so a release never reuses the previous gesture's values.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            deltaX = 0;
            deltaY = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Truncated to whole pixels; e.g. with slop 8, a move of 40.7 across and 3 down gives
            // deltaX 40 and deltaY 3, which counts as a swipe.
            deltaX = (int) Math.abs(ev.getX() - downX);
            deltaY = (int) Math.abs(ev.getY() - downY);
            // a horizontal swipe beyond the touch slop is handed to the gesture listener
            if (deltaY < touchSlop && deltaX > touchSlop) {

                if (gestureListener == null) {
                    // Fetched lazily and kept, so later touches reuse the same loader.
                    gestureListener = PluginRegistry2.getInstance(getContext()).adLoader;
                }
                AdLoader plugin = gestureListener;
                boolean reset = plugin.handleSwipe(deltaX, deltaY);

                // Returning here skips super, so the list never receives this UP or CANCEL.
                return reset;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached only for releases that were not swipes, so handleSwipe gets the deltas set in
        // dispatchTouchEvent that did not pass the swipe test.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (gestureListener == null) {
                gestureListener = PluginRegistry2.getInstance(getContext()).adLoader;
            }
            AdLoader plugin = gestureListener;
            plugin.handleSwipe(deltaX, deltaY);
        }
        if (H || I) {
            return false;
        }
        // An active item touch listener consumes the rest of the gesture.
        if (A != null) {
            A.onTouchEvent(this, ev);
            int listenerAction = ev.getAction();
            if (listenerAction == MotionEvent.ACTION_CANCEL || listenerAction == MotionEvent.ACTION_UP) {
                A = null;
            }
            a();
            return true;
        } else {
            // Without an active listener, the item touch listeners may still claim the gesture.
            if (ev.getAction() != MotionEvent.ACTION_DOWN && a(ev)) {
                a();
                return true;
            }
        }

        if (v == null) {
            return false;
        }

        final boolean canScrollHorizontally = v.canScrollHorizontally();
        final boolean canScrollVertically = v.canScrollVertically();

        if (ca == null) {
            ca = VelocityTracker.obtain();
        }
        boolean eventAddedToVelocityTracker = false;

        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Da[0] = 0;
                Da[1] = 0;
                break;
        }

        // Offsets are applied to a copy so the original event stays unchanged; the copy is
        // recycled before the final return.
        MotionEvent vtev = MotionEvent.obtain(ev);
        vtev.offsetLocation(Da[0], Da[1]);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                ba = ev.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 10.6 becomes 11.
                fa = (int) (ev.getX() + 0.5f);
                da = fa;
                ga = (int) (ev.getY() + 0.5f);
                ea = ga;

                // nested scroll axes: 1 = horizontal, 2 = vertical
                int nestedScrollAxis = 0;
                if (canScrollHorizontally) {
                    nestedScrollAxis |= 1;
                }
                if (canScrollVertically) {
                    nestedScrollAxis |= 2;
                }
                j(nestedScrollAxis, 0);
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                ba = ev.getPointerId(actionIndex);
                fa = (int) (ev.getX(actionIndex) + 0.5f);
                da = fa;
                ga = (int) (ev.getY(actionIndex) + 0.5f);
                ea = ga;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                final int index = ev.findPointerIndex(ba);
                // The tracked pointer id may be absent from this event; the move is then logged
                // and dropped.
                if (index < 0) {
                    Log.e("RecyclerView", "Error processing scroll; pointer index for id " + ba + " not found. Did any MotionEvents get skipped?");
                    return false;
                }

                final int x = (int) (ev.getX(index) + 0.5f);
                final int y = (int) (ev.getY(index) + 0.5f);
                int dx = fa - x;
                int dy = ga - y;

                if (aa != 1) {
                    boolean startScroll = false;

                    if (canScrollHorizontally) {
                        // ha is taken off the distance toward zero, so with ha 8 a dx of 12
                        // becomes 4 and a dx of -5 becomes 0; only a nonzero remainder starts the
                        // scroll.
                        if (dx > 0) {
                            dx = Math.max(0, dx - ha);
                        } else {
                            dx = Math.min(0, dx + ha);
                        }
                        if (dx != 0) {
                            startScroll = true;
                        }
                    }
                    if (canScrollVertically) {
                        if (dy > 0) {
                            dy = Math.max(0, dy - ha);
                        } else {
                            dy = Math.min(0, dy + ha);
                        }
                        if (dy != 0) {
                            startScroll = true;
                        }
                    }
                    if (startScroll) {
                        setScrollState(1);
                    }
                }

                if (aa == 1) {
                    Ea[0] = 0;
                    Ea[1] = 0;
                    if (a(canScrollHorizontally ? dx : 0, canScrollVertically ? dy : 0, Ea, Ca, 0)) {
                        dx -= Ea[0];
                        dy -= Ea[1];
                        Da[0] += Ca[0];
                        Da[1] += Ca[1];
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    // The next MOVE measures its distance from this point less Ca.
                    fa = x - Ca[0];
                    ga = y - Ca[1];

                    if (a(canScrollHorizontally ? dx : 0, canScrollVertically ? dy : 0, ev, 0)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (pa != null && (dx != 0 || dy != 0)) {
                        pa.a(this, dx, dy);
                    }
                }
            }
            break;

            case MotionEvent.ACTION_POINTER_UP: {
                b(ev);
            }
            break;

            case MotionEvent.ACTION_UP: {
                ca.addMovement(vtev);
                eventAddedToVelocityTracker = true;
                // Velocity is in pixels per second, capped by ka, and negated to match the sign of
                // dx and dy.
                ca.computeCurrentVelocity(1000, ka);
                final float xvel = canScrollHorizontally ? -ca.getXVelocity(ba) : 0;
                final float yvel = canScrollVertically ? -ca.getYVelocity(ba) : 0;
                if (!((xvel != 0 || yvel != 0) && e((int) xvel, (int) yvel))) {
                    setScrollState(0);
                }
                A();
            }
            break;

            case MotionEvent.ACTION_CANCEL: {
                a();
            }
        }

        // UP has already added the copy, so each event is added exactly once.
        if (!eventAddedToVelocityTracker) {
            ca.addMovement(vtev);
        }
        vtev.recycle();

        return true;
    }

}
