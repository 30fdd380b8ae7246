package com.lorvonix.lib.im.commonword;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row of text per quick phrase.
 */
public class WordsAdapter extends ArrayAdapter<String> {

    public WordsAdapter(Context context, String[] words) {
        super(context, android.R.layout.simple_list_item_1, words);
    }
}
