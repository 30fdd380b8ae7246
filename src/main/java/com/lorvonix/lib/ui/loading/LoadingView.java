/*
 * Shows either a loading area or an error area inside one layout inflated from a resource, and
 * turns pluggable handlers on and off as it switches between them. The constructors inflate the
 * layout and look up its child views; the attribute constructor then styles texts, spacing,
 * drawable placement and click mode. onFinishInflate installs a LoadingDefaultProgress when no
 * loading handler is set and enters the loading state. showLoading, showError and finishLoading
 * update the isLoading and finished flags, and refreshVisibility shows the matching area, starting
 * one handler while stopping the other. Clicks on the regions chosen by the refresh mode re-enter
 * loading and call the refresh listener; reset stops the active handler and detaches both handler
 * views.
 */
package com.lorvonix.lib.ui.loading;

import com.fentadex.logistics.consignor.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import lm.DensityUtils;

/**
 * TODO 还需要对各个元素的居中问题,尺寸的自适应进行处理
 * <p>
 * 以LinearLayout为基础的基础组合类，封装了
 * 1：LoadingView：显示Loading
 * 2：ErrorView：显示失败或者无数据情况。
 * <p>
 * Loading和ErrorView可以通过setmLoadingUIHandler和setErrorUIHandler来外部设置自定义View的效果
 * 或者使用默认的LoadingDefaultProgress或者ImageView作为Loading或者ErrorView,通过设置其对应的图片
 */
public class LoadingView extends LinearLayout implements View.OnClickListener {

    /**
     * Containers for the loading and error visuals; handler views are added to and removed from
     * these.
     */
    private LinearLayout loadingLayout, errorLayout;
    /**
     * rlayoutLoading and rlayoutError are the two areas shown one at a time; rlayoutRefresh and
     * rlayoutError are the click targets the refresh modes attach to.
     */
    private RelativeLayout rlayoutLoading, rlayoutError, rlayoutRefresh;

    /**
     * Views currently placed in the two containers, kept so they can be removed when replaced or
     * on reset.
     */
    private View loadingView, errorView;
    private TextView loadingTextView, errorTextView;

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the context here; the helper supplies the default text size.
     */
    private LoadingHelper loadingHelper = new LoadingHelper(getContext());
    private OnLoadingRefreshListener listener;

    private LoadingUiHandler loadingUiHandler;
    private ErrorUiHandler errorUiHandler;

    /**
     * isLoading selects which area and handler are active; finished is set only by finishLoading
     * and cleared by showLoading, and lets reset skip notifying handlers once loading has ended.
     */
    private boolean isLoading = false;
    private boolean finished = false;

    private DrawDirection loadingDrawDirection = DrawDirection.Top;
    private DrawDirection errorDrawDirection = DrawDirection.Top;
    private RefreshClickMode refreshClickMode = RefreshClickMode.TARGET;

    /**
     * Text color used when the matching color attribute is missing.
     */
    private String defaultColor = "#FF353535";
    private int loadingTextSpacing, errorTextSpacing;

    /**
     * 点击模式
     * <p>
     * TARGET 点击目标（图片或者文字）进入Loading模式
     * TEXT 只有点击文字时进入Loading模式
     * BLANK 点击空白处开始Loading
     * ALL 点击所有的有效区域开始Loading
     * <p>
     */
    public enum RefreshClickMode {
        ALL,
        TARGET,
        TEXT,
        BLANK
    }

    /**
     * Drawable在Text上的显示方式
     * Top            上
     * Bottom        下
     * Left        左
     * Right        右
     */
    public static enum DrawDirection {
        /**
         * The numeric values match the integers the direction attributes are read as; the
         * attributes default to 1, which is Top.
         */
        Top(1), Bottom(2), Left(3), Right(4);

        private int value;

        public int getValue() {
            return value;
        }

        private DrawDirection(int value) {
            this.value = value;
        }

