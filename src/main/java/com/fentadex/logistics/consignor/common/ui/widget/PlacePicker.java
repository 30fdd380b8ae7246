/*
 * Shows province, city and county lists side by side as three RecyclerViews, each backed by a
 * PlaceAdapter that pulls its rows from a caller-supplied PlaceLoader. setLoaders must run before
 * anything else, because it creates the adapters. loadSelection then fills the province column and
 * either walks a default code down the three levels or picks a first province. Row clicks come
 * back through onPlaceClick, which moves the selection in one column, reloads the columns below it
 * and reports the finished choice to OnSelectCompleteListener. When a CommonPlaceLoader returns
 * places, a synthetic "常用" province is put first; choosing it shows those places in a widened city
 * column with the county column collapsed.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.PlaceClickListener;
import com.lorvonix.lib.util.NumberUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 省市区三级联动选择控件，用于选择省市区
 */
public class PlacePicker extends LinearLayout implements PlaceClickListener {

    private static final String TAG = "PlacePicker";
    private static final String COMMON_LABEL = "常用";
    private RecyclerView provincePicker;
    private RecyclerView cityPicker;
    private RecyclerView countyPicker;
    protected PlaceAdapter provinceAdapter;
    protected PlaceAdapter cityAdapter;
    protected PlaceAdapter countyAdapter;
    /**
     * Holds "-1" until set. loadSelection uses it only when NumberUtil.toInt gives a positive
     * number for it; otherwise it falls back to selectDefaultProvince.
     */
    private String defaultSelectedPlaceCode = "-1";
    /**
     * Scratch codes that loadSelection fills just before it calls selectPlaces; nothing else in
     * this class reads them.
     */
    private String selectedProvinceCode = "";
    private String selectedCityCode = "";
    private String selectedCountyCode = "";
    private PlaceLoader placeLoader;
    private CommonPlaceLoader commonPlaceLoader;
    private OnSelectCompleteListener onSelectCompleteListener;
    /**
     * Memoized result of CommonPlaceLoader.getCommonPlaces, kept once a non-null list is returned.
     * The same Place objects, with their selected flags, are reused each time the common province
     * is chosen.
     */
    private List<Place> cachedPlaces;

