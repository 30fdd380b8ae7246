/*
 * Drop-down popup for choosing a place from the CityRepository hierarchy, shown as a grid under an
 * anchor view. currentPlace holds the choice and displayPlace is the place whose children fill the
 * grid; refreshPlaces derives the second from the first, and the click listeners move currentPlace
 * up or down. Moves are reported to OnSelectionListener as the chain from the top down to
 * currentPlace. The PopupWindow is built lazily, and closing it goes through PopupDismissListener
 * to onDismissed, which reports the chain and fires OnCompleteListener.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import app.confirm.City;
import app.model.AppPrefs;
import app.region.CityRepository;
import app.util4.Logger;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlacePickerPopup {

    /**
     * Id of the grid entry that stands for the whole displayed place rather than one of its
     * children.
     */
    public static final String ALL_PLACE_CODE = "-1";
    public static final byte LEVEL_PROVINCE = (byte)2;
    public static final byte LEVEL_CITY = (byte)6;
    public static final byte LEVEL_COUNTY = (byte)14;

    public interface OnDismissListener {
        public void onDismiss();
    }

    /**
     * callback to set selected place.
     */
    public interface OnSelectionListener {
        public void onSelected(List chain);
    }

    public interface OnCompleteListener {
        public void onComplete();
    }

    /**
     * Package-visible, together with placeService and selectionListener, so the helper listener
     * classes can reach them.
     */
    Activity activity;
    CityRepository placeService;
    OnSelectionListener selectionListener;
    private OnCompleteListener completeListener;
    private ReverseGeoLocator locator;
    /**
     * Read only by PlaceAdapter to decide which cells sit in the last column or row; it does not
     * set the grid's own column count.
     */
    private int columnCount = 4;
    /**
     * 当前选择的城市
     */
    City currentPlace;
    /**
     * 标题中显示的地点
     */
    City displayPlace;
    /**
     * 要显示的地点列表
     */
    List places = new ArrayList();
    private BorderView contentView;

    /**
     * 地点中显示后退的按钮
     */
    private TextView preButton;
    /**
     * 显示地点的标题
     */
    private TextView titleView;
    /**
     * 地点所在的网格
     */
    private NoScrollGridView gridView;
    /**
     * 地点选择中的适配器
     */
    private PlaceAdapter placeAdapter = new PlaceAdapter();
    /**
     * Stored and returned by getLevel; setLevel refreshes the grid only once the content view
     * exists.
     */
    private byte level = LEVEL_PROVINCE;

    /**
     * Created once by initPopupView and also used directly by PopupCloseClickListener.
     */
    PopupWindow popupWindow = null;
    private TextView confirmButton;
    /**
     * 标识地点选择是否显示
     */
    private boolean showing = false;
    private View anchorView;
    OnDismissListener dismissListener;

    /**
     * No views are built here; they are inflated on the first show or dismiss.
     */
    public PlacePickerPopup(Activity activity,
            OnSelectionListener selectionListener, View anchorView) {
        this.activity = activity;
        placeService = CityRepository.getInstance(activity);
        this.selectionListener = selectionListener;
        this.anchorView = anchorView;
    }

    /**
     * Same as above, but also keeps an OnDismissListener that PopupDismissListener calls after
     * onDismissed.
     */
    public PlacePickerPopup(Activity activity,OnSelectionListener listener,
                            View anchorView,OnDismissListener onDismissListener){
        this.activity=activity;
        placeService=CityRepository.getInstance(activity);
        this.selectionListener=listener;
        this.anchorView=anchorView;
        dismissListener=onDismissListener;
    }

    public void setCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    /**
     * Uses the stored city id when it is positive. Otherwise it reverse-geocodes the stored
     * location and applies the result later through CurrentPlaceCallback.
     */
    public void loadCurrentLocation() {
        int lastId = AppPrefs.getLastCityId();
        if (lastId > 0) {
            City place = CityRepository.getInstance(activity).queryCityById(
                    lastId + "");
            setCurrentPlace(place);
        } else {
            // The locator is created on first need and reused by later calls.
            if (locator == null) {
                locator = new ReverseGeoLocator(activity);
            }
            double[] loc = AppPrefs.getLocation();
            locator.locateAddress(loc[0], loc[1], new CurrentPlaceCallback(this));
        }
    }

    /**
     * Builds the display text from the top-first chain. The entry with id "0" is skipped, a name
     * equal to the one before it is written once, names are joined by "-", and the trailing dash
     * is cut. Example: a chain of "0", A, B, B gives "A-B". A chain holding only the "0" entry
     * gives the nationwide string.
     */
    public String getPlaceText() {
        List places = getPlaceChain(currentPlace);
        String text;
        if (places.size() > 0) {

            StringBuilder sb = new StringBuilder();
            City prevPlace = null;
            boolean one = false;
            for (Iterator iter = places.iterator(); iter.hasNext();) {
                City p = (City)iter.next();
                if (p.getId().equals("0")) continue;
                if (prevPlace == null
                        || !prevPlace.getName()
                                .equals(p.getName())) {
                    sb.append(p.getName());
                    sb.append("-");
                }
                prevPlace = p;
                one = true;
            }

            if (one) {
                text = sb.substring(0, sb.length() - 1);
            } else {
                text = activity.getString(R.string.nationwide);
            }
        } else {
            text = activity.getString(R.string.nationwide);
        }
        return text;
    }

    public void setVisible(boolean visible, boolean resetView) {
        if (visible) {
            this.showPopup();
            // The root is loaded when a reset is requested or when nothing has been chosen yet, so
            // reopening without reset keeps the last level.
            if (resetView || currentPlace == null) {
                currentPlace = placeService.queryRoot();
            }
            refreshPlaces();
        } else {
            dismiss();
        }
    }

    /**
     * Sets the flag, builds the window on first use, scrolls the list back to the top and drops
     * the window below anchorView. It does not relist the grid, so toggle shows whatever was last
     * listed.
     */
    private void showPopup() {
        Logger.info("XPPH", "show View");
        showing = true;
        if (contentView == null) {
            getPopupWindow();
        }

        ((ScrollView)contentView.findViewById(R.id.sv)).smoothScrollTo(0, 0);
        getPopupWindow().showAsDropDown(anchorView);
    }

    public void toggle() {
        if (showing) {
            dismiss();
        } else {
            showPopup();
        }
    }

    /**
     * 返回地点选择的状态是否显示
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * Clears the flag first, so onDismissed, reached from the window's listener, finds the popup
     * hidden. Calling getPopupWindow here builds the window if it was never shown.
     */
    public void dismiss() {
        showing = false;
        if (getPopupWindow() != null && getPopupWindow().isShowing()) {
            getPopupWindow().dismiss();
        }
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
        if (contentView != null) {
            refreshPlaces();
        }
    }

    /**
     * Inflates the content and gives BorderView the anchor's bounds within its parent. It then
     * wires the back button, the grid and the confirm button, and creates a focusable, full-width
     * PopupWindow whose dismissal calls PopupDismissListener.
     */
    private void initPopupView() {
        Logger.info("XPPH", "initialzie View ");
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = (BorderView)inflater.inflate(
                R.layout.layout_x_place_picker_view, null);
        Logger.info("XPPH", "Left:" + anchorView.getLeft() + ",Top:"
                + anchorView.getTop() + ",width:" + anchorView.getWidth()
                + ",getHeight:" + anchorView.getHeight());
        contentView.setAnchorRect(new Rect(anchorView.getLeft(), anchorView
                .getTop(), anchorView.getWidth() + anchorView.getLeft(),
                anchorView.getHeight() + anchorView.getTop()));
        contentView.setBackgroundColor(0xffffffff);
        gridView = (NoScrollGridView)contentView
                .findViewById(R.id.city_select_grid_view);
        titleView = (TextView)contentView.findViewById(R.id.tv_place_title);
        preButton = (TextView)contentView.findViewById(R.id.btn_pre_level);
        preButton.setOnClickListener(new NavigateBackClickListener(this));

        bindGridAdapter();

        popupWindow = new PopupWindow(activity);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        // Closing by the confirm button or by dismiss() passes through this listener, and so
        // through onDismissed.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        confirmButton = (TextView)contentView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new PopupCloseClickListener(this));

        gridView.requestFocus();

    }

    /**
     * 为子窗口的view赋值 如果之前未赋值 那么重新赋值操作
     */
    private PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            initPopupView();
        }
        return popupWindow;
    }

    /**
     * Moves the choice to the root, reports it and relists. refreshPlaces also calls this when
     * currentPlace is null.
     */
    public void resetToRoot() {
        currentPlace = placeService.queryRoot();

        if (selectionListener != null) {
            selectionListener.onSelected(getPlaceChain(currentPlace));
        }

        refreshPlaces();
    }

    /**
     * 后退的操作
     */
    final void navigateBack() {
        // 如果回退回退的已经是省 那么只需要退出对话框即可
        if (currentPlace.getId().equals("0")) {
            // At the root (id "0"), back reports the root chain and calls toggle, which closes the
            // popup when it is showing.
            if (selectionListener != null) {
                selectionListener.onSelected(getPlaceChain(currentPlace));
            }
            toggle();
            refreshPlaces();
        } else {
            // 当前显示的值为父层对象
            currentPlace = placeService.getParent(currentPlace);
            // 查询父层对象之下的子对象节点
            List children = placeService.queryChildren(currentPlace.getId());
            // 如果当前显示的父层对象是 0 那么不回退重新加载父层对象的子层节点
            if (currentPlace.getId().equals("0")) {
                if (selectionListener != null) {
                    selectionListener.onSelected(getPlaceChain(currentPlace));
                }
            } else {
                // 跳过单子节点逐层向上移动的操作
                while (children != null && children.size() == 1) {
                    // Example: backing out of C, when its parent B has C as its only child, first
                    // moves to B and then climbs to B's parent A, stopping once A has more than
                    // one child.
                    currentPlace = placeService.getParent(currentPlace);
                    children = placeService.getChildren(currentPlace);
                }

                if (selectionListener != null) {
                    selectionListener.onSelected(getPlaceChain(currentPlace));
                }
            }
            refreshPlaces();
        }
    }

    /**
     * Lets a caller supply another grid, which receives this popup's adapter and item click
     * listener.
     */
    public void setGridView(NoScrollGridView grid) {
        gridView = grid;
        bindGridAdapter();
    }

    private void bindGridAdapter() {
        gridView.setAdapter(placeAdapter);
        gridView.setOnItemClickListener(new PlaceItemClickListener(this));
    }

    /**
     * Reached from grid clicks and from the popup's dismiss listener. An open window is closed
     * first, and its dismiss listener then reports the current chain and notifies completion once.
     */
    final void onDismissed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            dismiss();
            return;
        }
        // Reached with the window already closed. The chain is reported and completion fired here,
        // and the final dismiss only clears the flag.
        if (selectionListener != null) {
            selectionListener.onSelected(getPlaceChain(currentPlace));
        }
        if (completeListener != null) {
            completeListener.onComplete();
        }

        dismiss();
    }

    /**
     * Fires the completion callback without closing the popup or reporting the chain.
     */
    public void notifyComplete() {
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    /**
     * Walks getParent from place until it returns null, then reverses the list so it runs from the
     * top down. Example: C under B under A, where A's parent is null, gives [A, B, C].
     */
    public List getPlaceChain(City place) {
        ArrayList list = new ArrayList();
        // 查询到根层级
        while (true) {
            list.add(list.size(), place);
            place = placeService.getParent(place);
            if (place == null) {
                break;
            }
        }

        // 反转
        ArrayList chain = new ArrayList();
        for (int i = list.size(); i > 0; --i) {
            City p = (City)list.get(i - 1);
            chain.add(p);
        }
        return chain;
    }

    public City getCurrentPlace() {
        return currentPlace == null ? null : currentPlace;
    }

    /**
     * Adapter over the shared places list. getView inflates a fresh cell on each call and pads the
     * cells to leave 2-pixel gaps between columns and rows.
     */
    class PlaceAdapter extends BaseAdapter {

        private int rowCount = 0;

        public int getCount() {
            return places == null ? 0 : places.size();
        }

        public Object getItem(int position) {
            return places == null ? null : places.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            updateRowCount();
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.list_item_city2, null);
            final City place = (City)places.get(position);
            TextView text = (TextView)view.findViewById(R.id.tv_city);
            text.setText(place.getName());
            //设置选中属性模式
            if (place.getId().equals(ALL_PLACE_CODE)) {
                text.setTextColor(Color.parseColor("#ffec7d59"));
            } else {
                text.setTextColor(Color.parseColor("#ff303030"));
            }
            int paddingRight = 2;
            int paddingBottom = 2;
            //填充
            if (position % columnCount == columnCount - 1) {
                paddingRight = 0;
            }
            if (position / columnCount == rowCount - 1) {
                paddingBottom = 0;
            }
            view.setPadding(0, 0, paddingRight, paddingBottom);
            return view;
        }

        /**
         * Ceiling of the item count over columnCount. With no items, rowCount is 0.
         */
        private void updateRowCount() {
            int size = getCount();
            if (size % columnCount == 0) {
                rowCount = size / columnCount;
            } else {
                rowCount = (size / columnCount) + 1;
            }
        }
    }

    /**
     * A null place falls back to the root. The chain is reported when a listener is set, but the
     * grid is relisted only while the popup is showing.
     */
    public void setCurrentPlace(City place) {
        currentPlace = place;
        if (currentPlace == null) {
            currentPlace = placeService.queryRoot();
        }

        if (selectionListener != null) {
            selectionListener.onSelected(getPlaceChain(currentPlace));
        }
        if (showing) {
            refreshPlaces();
        }
    }

    /**
     * Chooses displayPlace and lists its children. When currentPlace has children, it is displayed
     * itself. When it is a leaf, the code climbs with getParentOrTop past levels whose getChildren
     * returns one entry, then one level more, so the grid shows an ancestor of the leaf.
     */
    final void refreshPlaces() {
        if (currentPlace == null) {
            // resetToRoot calls back into this method, and the code below then runs again with the
            // root.
            resetToRoot();
        }
        // 查询返回值
        List childrenList = placeService.queryChildren(currentPlace.getId());
        displayPlace = currentPlace;
        if (childrenList == null || childrenList.size() <= 0) {
            // 说明返回的是叶子节点；要向前去找
            displayPlace = currentPlace;
            childrenList = placeService.getChildren(displayPlace);
            while (childrenList != null && childrenList.size() == 1) {// 单子节点层级跳过
                displayPlace = placeService.getParentOrTop(displayPlace);
                childrenList = placeService.getChildren(displayPlace);
            }
            displayPlace = placeService.getParentOrTop(displayPlace);
        } else {
            // 修正显示的地点集合
            displayPlace = currentPlace;
        }

        if (displayPlace != null) {
            childrenList = placeService.queryChildren(displayPlace.getId());
            Integer depth = Integer.valueOf(displayPlace.getDeep());
            if (titleView != null) {
                titleView.setText(displayPlace.getName());
            }
            this.places = childrenList;
            placeAdapter.notifyDataSetChanged();
            // Builds the window if it does not exist yet and reapplies its layout for the new grid
            // contents.
            getPopupWindow().update();
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Takes effect on the next getView call; nothing is relisted here.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

}