        /**
         * Maps an attribute integer back to a direction; any value outside 1 to 4 yields null.
         */
        public static DrawDirection getDrawableDirection(int index) {

            switch (index) {
                case 1:
                    return DrawDirection.Top;
                case 2:
                    return DrawDirection.Bottom;
                case 3:
                    return DrawDirection.Left;
                case 4:
                    return DrawDirection.Right;
                default:
                    return null;
            }
        }
    }

    public interface OnLoadingRefreshListener {
        public void onRefresh();

    }

    /**
     * Inflates and binds the child views without reading attributes, so no click listeners are
     * attached until setRefreshClickPait is called.
     */
    public LoadingView(Context context) {
        super(context);
        inflate(context, R.layout.layout_ui_common_loading_layout, this);
        bindViews();
    }

    /**
     * Installs a new ImageView as the error visual, replacing any previous error view, then stops
     * and drops the error handler so later state changes no longer start or stop it.
     */
    public ImageView createErrorView() {
        ImageView imageView = new ImageView(getContext());
        setErrorView(imageView);
        if (errorUiHandler != null) {
            errorUiHandler.stop(this);
        }
        errorUiHandler = null;
        return imageView;
    }

    /**
     * -1 means no resource, matching the default the constructor reads; a non-image error view is
     * replaced by a fresh ImageView before the image is set.
     */
    public void setErrorDrawable(int resId) {
        if (resId != -1) {
            if (errorView == null || !(errorView instanceof ImageView)) {
                errorView = createErrorView();
            }
            ((ImageView) errorView).setImageResource(resId);
        }
    }

    /**
     * A null drawable leaves the current error view untouched.
     */
    public void setErrorDrawable(Drawable drawable) {
        if (drawable != null) {
            if (errorView == null || !(errorView instanceof ImageView)) {
                errorView = createErrorView();
            }
            ((ImageView) errorView).setImageDrawable(drawable);
        }
    }

    public void setLoadingTextColor(int textColor) {
        applyTextColor(loadingTextView, textColor);
    }

    public void setLoadingTextColor(ColorStateList stateList) {
        applyTextColor(loadingTextView, stateList);
    }

    public void setErrorTextColor(int textColor) {
        applyTextColor(errorTextView, textColor);
    }

    public void setErrorTextColor(ColorStateList stateList) {
        applyTextColor(errorTextView, stateList);
    }

    /**
     * The int overloads autobox their argument to Integer, so the instanceof checks select the
     * matching setTextColor overload; any other type is ignored.
     */
    private void applyTextColor(TextView textView, Object obj) {
        if (obj instanceof Integer) {
            textView.setTextColor((int) obj);
        } else if (obj instanceof ColorStateList) {
            textView.setTextColor((ColorStateList) obj);
        }
    }

    private void setLoadingTextSize(int textSize) {
        applyTextSize(loadingTextView, textSize);
    }

    private void setErrorTextSize(int textSize) {
        applyTextSize(errorTextView, textSize);
    }

    /**
     * Sizes arrive in pixels from getDimension and are converted with DensityUtils.pxToSp, because
     * the single-argument setTextSize takes scaled pixels.
     */
    private void applyTextSize(TextView textView, int textSize) {
        textView.setTextSize(DensityUtils.pxToSp(getContext(), (float) textSize));
    }

    public void setLoadingText(String text) {
        applyText(loadingTextView, text);
    }

    public void setErrorText(String text) {
        applyText(errorTextView, text);
    }

    /**
     * Null or empty text hides the TextView with GONE instead of leaving an empty line; setting
     * non-empty text makes it visible again.
     */
    private void applyText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * 系统回调：一般是当前View对应的xml节点全部解析完成后调用。初始化Loading对象
     */
    @Override
    protected void onFinishInflate() {
        // A handler set before inflation finishes is kept; otherwise the default ring becomes the
        // loading visual, and showLoading then makes the view visible and starts it.
        if (loadingUiHandler == null) {
            setmLoadingUIHandler(new LoadingDefaultProgress(getContext()));
        }
        showLoading();
        super.onFinishInflate();
    }


    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 将layout填充到当前对象中
        inflate(context, R.layout.layout_ui_common_loading_layout, this);

