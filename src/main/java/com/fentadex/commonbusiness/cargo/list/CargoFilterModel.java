package com.fentadex.commonbusiness.cargo.list;

/**
 * A list's current filters, read from its host screen. Setting the host registers the owning
 * presenter for the host's filter changes.
 */
public class CargoFilterModel {
    private final CargoFilterHost.FilterChangeListener listener;
    private CargoFilterHost host;

    public CargoFilterModel(CargoFilterHost.FilterChangeListener listener) {
        this.listener = listener;
    }

    public void setFilterHost(CargoFilterHost host) {
        this.host = host;
        host.setFilterChangeListener(listener);
    }

    /** -1 (any) until a host is set. */
    public int getTruckType() {
        return host == null ? -1 : host.getTruckType();
    }

    /** -1 (any) until a host is set. */
    public float getTruckLength() {
        return host == null ? -1f : host.getTruckLength();
    }
}
