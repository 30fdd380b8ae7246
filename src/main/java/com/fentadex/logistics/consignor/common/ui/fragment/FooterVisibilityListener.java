/*
 * Keeps the add-routine footer attached only while footers are enabled and fewer than five
 * "#"-separated routines exist; canAdd records whether the footer is attached.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

class FooterVisibilityListener implements AddRoutinesFragment.RoutineChangeListener {
    final AddRoutinesFragment owner;

    FooterVisibilityListener(AddRoutinesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRoutineChanged() {
        if (owner.footerEnabled) {
            if (owner.getRoutines() == null
                    || owner.getRoutines().split("#").length < 5) {
                // canAdd prevents a second addFooterView; "a#b#c#d#e" splits into 5 parts, so the
                // footer is removed.
                if (!owner.canAdd) {
                    owner.listView.addFooterView(owner.footerView);
                    owner.canAdd = true;
                }
            } else {
                owner.listView.removeFooterView(owner.footerView);
                owner.canAdd = false;
            }
            owner.listView.invalidate();
        }
    }

}
