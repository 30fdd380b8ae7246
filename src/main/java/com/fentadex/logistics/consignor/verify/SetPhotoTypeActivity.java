/*
 * Lets the user assign a photo type to each image in a set and returns the typed list to the
 * caller. loadData turns the URLs passed by start(), or, when there are none, a serialized image
 * list under "result_data", into PictureItems with the default type and gives them to the
 * horizontal picker. Selecting a picture moves the arrow, previews the image and checks its
 * current type tag. Tapping a tag writes that type onto the selected item, and the remove button
 * drops the item. Confirm returns the list with RESULT_OK, while cancel goes through back
 * navigation and sets no result.
 */
package com.fentadex.logistics.consignor.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.TagLayout;
import com.fentadex.logistics.consignor.verify.widgets.HorizontalImagePicker;
import com.fentadex.logistics.verify.data.PictureItem;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;
import com.lorvonix.lib.loader.ImageLoader;

import image.ImageData;
import picture.PictureType;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置照片分类
 * 此界面点取消不会改变原有照片
 */
public class SetPhotoTypeActivity extends CommonActivity implements View.OnClickListener, HorizontalImagePicker.SelectObserver {

    /**
     * 结果返回值
     */
    public static final String RETURN_DATA_PICTURES_EXTRA = "return_data_pictures";

    /**
     * 参数值
     */
    private static final String ARG_URLS_EXTRA = "arg_urls";

    XwTitlebar titlebar;

    HorizontalImagePicker pictureePicker;

    ImageView previewImage;

    View arrowPopup;

    View removeButton;

    TagLayout tagLayout;

    /**
     * The list returned on confirm. It is built in loadData and shrinks when the remove button is
     * used.
     */
    ArrayList<PictureItem> pictures;

    /**
     * Type names from resources, in the same order as the tags, so a tag index maps directly to an
     * entry.
     */
    String[] photoTypes;

    /**
     * The caller receives the result in onActivityResult under RETURN_DATA_PICTURES_EXTRA with the
     * same requestCode.
     */
    public static void start(Activity host, int requestCode, ArrayList<String> imageUrls) {
        Intent starter = new Intent(host, SetPhotoTypeActivity.class);
        starter.putStringArrayListExtra(ARG_URLS_EXTRA, imageUrls);
        host.startActivityForResult(starter, requestCode);
    }

    public static void start(Fragment host, int requestCode, ArrayList<String> imageUrls) {
        Intent starter = new Intent(host.getActivity(), SetPhotoTypeActivity.class);
        starter.putStringArrayListExtra(ARG_URLS_EXTRA, imageUrls);
        host.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_photo_type);

        initViews();

        loadData();

    }

    private void initViews() {
        titlebar = findViewById(R.id.xwtitle);
        titlebar.setTitle("添加分类");

        titlebar.setLeftText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titlebar.setLeftTextColor(R.color.textColorThirdary);

        titlebar.setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });


        pictureePicker = findViewById(R.id.image_picker);
        pictureePicker.setSelectObserver(this);
        // Any horizontal scroll hides the arrow, because its x offset was computed for the
        // selected item's old on-screen position; the next selection shows it again.
        pictureePicker.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0) {
                    arrowPopup.setVisibility(View.INVISIBLE);
                }
            }
        });

        previewImage = findViewById(R.id.iv_add);
        arrowPopup = findViewById(R.id.arrow_popup_black);

        removeButton = findViewById(R.id.btn_remove_pic);
        removeButton.setOnClickListener(this);

        tagLayout = (TagLayout) findViewById(R.id.tag_types);
        tagLayout.setToggleState(true);
        // Single choice, so a picture carries at most one checked type at a time.
        tagLayout.setAllowMutiChosen(false);
        tagLayout.setOnItemClickListener(new TagLayout.OnItemClickListener() {
            @Override
            public void onTagClick(int index, TextView tagView) {
                // The index comes from tags that loadData set from photoTypes, so it lines up with
                // this array. Nothing changes when no picture is selected.
                String tag = photoTypes[index];
                PictureItem selected = pictureePicker.getSelected();
                if (selected != null) {
                    selected.picType = PictureType.fromName(tag);
                }
            }
        });
        tagLayout.setColorStateList(getResources().getColorStateList(R.color.colorlist_tag_text_black_theme));
        tagLayout.setTagBackgroundRes(R.drawable.bg_photo_type_tags);
    }

    private void returnResult() {
        Intent data = new Intent();
        // Returns every remaining item with the type it has now; items never tagged keep
        // PictureType.DEFAULT.
        data.putParcelableArrayListExtra(RETURN_DATA_PICTURES_EXTRA, pictures);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void loadData() {
        pictures = new ArrayList<>();

        Intent intent = getIntent();
        ArrayList<String> urls = getIntent().getStringArrayListExtra(ARG_URLS_EXTRA);
        List<ImageData.Item> images = (List<ImageData.Item>) (intent.getExtras() == null ? null : intent.getExtras().getSerializable("result_data"));

        // URLs take precedence, and the serialized list is read only when the URL list is null or
        // empty. If both are missing, a toast appears, and confirm would return an empty list.
        if (ListUtil.isNotEmpty(urls)) {
            int size = urls.size();
            for (int i = 0; i < size; i++) {
                PictureItem item = new PictureItem();
                item.picType = PictureType.DEFAULT;
                item.picUrl = urls.get(i);
                pictures.add(item);
            }
            pictureePicker.setPictures(pictures);

            // The first picture is previewed immediately; size is at least 1 in this branch, so
            // index 0 exists.
            ImageLoader.with(this)
                    .load(pictures.get(0).picUrl)
                    .into(previewImage);

        } else if (ListUtil.isNotEmpty(images)) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                PictureItem item = new PictureItem();
                item.picType = PictureType.DEFAULT;
                item.picUrl = images.get(i).getImageUrl();
                pictures.add(item);
            }
            pictureePicker.setPictures(pictures);
            ImageLoader.with(this)
                    .load(pictures.get(0).picUrl)
                    .into(previewImage);
        } else {
            ToastUtil.showToast(this, "没有图片");
        }
        // Tags are filled in every branch, even when there are no pictures.
        photoTypes = getResources().getStringArray(R.array.photo_types);
        tagLayout.setTags(Arrays.asList(photoTypes));
    }

    @Override
    public void onClick(View v) {
        // Only removeButton registers this listener, so any click here removes the selected
        // picture, from the strip and from the list that is returned.
        pictures.remove(pictureePicker.getSelected());
        pictureePicker.removeSelected();
    }

    @Override
    public void onPictureSelected(PictureItem picture) {
        arrowPopup.setVisibility(View.VISIBLE);
        // Centers the arrow under the selected view. For example, a position of 300 with a
        // 40-px-wide arrow gives translationX 280. A position of 0 leaves the previous translation
        // unchanged.
        float position = pictureePicker.getSelectViewPosition();
        if (position != 0) {
            position = position - arrowPopup.getWidth() / 2;
            ViewCompat.setTranslationX(arrowPopup, position);
        }

        ImageLoader.with(this)
                .load(picture.picUrl)
                .into(previewImage);

        PictureItem selected = pictureePicker.getSelected();
        if (selected != null) {
            // Syncs the tag row with the type stored on the item. A type without a name clears all
            // checks; otherwise the matching tag is checked.
            String tag = PictureType.nameOf(selected.picType);
            if (TextUtils.isEmpty(tag)) {
                tagLayout.clearChecked();
            } else {
                tagLayout.checkTag(tag);
            }
        }
    }
}