        // Views must be bound before any of the setters below, since each of them dereferences a
        // bound child view.
        bindViews();

        TypedArray loadingViewAttr = context.obtainStyledAttributes(attrs, R.styleable.ui_common_loadingview);

        String loadingText = loadingViewAttr.getString(R.styleable.ui_common_loadingview_loadingText);
        // Missing text becomes an empty string, which applyText turns into a hidden TextView.
        setLoadingText(loadingText == null ? "" : loadingText.trim());
        setLoadingTextSize((int) loadingViewAttr.getDimension(R.styleable.ui_common_loadingview_loadingTextSize, loadingHelper.getDefaultTextSize()));

        ColorStateList textColor = loadingViewAttr.getColorStateList(R.styleable.ui_common_loadingview_loadingTextColor);
        if (textColor == null) {
            setLoadingTextColor(Color.parseColor(defaultColor));
        } else {
            setLoadingTextColor(textColor);
        }

        // Loading spacing defaults to 0 px and error spacing to 10 px; both direction attributes
        // default to 1, which maps to Top.
        loadingTextSpacing = (int) loadingViewAttr.getDimension(R.styleable.ui_common_loadingview_loadingTextSpacing, 0);
        loadingDrawDirection = DrawDirection.getDrawableDirection(loadingViewAttr.getInt(R.styleable.ui_common_loadingview_loadingDrawableDirection, 1));

        // The padding call reads the loadingDrawDirection field, so the field has to be assigned
        // before it; the margin goes on the side facing the drawable.
        setLoadingDrawablePadding(loadingTextSpacing);
        setLoadingDrawDirection(loadingDrawDirection);

        String errorText = loadingViewAttr.getString(R.styleable.ui_common_loadingview_errorText);
        setErrorText(errorText == null ? "" : errorText.trim());

        ColorStateList errorTextColor = loadingViewAttr.getColorStateList(R.styleable.ui_common_loadingview_errorTextColor);
        if (errorTextColor == null) {
            setErrorTextColor(Color.parseColor(defaultColor));
        } else {
            setErrorTextColor(errorTextColor);
        }

        setErrorTextSize((int) loadingViewAttr.getDimension(R.styleable.ui_common_loadingview_errorTextSize, loadingHelper.getDefaultTextSize()));

        errorTextSpacing = (int) loadingViewAttr.getDimension(R.styleable.ui_common_loadingview_errorTextSpacing, 10);
        errorDrawDirection = DrawDirection.getDrawableDirection(loadingViewAttr.getInt(R.styleable.ui_common_loadingview_errorDrawableDirection, 1));
        // -1 stands for no error drawable; otherwise createErrorView installs the ImageView
        // through setErrorView, so the local variable only needs its image set.
        int drawableRes = loadingViewAttr.getResourceId(R.styleable.ui_common_loadingview_errorDrawable, -1);

        if (drawableRes != -1) {
            ImageView errorView = createErrorView();
            errorView.setImageResource(drawableRes);
        }

        setErrorDrawablePadding(errorTextSpacing);
        setErrorDrawDirection(errorDrawDirection);
        // Applies the field's initial TARGET mode.
        setRefreshClickPait(refreshClickMode);

