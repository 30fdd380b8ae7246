/*
 * Shows a list of preset phrases and reports the tapped phrase to a listener. The constructors
 * only inflate the layout; nothing appears until showWords looks up the ListView, sets the adapter
 * and wires the click handler. The listener is read at click time, so setOnWordClickListener may
 * be called before or after showWords.
 */
package com.lorvonix.lib.im.commonword;

import com.fentadex.logistics.consignor.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;


public class CommonWordsMenu extends RelativeLayout {

    protected ListView listView;
    private OnWordClickListener wordClickListener;
    private String[] words;

    public CommonWordsMenu(Context context) {
        super(context);
        initView(context);
    }

    public CommonWordsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonWordsMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.menu_common_word, this);
    }

    /**
     * Calling it again replaces the adapter and click handler with ones for the new array. Clicked
     * positions index the array directly, so the adapter must list the words in the same order.
     */
    public void showWords(Context context, String[] words) {
        this.words = words;
        listView = (ListView) findViewById(R.id.listview);
        WordsAdapter wordsAdapter = new WordsAdapter(context, words);
        listView.setAdapter(wordsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps made before a listener is set do nothing.
                String content = words[position];
                if (wordClickListener != null)
                    wordClickListener.onWordClick(content);
            }
        });
    }

    public void setOnWordClickListener(OnWordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    public interface OnWordClickListener {
        public void onWordClick(String word);
    }
}
