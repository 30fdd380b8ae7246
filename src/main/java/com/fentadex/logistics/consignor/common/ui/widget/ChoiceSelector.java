/*
 * Turns a TextView into a single-choice field backed by a list dialog. A tap on the bound view
 * opens the dialog through TextViewClickListener. A tap on a row goes through
 * ChoiceItemClickListener, which writes selectedIndex, calls the listener and refreshes the text.
 * Both helpers read and write the package-private fields here. refreshText dereferences textView,
 * so bindTextView must come before setItems or setSelectedIndex.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSelector{
    TextView textView;
    Dialog dialog;
    OnIndexSelectedListener listener;
    private ListView listView;
    private ArrayAdapter adapter;
    private View.OnClickListener clickListener=new TextViewClickListener(this);
    private Context context;
    private List items=new ArrayList();
    /**
     * Starts at 0, so once items arrive the first one shows as chosen. An index outside the list
     * shows the not-selected text instead.
     */
    int selectedIndex=0;

    public ChoiceSelector(Context context){
        this.context=context;
        setupDialog();
    }

    private void setupDialog(){
        dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adapter=new ArrayAdapter(context,R.layout.list_common_text,items);
        final View view=LayoutInflater.from(context).inflate(R.layout.layout_common_choice,null);
        listView=(ListView) view.findViewById(R.id.common_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChoiceItemClickListener(this));
        // With cancelable off, the back key and outside taps leave the dialog open; only a row
        // pick closes it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
    }

    protected void refreshText(){
        if (selectedIndex>=0&&selectedIndex<items.size()){
            // Items are cast to String, so the list may hold only strings.
            String strings=(String) items.get(selectedIndex);
            textView.setText(strings.toString()+"    ");
        } else{
            textView.setText(context.getString(R.string.not_selected)+"    ");
        }
    }

    public void setSelectListener(OnIndexSelectedListener listener){
        this.listener=listener;
    }

    public void bindTextView(TextView textView){
        this.textView=textView;
        this.textView.setOnClickListener(clickListener);
        refreshText();
    }

    public void setItems(List items){
        this.items=items;
        // A new adapter is built because the old one still wraps the previous list object.
        this.adapter=new ArrayAdapter(context,R.layout.list_common_text,this.items);
        listView.setAdapter(adapter);
        listView.invalidate();
        refreshText();
    }

    /**
     * Does not call the listener; only a pick in the dialog does.
     */
    public void setSelectedIndex(int index){
        this.selectedIndex=index;
        refreshText();
    }

    public String getSelectedItem(){
        return selectedIndex>=0&&selectedIndex<items.size()?(String) items.get(selectedIndex):null;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }
}
