package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;

import java.util.List;

import model.DriverListItem;
import truck.TruckTypes;

/**
 * Rows of the truck search: driver, plate, truck; the free-call button posts a VoipEvent with the
 * driver's number on the EventBus.
 */
public class DriverListAdapter extends BaseAdapter {

    /** A row's free-call button was tapped. */
    public static class VoipEvent {
        private final String phoneNumber;

        VoipEvent(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    private final Context context;
    private List<DriverListItem> drivers;

    public DriverListAdapter(Context context, List<DriverListItem> drivers) {
        this.context = context;
        this.drivers = drivers;
    }

    public void setData(List<DriverListItem> drivers) {
        this.drivers = drivers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public DriverListItem getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return drivers.get(position).getUserId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_find_truck_driver, parent, false);
        }
        final DriverListItem driver = drivers.get(position);
        ((TextView) view.findViewById(R.id.tv_driver_name)).setText(driver.getContact() + "  " + driver.getNumber());
        ((TextView) view.findViewById(R.id.tv_driver_truck)).setText(TruckTypes.getName(driver.getTruckType())
                + "  " + driver.getTruckLength() + "米  " + driver.getTruckLoad() + "吨");
        view.findViewById(R.id.btn_free_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new VoipEvent(driver.getTelephone()));
            }
        });
        return view;
    }
}
