/*
 * Shows question-and-answer pairs read from the raw resource qa. The resource is a JSON object
 * whose "Q_As" array holds one object per entry, and each entry is turned into a QaItem. Loading
 * runs synchronously in onActivityCreated, and the list is handed to BaseListFragment through
 * setItems. createItemView and bindItem route each item to fillQuestionView and onQuestionClick.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.confirm.QaItem;
import app.util4.CursorUtils;

public class QandAListFragment extends BaseListFragment {

    @Override
    protected void bindItem(Object item, View view) {
        onQuestionClick((QaItem) item, view);
    }

    @Override
    protected View createItemView(Object item, View view) {
        return fillQuestionView((QaItem) item, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ArrayList<QaItem> questions = loadQuestions();
        setItems(questions);
    }

    private ArrayList<QaItem> loadQuestions() {
        ArrayList<QaItem> resultList = new ArrayList<QaItem>();
        InputStream haStream = getResources().openRawResource(R.raw.qa);
        // The reader decodes the resource with the platform default charset.
        BufferedReader bfr = new BufferedReader(new InputStreamReader(haStream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Lines are joined with no separator, and ready() ends the loop once no more input is
            // buffered. A read failure is logged, and parsing goes on with whatever text was read.
            while (bfr.ready()) {
                stringBuilder.append(bfr.readLine());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(bfr);
        }
        // If parsing fails partway, the error is logged and the items added so far are still
        // returned.
        try {
            JSONObject root = new JSONObject(stringBuilder.toString());
            JSONArray jsonArray = root.optJSONArray("Q_As");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                QaItem qaItem = new QaItem(jsonObject);
                if (qaItem != null) {
                    resultList.add(qaItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Reuses the given row view or inflates a new one. For a null item, it returns null instead of
     * a row.
     */
    protected View fillQuestionView(QaItem qaItem, View view) {
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_questions_answers, null);
        }
        TextView questionView = (TextView) view.findViewById(R.id.tv_questions);
        TextView answerView = (TextView) view.findViewById(R.id.tv_answers);
        if (qaItem != null) {
            questionView.setText(qaItem.getQuestion());
            answerView.setText(qaItem.getAnswer());
        } else {
            view = null;
        }
        return view;
    }

    /**
     * Empty hook that bindItem calls for each item; a subclass overrides it to react.
     */
    protected void onQuestionClick(QaItem item, View view) {
        // implement in the subclass
    }

    /**
     * create the view when the dataset is empty.
     * You can override this method to create your preferred empty view or return null for no data view
     *
     * @return an empty view or null
     */
    @Override
    public View createEmptyView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_text_view, null);
    }
}