        this.setFocusable(true);
    }


    private void bindViews() {

        loadingLayout = (LinearLayout) findViewById(R.id.layoutloadingview);
        errorLayout = (LinearLayout) findViewById(R.id.layouterrorview);

        rlayoutLoading = (RelativeLayout) findViewById(R.id.rlayoutloading);
        rlayoutError = (RelativeLayout) findViewById(R.id.rlayouterror);
        rlayoutRefresh = (RelativeLayout) findViewById(R.id.rlayoutrefresh);

        loadingTextView = (TextView) findViewById(R.id.txtloading);
        errorTextView = (TextView) findViewById(R.id.txterror);
    }

    /**
     * 设置刷新模式
     *
     * @param mode
     */
    public void setRefreshClickPait(RefreshClickMode mode) {
        // Clearing first means switching modes never leaves listeners from the previous mode
        // attached.
        clearClickListeners();

        switch (mode) {
            case ALL:
                rlayoutError.setOnClickListener(this);
                rlayoutRefresh.setOnClickListener(this);
                break;
            // TARGET has no break and falls into TEXT, so it listens on both the refresh region
            // and the error text, while TEXT alone listens on the text only.
            case TARGET:
                rlayoutRefresh.setOnClickListener(this);
            case TEXT:
                errorTextView.setOnClickListener(this);
                break;
            case BLANK:
                rlayoutError.setOnClickListener(this);
                break;
        }
    }

    private void clearClickListeners() {
        rlayoutRefresh.setOnClickListener(null);
        errorTextView.setOnClickListener(null);
        rlayoutError.setOnClickListener(null);
    }

    private void showLoading() {
        isLoading = true;
        finished = false;
        refreshVisibility();
    }

    /**
     * The whole view is made visible again even if finishLoading hid it, and exactly one of the
     * two areas is shown.
     */
    private void refreshVisibility() {

        setVisibility(View.VISIBLE);
        rlayoutLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        rlayoutError.setVisibility(isLoading ? View.GONE : View.VISIBLE);

        // Both handlers are notified with the same flag, so one starts and the other stops.
        notifyLoadingHandler();
        notifyErrorHandler();
    }

    private void notifyErrorHandler() {
        if (errorUiHandler == null)
            return;

        if (isLoading) {
            errorUiHandler.stop(this);
        } else {
            errorUiHandler.start(this);
        }
    }

    private void notifyLoadingHandler() {
        if (loadingUiHandler == null) {
            return;
        }

        if (isLoading) {
            loadingUiHandler.start(this);
        } else {
            loadingUiHandler.stop(this);
        }
    }

    /**
     * Hides the whole view instead of switching areas, and only the loading handler is told to
     * stop; the error handler is not notified.
     */
    public void finishLoading() {
        isLoading = false;
        finished = true;

        setVisibility(View.GONE);
        notifyLoadingHandler();
    }

    public void showError() {
        showError(null);
    }

    public void showError(String text) {
        showError(text, null);
    }

    /**
     * isLoading must be cleared before refreshVisibility so the error area is shown and the
     * loading handler stopped; the text is applied afterwards, and a null text hides it.
     */
    public void showError(String text, Object param) {
        isLoading = false;

        refreshVisibility();

        setErrorText(text);

        // The extra parameter is dispatched by type: an Integer is a drawable resource id, a
        // Drawable is shown directly, and an ErrorUiHandler replaces the error visual; other types
        // are ignored.
        if (param != null) {


            if (param instanceof Integer) {
                setErrorDrawable((int) param);
            } else if (param instanceof Drawable) {
                setErrorDrawable((Drawable) param);
            } else if (param instanceof ErrorUiHandler) {
                setErrorUIHandler((ErrorUiHandler) param);
            }
        }
    }

    /**
     * When loading has not finished, the flag is flipped and only the handler that was active is
     * notified: if loading, the loading handler sees false and stops; otherwise isLoading becomes
     * true, so the error handler sees it and stops. The flag stays flipped afterwards.
     */
    public void reset() {
        if (!finished) {
            if (isLoading) {
                isLoading = false;
                notifyLoadingHandler();
            } else {
                isLoading = true;
                notifyErrorHandler();
            }
        }

        // clear views
        loadingLayout.removeView(loadingView);
        // Along with the loading view, the error view is detached and all view and handler
        // references are dropped, so the next handler or error drawable starts from an empty
        // container.
        errorLayout.removeView(errorView);
        loadingView = null;
        errorView = null;

        errorUiHandler = null;
        loadingUiHandler = null;
    }

    @Override
    public void onClick(View v) {
        // Without a listener clicks do nothing; with one, the loading state is entered and its
        // handler started before onRefresh runs.
        if (listener != null) {
            this.showLoading();
            listener.onRefresh();
        }
    }

    public void setOnLoadingRefreshListener(OnLoadingRefreshListener onLoadingRefreshListener) {
        this.listener = onLoadingRefreshListener;
    }

    /**
     * 字体布局布局方式
     *
     * @param direction
     */
    public void setErrorDrawDirection(DrawDirection direction) {
        applyDrawDirection(errorTextView, errorLayout, direction);
    }

    public void setLoadingDrawDirection(DrawDirection direction) {
        applyDrawDirection(loadingTextView, loadingLayout, direction);
    }

    /**
     * 加载对应的文字和对应Drawable之间的间距
     *
     * @param padding
     */
    public void setLoadingDrawablePadding(int padding) {
        // The side comes from the loadingDrawDirection field, which only the attribute constructor
        // assigns; setLoadingDrawDirection does not change it.
        applyDrawablePadding(loadingTextView, loadingDrawDirection, padding);
    }

    /**
     * 错误对应的文字和对应Drawable之间的间距
     *
     * @param padding
     */
    public void setErrorDrawablePadding(int padding) {
        // Likewise uses the errorDrawDirection field set by the attribute constructor.
        applyDrawablePadding(errorTextView, errorDrawDirection, padding);
    }

    /**
     * Only the margin on the side facing the drawable is set and the other three become 0; for Top
     * with padding 10 the margins are (0, 10, 0, 0). The TextView must sit in a RelativeLayout,
     * since its params are cast to RelativeLayout.LayoutParams.
     */
    public void applyDrawablePadding(TextView textView, DrawDirection drawDirection, int padding) {
        int left, top, right, bottom;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();

        top = right = bottom = left = 0;
        switch (drawDirection) {
            case Top:
                top = padding;
                break;
            case Bottom:
                bottom = padding;
                break;
            case Left:
                left = padding;
                break;
            case Right:
                right = padding;
                break;
        }

        layoutParams.setMargins(left, top, right, bottom);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * 对应的Drawable的方向
     *
     * @param textView
     * @param drawableContainer
     * @param drawableDirection
     */
    public void applyDrawDirection(TextView textView, LinearLayout drawableContainer, DrawDirection drawableDirection) {
        // Dispatches to one of four layouts that place the text and the drawable container
        // relative to each other inside their RelativeLayout.
        switch (drawableDirection) {
            case Top:
                layoutTop(textView, drawableContainer);
                break;
            case Bottom:
                layoutBottom(textView, drawableContainer);
                break;
            case Left:
                layoutLeft(textView, drawableContainer);
                break;
            case Right:
                layoutRight(textView, drawableContainer);
                break;
        }
    }

    /**
     * 设置当前控件显示在当前View的顶部
     * <p>
     * 目前水平已经处理了(居中),但是垂直还没处理
     *
     * @param loadingTxt
     * @param drawableContainer
     */
    private void layoutBottom(TextView loadingTxt, LinearLayout drawableContainer) {
        // The text is centered horizontally and the drawable container is placed below it, so the
        // drawable ends up under the text.
        RelativeLayout.LayoutParams drawableParams = (RelativeLayout.LayoutParams) loadingTxt.getLayoutParams();
        clearRules(drawableParams);
        drawableParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingTxt.setLayoutParams(drawableParams);

        RelativeLayout.LayoutParams containerParasm = (RelativeLayout.LayoutParams) drawableContainer.getLayoutParams();
        clearRules(containerParasm);
        containerParasm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        containerParasm.addRule(RelativeLayout.BELOW, loadingTxt.getId());
        drawableContainer.setLayoutParams(containerParasm);
    }

    /**
     * layoutTop for mTxtLoading with drawableTop
     */
    private void layoutTop(TextView loadingTxt, LinearLayout drawableLayoutContainer) {

        // The text is placed below the container and both are centered horizontally, putting the
        // drawable above the text.
        RelativeLayout.LayoutParams drawableParams = (RelativeLayout.LayoutParams) loadingTxt.getLayoutParams();
        clearRules(drawableParams);

        drawableParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        drawableParams.addRule(RelativeLayout.BELOW, drawableLayoutContainer.getId());
        loadingTxt.setLayoutParams(drawableParams);

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) drawableLayoutContainer.getLayoutParams();
        clearRules(containerParams);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        drawableLayoutContainer.setLayoutParams(containerParams);
    }


    /**
     * layoutLeft for mTxtLoading with drawableLeft
     */
    private void layoutLeft(TextView loadingTxt, LinearLayout drawableLayoutContainer) {
        // The text goes to the right of the drawable container, both centered vertically, putting
        // the drawable on the left.
        RelativeLayout.LayoutParams drawableParams = (RelativeLayout.LayoutParams) loadingTxt.getLayoutParams();
        clearRules(drawableParams);
        drawableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        drawableParams.addRule(RelativeLayout.RIGHT_OF, drawableLayoutContainer.getId());
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) drawableLayoutContainer.getLayoutParams();
        clearRules(containerParams);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);

        drawableLayoutContainer.setLayoutParams(containerParams);
    }

    /**
     * 文字在Drawable 左侧 并且文字处于垂直居中
     */
    private void layoutRight(TextView loadingTxt, LinearLayout drawableContainer) {
        // The container goes to the right of the text, both centered vertically, putting the
        // drawable on the right.
        RelativeLayout.LayoutParams drawableParams = (RelativeLayout.LayoutParams) loadingTxt.getLayoutParams();
        clearRules(drawableParams);
        drawableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingTxt.setLayoutParams(drawableParams);

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) drawableContainer.getLayoutParams();
        clearRules(containerParams);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        containerParams.addRule(RelativeLayout.RIGHT_OF, loadingTxt.getId());
        drawableContainer.setLayoutParams(containerParams);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void clearRules(RelativeLayout.LayoutParams params) {
        int[] rulesArray = params.getRules();
        for (int i = 0; i < rulesArray.length; i++) {
            if (rulesArray[i] != 0) {
                params.removeRule(i);
            }
        }
    }

    //--------------------------------------------------------------------------------
    //------------ 扩展对此lib之外的状态更改----------------
    //--------------------------------------------------------------------------------


    /**
     * External custom loading state
     *
     * @param loadingUiHandler
     */
    public void setmLoadingUIHandler(LoadingUiHandler loadingUiHandler) {

        // A null handler is ignored. The new handler is notified at once so it matches the current
        // state before its view is placed in the loading container; the previous handler is not
        // notified.
        if (loadingUiHandler != null) {
            this.loadingUiHandler = loadingUiHandler;

            notifyLoadingHandler();

            setmLoadingView(loadingUiHandler.getView());
        }
    }

    /**
     * set mLoadingView for loadinglayout
     *
     * @param loadingView
     */
    private void setmLoadingView(View loadingView) {

        // The old view is removed only when a different non-null view replaces it, and re-adding
        // the same view is skipped, since adding a view that already has a parent throws.
        if (this.loadingView != null && loadingView != null && this.loadingView != loadingView) {
            loadingLayout.removeView(this.loadingView);
        }

        if (loadingView != null && this.loadingView != loadingView) {
            loadingLayout.addView(loadingView);
            this.loadingView = loadingView;
        }
    }

    public void setErrorUIHandler(ErrorUiHandler errorUIhandler) {

        // Same pattern as the loading handler: null is ignored, the handler is synced to the
        // current state, and then its view goes into the error container.
        if (errorUIhandler != null) {
            this.errorUiHandler = errorUIhandler;
            notifyErrorHandler();
            // handle display
            setErrorView(errorUIhandler.getView());
        }
    }

    private void setErrorView(View errorView) {
        // Mirrors setmLoadingView for the error container; createErrorView relies on this to swap
        // in its ImageView.
        if (this.errorView != null && errorView != null && this.errorView != errorView) {
            errorLayout.removeView(this.errorView);
        }
        if (errorView != null && this.errorView != errorView) {
            errorLayout.addView(errorView);
            this.errorView = errorView;
        }
    }
}
