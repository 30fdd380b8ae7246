/*
 * Lists the drivers contacted for one goods record and lets the user record a driver's quoted
 * price. On resume it clears the list, starts LoadDriversTask to sync the stored contacts with the
 * server, and starts a CursorLoader over GoodsCallContact.CONTENT_URI; GoodsDao turns each loaded
 * cursor into GoodsCallContact items. A row's join button opens a price dialog through
 * JoinDriverClickListener. PriceConfirmClickListener parses the price and calls submitPrice, and
 * SubmitPriceTask then dismisses priceDialog and marks the matching entry in contacts. The goods,
 * contacts and priceDialog fields are shared with these helper classes in the same package.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.BaseListFragment;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableImageView;

import app.model.AppPrefs;
import app.model.Goods2;
import app.model.GoodsCallContact;
import app.provider.GoodsDao;
import app.region.CityRepository;
import app.adapter.TruckSearchAdapter;
import app.util4.AppDirs;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;

import java.util.ArrayList;
import java.util.List;

public class CallGoodsDriversFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks{
    private final String callGoodsTag = "call_goods_drivers";
    /**
     * Items shown in the list. updateContacts replaces them when a non-empty cursor arrives, and
     * SubmitPriceTask edits them in place after a successful price post.
     */
    List contacts = new ArrayList();
    /**
     * Goods record taken from the "goods" argument, read again on each resume. It supplies the
     * price dialog title and the goods id that SubmitPriceTask posts.
     */
    Goods2 goods;
    /**
     * The most recently built price dialog. PriceDialogCancelListener dismisses it, and
     * SubmitPriceTask dismisses it on success.
     */
    Dialog priceDialog;

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // This loader only produces cursors, so the cast holds; updateContacts does the work.
        handleLoadResult(loader, (Cursor) o);
    }


    @Override
    protected void bindItem(Object item, View view) {
        bindItem((GoodsCallContact)item,view);
    }

    @Override
    protected View createItemView(Object item, View convertView) {
        // buildItemView both builds and binds each row, so the typed bindItem overload is left
        // empty.
        return buildItemView((GoodsCallContact) item, convertView);
    }

    @Override
    public View createEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_image_view,null);
        ((ImageView)view.findViewById(R.id.img_empty)).setImageResource(R.drawable.img_empty_contact_list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * One id per fragment instance, used with the activity's loader manager.
     */
    private final int loaderId = LoaderIds.nextId();

    @Override
    public void onResume() {
        super.onResume();
        goods = (Goods2) getArguments().getSerializable("goods");
        // Clearing the list and showing it empty first keeps rows from an earlier visit off screen
        // while new data loads.
        contacts.clear();
        setItems(contacts);
        // The server sync runs as a separate task, and only the loader's cursor fills the list.
        loadDrivers(goods);
        // initLoader reuses an existing loader with this id, so repeated resumes do not create new
        // loaders.
        getActivity().getSupportLoaderManager().initLoader(loaderId,null,this);
    }



    private void loadDrivers(Goods2 goods){
        new LoadDriversTask(this, getActivity(), goods).execute();
    }

    /**
     * When a convertView is given, the ViewHolder kept in its tag is reused; otherwise the row is
     * inflated and its child views are cached.
     */
    protected View buildItemView(GoodsCallContact item, View view) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_call_goods_contact_list, null);
            holder = new ViewHolder();
            holder.authView = view.findViewById(R.id.img_auth);
            holder.avatarView = (LoadableImageView) view.findViewById(R.id.img);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.distanceView = (TextView) view.findViewById(R.id.tv_distance);
            holder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
            holder.cityView = (TextView) view.findViewById(R.id.tv_current_city);
            holder.joinButton = (Button) view.findViewById(R.id.btn_join);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null) {
            holder.avatarView.setUrl("");
            holder.avatarView.setUrl(AppDirs.joinPath(item.getPicture()));
            holder.nameView.setText(item.getDriverNickName());
            // A city code of 0 means there is no known city; CityRepository resolves any other
            // code to a name.
            if(item.getCity() == 0){
                holder.cityView.setText("当前城市:未知");
            }else{
                CityRepository cityRepository = CityRepository.getInstance(getActivity());
                holder.cityView.setText("当前城市:" + cityRepository.getCityName(item.getCity()));
            }
            holder.timeView.setText(DateTimeHelper.getInstance(getActivity()).formatTimeAgo(item.getUpdateTime()));
            // Coordinates of exactly 0,0 count as missing, both for the contact here and for the
            // saved location below.
            if(item.getLat() == 0d && item.getLon() == 0d){
                holder.distanceView.setText("暂无位置信息");
            }else{
                double[] location = AppPrefs.getLocation();
                if((location[0] == 0.0 && location[1] == 0d) || (item.getLon() == 0d && item.getLat() == 0d)){
                    holder.distanceView.setText("距离未知");
                }else{
                    // The distance is compared in metres. 850.7 shows as 850M, and 2500 shows as
                    // 2KM because the int cast truncates the division.
                    double distance = TruckSearchAdapter.getDistance(location[1],location[0],item.getLat(),item.getLon());
                        if(distance < 1000){
                            String str = String.format("距我%1$dM",(int)distance);
                            holder.distanceView.setText(str);
                        }else{
                            String str = String.format("距我%1$dKM",(int)(distance/1000));
                            holder.distanceView.setText(str);
                        }
                }
            }
            // The phone number is shown in parentheses only when one exists; otherwise the field
            // is collapsed.
            if(!TextUtils.isEmpty(item.getTelephone())){
                holder.phoneView.setText("(" + item.getTelephone() + ")");
                holder.phoneView.setVisibility(View.VISIBLE);
            }else{
                holder.phoneView.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            if(item.getAvatarAuthenticate() == 1){
                holder.authView.setVisibility(View.VISIBLE);
            }else{
                holder.authView.setVisibility(View.INVISIBLE);
            }
            // A joined contact gets a disabled button. Otherwise the contact is stored in the
            // button's tag for JoinDriverClickListener and the button is re-enabled, because a
            // recycled row may have been disabled.
            if(item.getInMyCar() == 1){
                holder.joinButton.setText("已加入");
                holder.joinButton.setEnabled(false);
            }else{
                holder.joinButton.setText("加入车库");
                holder.joinButton.setTag(item);
                holder.joinButton.setOnClickListener(new JoinDriverClickListener(this));
                holder.joinButton.setEnabled(true);
            }

        }
        return view;
    }

    class ViewHolder {
        LoadableImageView avatarView;
        TextView nameView;
        TextView distanceView;
        TextView phoneView;
        TextView cityView;
        Button joinButton;
        TextView timeView;
        View authView;
    }


    /**
     * Builds a new dialog on every call and stores it in priceDialog; a null item does nothing.
     */
    void showPriceDialog(GoodsCallContact item){
        if(item != null){
            priceDialog = new Dialog(getActivity());
            // requestFeature must come before setContentView, which is called last.
            priceDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            priceDialog.getWindow().setBackgroundDrawableResource(R.drawable.translucent_background);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_single_input,null);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            CityRepository cityRepository = CityRepository.getInstance(getActivity());
            // The title joins the goods' start and end city names with dashes.
            title.setText(cityRepository.getCityName(goods.getStart()) + "----" + cityRepository.getCityName(goods.getEnd()));
            EditText input = (EditText) view.findViewById(R.id.et_input);
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            input.setHint("记录司机报价(元)，以供参考");
            // Input is limited to 7 characters made of digits and a decimal point.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            input.invalidate();
            input.setGravity(Gravity.CENTER);
            Button confirm = (Button) view.findViewById(R.id.btn_ok);
            confirm.setText(getString(R.string.save));
            Button cancel = (Button) view.findViewById(R.id.btn_cancel);
            cancel.setText(getString(R.string.cancel));
            confirm.setOnClickListener(new PriceConfirmClickListener(this, input, item));
            cancel.setOnClickListener(new PriceDialogCancelListener(this));
            priceDialog.setContentView(view);
            priceDialog.show();
        }
    }

    /**
     * Posts the price in the background; the UI changes happen when SubmitPriceTask handles its
     * result.
     */
    void submitPrice(int price,GoodsCallContact item){
        new SubmitPriceTask(this,getActivity(),price,item).execute();
    }

    protected void bindItem(GoodsCallContact item, View v){
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Loads all stored contacts, newest update time first.
        return new CursorLoader(getActivity(), GoodsCallContact.CONTENT_URI, null, null,null, "_update_time DESC ");
    }

    public void handleLoadResult(Loader loader,Cursor cursor) {
        updateContacts(cursor);
    }

    private void updateContacts(Cursor cursor){
        // A null or empty cursor keeps the current list, so the items are reset to the earlier
        // contacts.
        if(cursor != null &&cursor.getCount() > 0){
            contacts = GoodsDao.getInstance().toRecordList(cursor);
        }
        setItems(contacts);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Passing null leaves contacts as they are and only resets the adapter items.
        updateContacts((Cursor)null);
    }

}