    public PlacePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only builds the three lists and their layout managers. The adapters stay null until
        // setLoaders, so loadSelection and selectPlaces need that call first.
        initViews(context);
    }

    public PlacePicker(Context context) {
        this(context, null);
    }

    public PlaceLoader getPlaceLoader() {
        return placeLoader;
    }

    /**
     * 设置省市区加载器，必须首先调用这个方法设置城市加载器
     */
    public void setPlaceLoader(PlaceLoader placeLoader) {
        setLoaders(placeLoader, null);
    }

    public String getDefaultSelectedPlaceCode() {
        return defaultSelectedPlaceCode;
    }

    public void setDefaultSelectedPlaceCode(String defaultSelectedPlaceCode) {
        this.defaultSelectedPlaceCode = defaultSelectedPlaceCode;
    }

    /**
     * 设置常用城市加载器，可以为null，为空的时候隐藏常用城市选项
     *
     * @param placeLoader        城市加载器
     */
    public void setLoaders(PlaceLoader placeLoader, CommonPlaceLoader commonPlaceLoader) {
        // The first call creates one adapter per column, all sharing this loader and using this
        // picker as click listener. Later calls only swap the loader and keep the current rows
        // until the next load. A null placeLoader leaves this.placeLoader null, so the next call
        // builds fresh adapters again.
        if (this.placeLoader == null) {
            provinceAdapter = new PlaceAdapter(placeLoader, this);
            provincePicker.setAdapter(provinceAdapter);
            cityAdapter = new PlaceAdapter(placeLoader, this);
            cityPicker.setAdapter(cityAdapter);
            countyAdapter = new PlaceAdapter(placeLoader, this);
            countyPicker.setAdapter(countyAdapter);
        } else {
            provinceAdapter.setLoader(placeLoader);
            cityAdapter.setLoader(placeLoader);
            countyAdapter.setLoader(placeLoader);
        }
        this.placeLoader = placeLoader;
        this.commonPlaceLoader = commonPlaceLoader;
    }

    /**
     * 加载显示默认的地址
     */
    public void loadSelection() {
        if (placeLoader != null) {
            // Provinces load with autoselect on, but isSelectableAt never marks a province row, so
            // none is selected yet; the branches below do that. The list must be non-empty for
            // selectDefaultProvince when there are no common places, because it then reads the
            // first row.
            provinceAdapter.loadPlaces(null, Place.PROVINCE, true);
            if (hasDefaultPlaceCode()) {
                // The loader resolves the default code; if it returns null, nothing is selected
                // and no fallback province is chosen.
                Place defaultPlace = placeLoader.getPlace(defaultSelectedPlaceCode);
                if (defaultPlace != null) {
                    if (defaultPlace.getType() == Place.PROVINCE) {
                        selectedCityCode = defaultSelectedPlaceCode;
                        selectedProvinceCode = defaultPlace.getCode();
                        selectedCountyCode = "-2";
                    } else {
                        // Any non-province default is handled as a county: the code of the place
                        // getPlace returned becomes the city code, and a second getPlace lookup on
                        // that code supplies the province code, which throws NullPointerException
                        // if that lookup returns null.
                        selectedCityCode = defaultPlace.getCode();
                        selectedCountyCode = defaultSelectedPlaceCode;
                        selectedProvinceCode = placeLoader.getPlace(defaultPlace.getCode()).getCode();
                    }
                    //显示常用省选项
                    if (hasCachedPlaces()) {
                        // The common province is inserted, and positions renumbered, before
                        // selectPlaces runs, so the province it finds carries its shifted row
                        // index for scrolling.
                        addCommonProvince(getCommonProvince());
                    }
                    selectPlaces(selectedProvinceCode, selectedCityCode, selectedCountyCode);
                }
            } else {
                selectDefaultProvince();
            }
        } else {
            throw new IllegalStateException("please init placeLoader by call setPlaceLoader first");
        }
    }

    public CommonPlaceLoader getCommonPlaceLoader() {
        return commonPlaceLoader;
    }

    public OnSelectCompleteListener getOnSelectCompleteListener() {
        return onSelectCompleteListener;
    }

    public void setOnSelectCompleteListener(OnSelectCompleteListener onSelectCompleteListener) {
        this.onSelectCompleteListener = onSelectCompleteListener;
    }

    /**
     * findViewById results are cast to RecyclerView, so the inflated layout must declare these
     * three ids as RecyclerViews.
     */
    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_layout_place_picker, this);
        provincePicker = (RecyclerView) findViewById(R.id.province_picker);
        provincePicker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        cityPicker = (RecyclerView) findViewById(R.id.city_picker);
        cityPicker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        countyPicker = (RecyclerView) findViewById(R.id.county_picker);
        countyPicker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 优先将常用省份排在第一位
     */
    protected void selectDefaultProvince() {
        Place firstProvince;
        // With common places, a new synthetic province is inserted at row 0 and chosen. Otherwise
        // the first loaded province is chosen, which throws IndexOutOfBoundsException if the
        // province list is empty.
        if (hasCachedPlaces()) {
            //选择常用省份
            firstProvince = getCommonProvince();
            addCommonProvince(firstProvince);
        } else {
            firstProvince = provinceAdapter.places.get(0);
        }
        // The flag is set and the row redrawn before selectProvince, so a later onPlaceClick sees
        // this row as the current province through getSelectedPlace.
        firstProvince.setSelected(true);
        provinceAdapter.notifyItemChanged(firstProvince.getPos());
        selectProvince(firstProvince);
    }

    /**
     * Builds a new DefaultPlace on each call, named with COMMON_LABEL and so keeping the default
     * code "-1". isCommonProvince recognises it by that name, not by code.
     */
    @NonNull
    private Place getCommonProvince() {
        Place firstProvince;
        firstProvince = new DefaultPlace();
        firstProvince.setName(COMMON_LABEL);
        firstProvince.setType(Place.PROVINCE);
        firstProvince.setPos(0);
        return firstProvince;
    }

    /**
     * Inserts straight into the adapter's own list without touching placesByCode, so selectByCode
     * can never find the common row. Every row is then renumbered so getPos equals the list index
     * again; for example, provinces at 0 and 1 move to 1 and 2 behind the new row at 0.
     */
    private void addCommonProvince(Place commonProvince) {
        List<Place> provinces = provinceAdapter.getPlaces();
        provinces.add(0, commonProvince);
        for (int i = 0; i < provinces.size(); i++) {
            provinces.get(i).setPos(i);
        }
    }

    private boolean hasDefaultPlaceCode() {
        return NumberUtil.toInt(defaultSelectedPlaceCode) > 0;
    }

    /**
     * Returns the memoized list once it is set. With a common loader it asks that loader and keeps
     * a non-null result; a null result makes the next call ask again. Without a common loader it
     * returns a new empty list that is not kept, so a loader set later is still consulted.
     */
    protected List<Place> getCachedPlaces() {
        if (cachedPlaces != null) {
            return cachedPlaces;
        }
        if (commonPlaceLoader != null) {
            cachedPlaces = commonPlaceLoader.getCommonPlaces();
            return cachedPlaces;
        }
        return new ArrayList<>();
    }

    protected boolean hasCachedPlaces() {
        // Null and empty lists both count as having no common places.
        List<Place> cachedPlaces = getCachedPlaces();
        return cachedPlaces != null && cachedPlaces.size() > 0;
    }

    /**
     * 选中指定的省市区三级地址
     *
     * @param provinceCode 省编码
     * @param cityCode     市编码
     * @param countyCode   区编码
     */
    public void selectPlaces(String provinceCode, String cityCode, String countyCode) {
        // selectByCode looks codes up in placesByCode and only sets the flag, leaving any earlier
        // selection set. Cities load with autoselect off so that only the requested city becomes
        // selected. When the province code is not in the list, cities still load for the given
        // code, and the county level repeats the same pattern.
        Place province = provinceAdapter.selectByCode(provinceCode, true);
        if (province != null) {
            // Scrolling goes by getPos, and loadPlaces does not assign positions, so the loader's
            // places must carry their row index as their position.
            provincePicker.scrollToPosition(province.getPos());
            //加载市级
            cityAdapter.loadPlaces(province.getCode(), Place.CITY, false);
        } else {
            //加载省定义的市级数据
            cityAdapter.loadPlaces(provinceCode, Place.CITY, false);
        }
        Place city = cityAdapter.selectByCode(cityCode, true);
        if (city != null) {
            cityPicker.scrollToPosition(city.getPos());
            //加载县级
            countyAdapter.loadPlaces(city.getCode(), Place.COUNTY, false);
        } else {
            //加载市定义的县级数据
            countyAdapter.loadPlaces(cityCode, Place.COUNTY, false);
        }
        // A county code missing from the loaded counties leaves the county column with nothing
        // selected.
        Place county = countyAdapter.selectByCode(countyCode, true);
        if (county != null) {
            countyPicker.scrollToPosition(county.getPos());
        }
    }

    /**
     * Called from PlaceViewHolder row clicks and dispatches on the clicked place's type. Province
     * and city clicks act only when the code differs from the current selection; isSameCode
     * returns false when nothing is selected, so a first click always counts. A county click
     * always reselects and reports all three levels. A FULL_PLACE click passes just that place on
     * without changing any selection.
     */
    @Override
    public void onPlaceClick(Place clickedPlace) {
        switch (clickedPlace.getType()) {
            case Place.PROVINCE:
                Place selectedProvince = provinceAdapter.getSelectedPlace();
                if (!isSameCode(clickedPlace, selectedProvince)) {
                    //省级改变，需要重新选择省级，只有此状态下才会需要更新市级数据
                    updateSelection(selectedProvince, clickedPlace, provinceAdapter);
                    selectProvince(clickedPlace);
                }
                break;
            case Place.CITY:
                Place selectedCity = cityAdapter.getSelectedPlace();
                if (!isSameCode(clickedPlace, selectedCity)) {
                    //市级改变
                    updateSelection(selectedCity, clickedPlace, cityAdapter);
                    // Counties load with autoselect, so the first county of the new city becomes
                    // selected.
                    countyAdapter.loadPlaces(clickedPlace.getCode(), Place.COUNTY, true);
                }
                break;
            case Place.COUNTY:
                Place selectedCounty = countyAdapter.getSelectedPlace();
                updateSelection(selectedCounty, clickedPlace, countyAdapter);
                if (onSelectCompleteListener != null) {
                    onSelectCompleteListener.onPlacesSelected(getSelectedPlaces());
                }
                break;
            // A row reaches this case when its type is FULL_PLACE. That can happen for common
            // places shown in the city column, because setPlaces keeps the type each place came
            // with.
            case Place.FULL_PLACE:
                if (onSelectCompleteListener != null) {
                    onSelectCompleteListener.onPlaceSelected(clickedPlace);
                }
                break;
        }
    }

    private boolean isSameCode(Place city, Place selectedCity) {
        return city != null && selectedCity != null && TextUtils.equals(selectedCity.getCode(), city.getCode());
    }

    public Place[] getSelectedPlaces() {
        Place selectedProvince = provinceAdapter.getSelectedPlace();
        Place selectedCity = cityAdapter.getSelectedPlace();
        // With the common province chosen, the county column is collapsed, so only the selected
        // common place comes back, as a one-element array that holds null if none is selected.
        // Otherwise three entries come back in province, city, county order, and any of them may
        // be null.
        if (isCommonProvince(selectedProvince)) {
            //选择了常用省，对应的为特殊结构
            return new Place[]{selectedCity};
        } else {
            return new Place[]{
                    selectedProvince,
                    selectedCity,
                    countyAdapter.getSelectedPlace()
            };
        }
    }

    /**
     * The old row is cleared only when its code differs from the new one, so reselecting the same
     * code keeps it selected. Both rows are redrawn by getPos, which must match their index in the
     * adapter list.
     */
    private void updateSelection(Place oldPlace, Place newPlace, PlaceAdapter placeAdapter) {
        //取消旧的选择
        if (oldPlace != null && !equalsSafe(oldPlace.getCode(), newPlace.getCode())) {
            oldPlace.setSelected(false);
            placeAdapter.notifyItemChanged(oldPlace.getPos());
        }
        //更新新的选择
        if (newPlace != null) {
            newPlace.setSelected(true);
            placeAdapter.notifyItemChanged(newPlace.getPos());
        }
    }

    private static boolean equalsSafe(Object obj1, Object obj2) {
        return obj1 == null ? obj2 == null : obj1.equals(obj2);
    }

    private void selectProvince(Place province) {
        // Column widths are set first; then the city column is filled from common places or, for a
        // real province, from the loader.
        applyColumnWeights(isCommonProvince(province));
        if (!fillCommonCities(province)) {
            loadCities(province);
        }
    }

    /**
     * Returns false for any real province so the caller loads cities instead. For the common
     * province it shows the memoized common places with the first one flagged as selected, or an
     * empty list when there are none. Unlike loadPlaces, setPlaces replaces the rows even with an
     * empty list. Counties are not loaded here because that column is collapsed.
     */
    private boolean fillCommonCities(Place province) {
        List<Place> cachedPlaces;
        if (isCommonProvince(province)) {
            //选择常用地区时
            cachedPlaces = getCachedPlaces();
            if (cachedPlaces == null || cachedPlaces.size() == 0) {
                //通过加载显示一个没有数据的提示
                cityAdapter.setPlaces(new ArrayList<Place>());
                return true;
            }
        } else {
            return false;
        }
        //第一个为默认选项
        Place firstSelectablePlace = cachedPlaces.get(0);
        firstSelectablePlace.setSelected(true);
        //加载第一个可选的条目数据为城市选项
        cityAdapter.setPlaces(cachedPlaces);
        return true;
    }

    /**
     * Loads the province's cities with autoselect, which flags the first city. It then reads the
     * adapter's list back and loads that city's counties with autoselect, which flags the first
     * county. Because it reads from the adapter, an empty loader result reuses whatever cities
     * were already showing.
     */
    private void loadCities(Place province) {
        cityAdapter.loadPlaces(province.getCode(), Place.CITY, true);
        //默认选择第一个城市，并加载对应的县级
        List<Place> firstCities = cityAdapter.getPlaces();
        if (firstCities != null && firstCities.size() > 0) {
            Place firstCity = firstCities.get(0);
            countyAdapter.loadPlaces(firstCity.getCode(), Place.COUNTY, true);
        }
    }

    /**
     * 选择常用省份时城市列表占两份宽度并隐藏区县列表，否则城市与区县各占一份
     */
    private void applyColumnWeights(boolean isCommonProvince) {
        if (isCommonProvince) {
            // LayoutParams here resolves to LinearLayout.LayoutParams, so the cast needs the
            // pickers' parent to be a LinearLayout. Weights 2 and 0 give all spare width to the
            // city column; 1 and 1 split it evenly.
            LayoutParams cityLayoutParams = (LayoutParams) cityPicker.getLayoutParams();
            cityLayoutParams.weight = 2;
            cityPicker.setLayoutParams(cityLayoutParams);

            LayoutParams countyLayoutParams = (LayoutParams) countyPicker.getLayoutParams();
            countyLayoutParams.weight = 0;
            countyPicker.setLayoutParams(countyLayoutParams);

            cityPicker.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        } else {
            LayoutParams cityLayoutParams = (LayoutParams) cityPicker.getLayoutParams();
            cityLayoutParams.weight = 1;
            cityPicker.setLayoutParams(cityLayoutParams);

            LayoutParams countyLayoutParams = (LayoutParams) countyPicker.getLayoutParams();
            countyLayoutParams.weight = 1;
            countyPicker.setLayoutParams(countyLayoutParams);

            cityPicker.setBackgroundResource(R.drawable.place_border_bg);
        }
    }

    /**
     * Identified by name, not code, and only while common places exist, so any place whose name
     * equals COMMON_LABEL qualifies.
     */
    protected boolean isCommonProvince(Place province) {
        return province != null && hasCachedPlaces() && province.getName().equals(COMMON_LABEL);
    }

    /**
     * Only the first row is auto-selectable, except for provinces: the PROVINCE case evaluates to
     * false in both branches, so a province row is never selected automatically. For a city list,
     * index 0 gives true and index 1 gives false; loadPlaces also ANDs this result with its
     * autoselect flag.
     */
    protected static boolean isSelectableAt(List<Place> places, int pos) {
        boolean selectable = pos == 0;
        Place place = places.get(pos);
        switch (place.getType()) {
            case Place.CITY:
                break;
            case Place.PROVINCE:
                //省级条目不自动选中
                selectable = !selectable && selectable;
                break;
            case Place.COUNTY:
                break;
            case Place.FULL_PLACE:
                break;
        }
        return selectable;
    }

    /**
     * Holds the name text and arrow of one item_place row; bind restyles it by column type each
     * time the view is reused.
     */
    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView placeNameView;
        ImageView arrowView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            placeNameView = (TextView) itemView.findViewById(R.id.place_name);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow_left);
        }

        public Context getContext() {
            return itemView.getContext();
        }

        /**
         * Each type sets both selected and unselected styling, which a recycled view needs in
         * order to drop the previous row's look; the arrow is changed only for cities. A new click
         * listener is set on every bind, so the captured place always matches the row now shown.
         */
        public void bind(final Place place, final PlaceClickListener listener) {
            placeNameView.setText(place.getName());
            switch (place.getType()) {
                case Place.PROVINCE:
                    if (place.isSelected()){
                        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        placeNameView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    } else {
                        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.deep_grey));
                        placeNameView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    }
                    break;
                case Place.CITY:
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                    if (place.isSelected()) {
                        arrowView.setVisibility(View.VISIBLE);
                        placeNameView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    } else {
                        arrowView.setVisibility(View.GONE);
                        placeNameView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    }
                    break;
                case Place.COUNTY:
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    if (place.isSelected()){
                        placeNameView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    } else {
                        placeNameView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    }
                    break;
                case Place.FULL_PLACE:
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    if (place.isSelected()){
                        placeNameView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    } else {
                        placeNameView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    }
                    break;
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlaceClick(place);
                }
            });
        }
    }

    /**
     * Keeps places in display order and placesByCode for lookups, and every mutation clears or
     * fills both together. With duplicate codes the map keeps the last place, so selectByCode
     * reaches only that one.
     */
    static class PlaceAdapter extends RecyclerView.Adapter<PlaceViewHolder> {

        List<Place> places = new ArrayList<>(); //地区列表
        HashMap<String, Place> placesByCode = new HashMap<>(); //编号地区映射
        PlaceLoader loader;
        PlaceClickListener listener;

        public PlaceAdapter(PlaceLoader loader, PlaceClickListener listener) {
            this.loader = loader;
            this.listener = listener;
        }

        public List<Place> getPlaces() {
            return places;
        }

        public Place selectByCode(String code, boolean selected) {
            // An unknown code returns null and changes nothing.
            Place place = placesByCode.get(code);
            if (place != null) {
                place.setSelected(selected);
                notifyItemChanged(place.getPos());
            }
            return place;
        }

        /**
         * Scans in list order and returns the first selected place, or null for an empty list or
         * when nothing is selected.
         */
        public Place getSelectedPlace() {
            if (ListUtil.isNotEmpty(places)) {
                for (Place place : places) {
                    if (place.isSelected()) {
                        return place;
                    }
                }
            }
            return null;
        }

        public void setLoader(PlaceLoader loader) {
            this.loader = loader;
        }

        /**
         * Copies the given places into this adapter's own list and keeps their types and selected
         * flags as given; the argument must be non-null.
         */
        public void setPlaces(List<Place> places) {
            clearPlaces();
            for (Place place : places) {
                this.places.add(place);
                placesByCode.put(place.getCode(), place);
            }
            notifyDataSetChanged();
        }

        /**
         * Asks the loader according to the column type; any other type leaves the list empty. An
         * empty result keeps the current rows unchanged. Each loaded place has its type
         * overwritten with this column's type and is selected only where isSelectableAt allows and
         * autoselect is true. Positions are not assigned here.
         */
        public void loadPlaces(String code, int type, boolean autoselect) {
            List<Place> tmpPlaces = new ArrayList<>();
            switch (type) {
                case Place.PROVINCE:
                    tmpPlaces = loader.getProvinces();
                    break;
                case Place.CITY:
                    tmpPlaces = loader.getCities(code);
                    break;
                case Place.COUNTY:
                    tmpPlaces = loader.getCounties(code);
                    break;
            }
            if (!ListUtil.isEmpty(tmpPlaces)) {
                clearPlaces();
                for (int i = 0; i < tmpPlaces.size(); i++) {
                    Place place = tmpPlaces.get(i);
                    place.setSelected(PlacePicker.isSelectableAt(tmpPlaces, i) && autoselect);
                    place.setType(type);
                    this.places.add(place);
                    placesByCode.put(place.getCode(), place);
                }
                notifyDataSetChanged();
            }
        }

        private void clearPlaces() {
            places.clear();
            placesByCode.clear();
        }

        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false));
        }

        @Override
        public void onBindViewHolder(PlaceViewHolder holder, int position) {
            holder.bind(places.get(position), listener);
        }

        @Override
        public int getItemCount() {
            return places.size();
        }
    }

    /**
     * getPlace is used by loadSelection to resolve the default code.
     */
    public interface PlaceLoader {
        /**
         * 返回省级地址名称
         *
         * @return 省级地址名称列表
         */
        List<Place> getProvinces();

        /**
         * 返回具体省的所下所有市级地址名称
         *
         * @param province 省编码
         * @return 当前省级地址下的所有市
         */
        List<Place> getCities(String province);

        /**
         * 返回具体市的所下所有区县级地址名称
         *
         * @param city 市编码
         * @return 当前市级地址下的所有区县
         */
        List<Place> getCounties(String city);

        /**
         * 根据地址编码获取地址信息
         */
        Place getPlace(String distCode);
    }

    /**
     * A null or empty result means no common province is offered.
     */
    public interface CommonPlaceLoader {
        /**
         * 获取常用的城市选择列表
         *
         * @return 常用的城市
         */
        List<Place> getCommonPlaces();
    }

    /**
     * 选择完成监听器
     */
    public interface OnSelectCompleteListener {

        /**
         * 当选择了区县后调用这个方法
         */
        void onPlacesSelected(Place... places);

        /**
         * 当选择了完整地址的时候，返回当前选择的地址
         */
        void onPlaceSelected(Place place);
    }

    /**
     * Plain mutable Place. A new instance has an empty name, code "-1", type 0 (PROVINCE), no
     * selection and position 0.
     */
    public static class DefaultPlace implements Place {

        protected String shortName = "";

        protected String code = "-1";

        protected int type;

        protected boolean isSelected;

        protected int pos;

        public DefaultPlace() {
        }

        @Override
        public String getName() {
            return shortName;
        }

        @Override
        public void setName(String name) {
            this.shortName = name;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public int getPos() {
            return pos;
        }

    }

    /**
     * The type constants drive loadPlaces, onPlaceClick and row styling. pos must equal the row
     * index in the adapter list because redraws and scrolling go by it, and the selected flag is
     * the only selection state the picker keeps.
     */
    public interface Place extends Serializable {

        int PROVINCE = 0;
        int CITY = 1;
        int COUNTY = 2;
        int FULL_PLACE = 3;

        String getName();

        void setName(String shortName);

        void setType(int type);

        int getType();

        String getCode();

        void setCode(String code);

        void setSelected(boolean selected);

        boolean isSelected();

        void setPos(int pos);

        int getPos();
    }
}
