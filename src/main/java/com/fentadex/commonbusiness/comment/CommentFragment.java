package com.fentadex.commonbusiness.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.ui.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment form: a score (good 5, normal 3, bad 1), the tags the provider offers, and a text.
 * Submitting hands all three to the provider.
 */
public class CommentFragment extends Fragment {

    private CommentProvider commentProvider;
    private RadioGroup scoreGroup;
    private FlowLayout tagLayout;
    private EditText commentInput;

    public void setCommentProvider(CommentProvider commentProvider) {
        this.commentProvider = commentProvider;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        scoreGroup = (RadioGroup) view.findViewById(R.id.rg_comment_score);
        tagLayout = (FlowLayout) view.findViewById(R.id.flow_comment_tags);
        commentInput = (EditText) view.findViewById(R.id.et_comment);
        if (commentProvider != null) {
            commentProvider.setupTip((TextView) view.findViewById(R.id.tv_comment_tip));
            commentProvider.setupInputHint(commentInput);
            List<CommentTag> tags = commentProvider.getTags();
            if (tags != null) {
                for (CommentTag tag : tags) {
                    CheckBox box = new CheckBox(getActivity());
                    box.setText(tag.name);
                    box.setTag(tag);
                    tagLayout.addView(box);
                }
            }
        }
        view.findViewById(R.id.btn_comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private int getScore() {
        int checkedId = scoreGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_comment_good) {
            return 5;
        } else if (checkedId == R.id.rb_comment_normal) {
            return 3;
        } else if (checkedId == R.id.rb_comment_bad) {
            return 1;
        }
        return 0;
    }

    private void submit() {
        int score = getScore();
        if (score == 0) {
            Toast.makeText(getActivity(), "请选择评价", Toast.LENGTH_SHORT).show();
            return;
        }
        List<CommentEntry> items = new ArrayList<>();
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View child = tagLayout.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                CommentTag tag = (CommentTag) child.getTag();
                items.add(new CommentEntry(tag.name, tag.type));
            }
        }
        if (commentProvider != null) {
            commentProvider.onSubmit(commentInput.getText().toString().trim(), score, items);
        }
    }
}
