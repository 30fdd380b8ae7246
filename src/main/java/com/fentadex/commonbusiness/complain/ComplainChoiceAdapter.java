package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.fentadex.commonbusiness.complain.ComplainChoicesResponse.ComplainChoice;
import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;

/**
 * The complaint reasons as a single-choice list; tapping a row selects it.
 */
class ComplainChoiceAdapter extends BaseListAdapter<ComplainChoice> {

    private int selectedPosition = -1;

    ComplainChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void setDatas(java.util.List<ComplainChoice> newDatas) {
        selectedPosition = -1;
        super.setDatas(newDatas);
    }

    ComplainChoice getSelectedChoice() {
        return selectedPosition >= 0 && selectedPosition < getCount() ? getItem(selectedPosition) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        view.setText(getItem(position).reasonDesc);
        view.setChecked(position == selectedPosition);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
