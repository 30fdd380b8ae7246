package com.fentadex.commonbusiness.comment;

import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * What the host screen gives the comment form: the tags to offer, the tip and hint texts, and
 * where the finished comment goes.
 */
public interface CommentProvider {

    List<CommentTag> getTags();

    void setupTip(TextView textView);

    void setupInputHint(EditText editText);

    void onSubmit(String comment, int score, List<CommentEntry> itemList);
}
