/*
 * Lists the current user's insurance policies and opens a detail screen for a chosen one. The
 * activity hosts a single list fragment. The fragment registers a cursor loader on the activity's
 * loader manager that selects policies owned by the user id from AppPrefs, newest update first,
 * and starts a list task on each resume. Delivered rows are converted to a list and handed to the
 * base list's setItems, while bindItem launches ViewInsurancePolicyInfoActivity with the item's id
 * and update time.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.common.ui.fragment.BaseListFragment;

import app.model.AppPrefs;
import app.model.InsurancePolicyItem;
import app.provider.InsurancePolicyDao;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;

import java.util.Calendar;
import java.util.List;

/**
 * 我的保险列表
 */

public class ViewMyInsuranceListActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_my_insurance_list);
        // On recreation the fragment manager restores the existing fragment, so adding only on a
        // fresh start keeps a second copy out of the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new InsuranceListFragment())
                    .commit();
        }
    }

    public static class InsuranceListFragment extends BaseListFragment
            implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {


        /**
         * Starts the detail activity rather than filling views; row views are filled in
         * createItemView.
         */
        @Override
        protected void bindItem(Object t, View convertView) {
            openPolicyInfo((InsurancePolicyItem) t, convertView);
        }

        @Override
        protected View createItemView(Object t, View convertView) {
            return bindItemView((InsurancePolicyItem) t, convertView);
        }

        private final int loaderId = LoaderIds.nextId();

        @Override
        public void onStart() {
            super.onStart();
            // Registers on the activity's loader manager with this fragment as the callbacks; a
            // later onStart with the same id reuses the existing loader.
            getActivity().getSupportLoaderManager().initLoader(loaderId,
                    null, this);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The list task runs on every resume; the shown list changes only when the loader
            // delivers a new cursor.
            loadList();
        }

        private void loadList() {
            new MyInsuranceListTask(this, getActivity()).execute();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_view_my_insurance_list;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.findViewById(R.id.btn_title_left_img).setOnClickListener(this);
            ((TextView) rootView.findViewById(R.id.tv_title)).setText("投保记录");
            return rootView;
        }

        @Override
        public View createEmptyView() {
            // No empty-state view is supplied to the base list.
            return null;
        }

        /**
         * Cached child views for one list row, stored as the row view's tag so a recycled row
         * skips findViewById.
         */
        class ViewHolder {
            TextView insuranceType;
            TextView cargoName;
            TextView assured;
            TextView truckNumber;
            TextView createDate;
        }

        /**
         * Returns null for a null policy. When itemView is null a new row is inflated and its
         * holder attached as the tag; otherwise the holder is read back from the tag, so a
         * recycled view must have been built by this method.
         */
        protected View bindItemView(InsurancePolicyItem policy, View itemView) {
            View container = itemView;
            if (policy == null) {
                return null;
            } else {
                ViewHolder holder = new ViewHolder();

                if (container == null) {
                    container = LayoutInflater.from(getActivity())
                            .inflate(R.layout.list_item_insurance_policy, null);

                    holder.insuranceType = (TextView) container.findViewById(R.id.tv_insurance_type);

                    holder.cargoName = (TextView) container.findViewById(R.id.tv_cargo_name);

                    holder.assured = (TextView) container.findViewById(R.id.tv_assured);

                    holder.truckNumber = (TextView) container.findViewById(R.id.tv_truck_number);

                    holder.createDate = (TextView) container.findViewById(R.id.tv_create_date);
                    container.setTag(holder);
                } else {
                    holder = (ViewHolder) container.getTag();
                }


                holder.insuranceType.setText(policy.getInsuranceType());

                holder.cargoName.setText("货物名称：" + policy.getCargoName());

                holder.truckNumber.setText("车牌号码：" + policy.getPlateNumber());

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(policy.getCreateTime());

                // The displayed date comes from DateTimeHelper applied to the raw create time.
                holder.createDate.setText(DateTimeHelper.getInstance(getActivity())
                        .formatDate(policy.getCreateTime()));

                holder.assured.setText("被保险人：" + policy.getAssured());
            }
            return container;
        }

        protected void openPolicyInfo(final InsurancePolicyItem policy, View v) {

            Intent intent = new Intent();
            // ViewInsurancePolicyInfoActivity reads these two extras, each defaulting to 0.
            intent.putExtra("id", policy.getId());
            intent.putExtra("updateTime", policy.getUpdateTime());
            intent.setClass(getActivity(), ViewInsurancePolicyInfoActivity.class);
            startActivity(intent);
        }

        @Override
        public Loader<Cursor> onCreateLoader(
                int id, Bundle bundle) {
            // The query argument is the user id as a string, and "_update_time DESC" puts the most
            // recently updated policy first.
            return new CursorLoader(getActivity(),
                    InsurancePolicyItem.CONTENT_URI,
                    null, "_owner_id=?", new String[]{AppPrefs.getUserId() + ""}, "_update_time DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            bindCursor(cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            bindCursor(null);
        }

        private void bindCursor(Cursor cursor) {
            // A null or empty cursor does not call setItems, so the previous list stays on screen.
            if (cursor != null && cursor.getCount() > 0) {
                List<InsurancePolicyItem> list = InsurancePolicyDao.getInstance().toList(cursor);
                setItems(list);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_title_left_img:
                    // The back button finishes the host activity, not just the fragment.
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
