/*
 * Blocks repeat clicks on the clickable views inside this layout: a view fires once and its id is
 * then held in delayedIds, either for delayMillis or until clearDelayedId. onInterceptTouchEvent
 * follows one view from press to release in screen coordinates, using findClickableIn and
 * isPointInView to find it, then hands it to performDelayedClick. In the timed mode delayHandler
 * later releases the id. setDelayMillis and setOnDelayClickListener each switch off the other
 * mode.
 */
package com.lorvonix.lib.ui.button;

import com.fentadex.logistics.consignor.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;


/**
 * 主要功能:防止多次点击,button的父容器布局设置这个来实现防止多次点击
 */
public class DelayClickLayout extends LinearLayout {

    /**
     * When non-null, a clicked id stays blocked until clearDelayedId removes it.
     */
    private OnDelayClickListener delayListener;

    //延迟时间
    private long delayMillis = 0;
    private View pressedView = null;
    /**
     * Blocked ids map to the marker "1"; views without an id all share the key View.NO_ID.
     */
    private SparseArray<String> delayedIds = new SparseArray<String>();

    /**
     * Bound to the looper of the thread that creates the layout; each message carries the clicked
     * view in obj and unblocks its id after delayMillis.
     */
    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            View view = (View) msg.obj;
            //去掉延迟时间后删除此view的ID
            delayedIds.remove(view.getId());
        }
    };

    public interface OnDelayClickListener {
        void onDelayClick(DelayClickLayout view, int viewId);
    }

    /**
     * 设置延迟监听,设置了监听延时将无效
     */
    public void setOnDelayClickListener(OnDelayClickListener listener) {
        // A null listener is ignored; a non-null one zeroes delayMillis, so no unblock message is
        // ever posted.
        if (listener != null) {
            delayListener = listener;
            //设置监听将延时设为0
            delayMillis = 0;
        }
    }

    public DelayClickLayout(Context context) {
        this(context, null);
    }

    /**
     * A delayTime given in XML starts the timed mode.
     */
    public DelayClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //判断是否自定义加载延时属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_common_delaybutton);
        //获取延迟时间,默认为0
        delayMillis = a.getInt(R.styleable.ui_common_delaybutton_delayTime, 0);
        //自身不可点击
        setClickable(false);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // A fresh map here forgets any ids blocked before inflation finished.
        delayedIds = new SparseArray<String>();
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        View target;
        System.out.println("===onInterceptTouchEvent====");
        float x = ev.getRawX();
        float y = ev.getRawY();
        int action = ev.getAction();
        System.out.println("action=" + action + ",x=" + x + ",y=" + y);
        // Down returns false, so the child still receives the whole gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            pressedView = findClickableAt((int) x, (int) y);
            if (pressedView != null) {
                pressedView.setPressed(true);
            }
            System.out.println(pressedView);
        } else if (action == MotionEvent.ACTION_UP) {
            // Returning true intercepts the up: the child receives a cancel instead, so its own
            // click never fires and performDelayedClick supplies the only click.
            if (pressedView != null && this.isPointInView(pressedView, (int) x, (int) y)) {
                pressedView.setPressed(false);
                performDelayedClick(pressedView);
                ret = true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (pressedView != null) {
                // Searching from the pressed view keeps the press while the finger stays on it and
                // drops it once the finger leaves.
                target = findClickableIn(pressedView, (int) x, (int) y);
                if (target == null) {
                    pressedView.setPressed(false);
                    pressedView = null;
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (pressedView != null) {
                pressedView.setPressed(false);
            }
        } else {
            ret = super.onInterceptTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public View findClickableAt(int x, int y) {
        return findClickableIn(this, x, y);
    }

    /**
     * Children are searched depth-first in index order before the group's own touchables; the
     * first hit wins, and a group that isn't VISIBLE is skipped whole.
     */
    private View findClickableIn(View parent, int x, int y) {
        View found = null;
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            if (parent.getVisibility() == View.VISIBLE) {
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    found = findClickableIn(group.getChildAt(i), x, y);
                    if (found != null) {
                        break;
                    }
                }
                if (found == null) {
                    found = findTouchableIn(parent, x, y);
                }
            }
        } else {
            found = findTouchableIn(parent, x, y);
        }
        return found;
    }

    /**
     * Left empty so the layout's pressed state never spreads to all children; only the target view
     * is pressed.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
    }

    private View findTouchableIn(View root, int x, int y) {
        List<View> children = root.getTouchables();
        for (View child : children) {
            if (isPointInView(child, x, y)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Bounds come from screen position plus measured size, edges included: a 50x40 view at (100,
     * 200) still contains (150, 240).
     */
    private boolean isPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];

        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return view.isClickable() && view.getVisibility() == View.VISIBLE
                && y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * 执行点击，延迟时间内同一ID的view不重复执行
     */
    private void performDelayedClick(View view) {
        //get the delayed id in sparsearray，if id is existed, return with doing nothing
        if (TextUtils.isEmpty(delayedIds.get(view.getId()))) {
            //提供了延时监听或者延时加载，为了避免在延时点击时间内不使用该重复点击控件
            if (delayMillis > 0 || delayListener != null) {
                //put the delayed id in sparsearray
                delayedIds.put(view.getId(), "1");
            }
            //使用了延时监听
            if (delayListener != null) {
                // With neither a delay nor a listener nothing is stored above, so every release
                // clicks.
                delayListener.onDelayClick(this, view.getId());
            }
            //执行点击事件
            view.performClick();

            //设置了时间延时但未设置接口监听
            if (delayMillis > 0 && delayListener == null) {
                // In listener mode no message is posted, and the id stays blocked until
                // clearDelayedId.
                Message msg = new Message();
                //set the object to the msg，in order to get it in handleMessage()
                msg.obj = view;
                //刷新延迟本身的拦截
                delayHandler.sendMessageDelayed(msg, delayMillis);
            }
        }
    }


    /**
     * 清除每个被重复的view，这个必须要调用，否则不能再激活这个view的延迟事件
     */
    public void clearDelayedId(int resId) {
        // Ids of zero or below are ignored.
        if (resId > 0) {
            delayedIds.remove(resId);
        }
    }


    /**
     * 设置延时刷新时间，自动进行控制，同时清除已设置的监听
     */
    public void setDelayMillis(long delayMil) {
        this.delayMillis = delayMil;
        delayListener = null;
    }
}
