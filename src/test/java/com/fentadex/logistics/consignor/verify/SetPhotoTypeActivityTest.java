package com.fentadex.logistics.consignor.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.verify.data.PictureItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Setting the type of each verification photo, as the licence step opens it with its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPhotoTypeActivityTest {

    @Test
    public void setsATypeForEachPhotoAndRemovesOne() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("file:///photos/a.jpg", "file:///photos/b.jpg", "file:///photos/c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPhotoTypeActivity.class)
                .putStringArrayListExtra("arg_urls", urls);
        SetPhotoTypeActivity screen = open(intent);
        // the first photo is selected at start
        tag(screen, "营业执照");
        select(screen, 1);
        tag(screen, "门头照片");
        select(screen, 2);
        screen.findViewById(R.id.btn_remove_pic).performClick();
        // back on the first photo its type shows checked
        select(screen, 0);
        assertTrue(((CheckBox) tagView(screen, "营业执照")).isChecked());
        assertFalse(((CheckBox) tagView(screen, "门头照片")).isChecked());

        screen.findViewById(R.id.rl_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<PictureItem> result = shadowOf(screen).getResultIntent()
                .getParcelableArrayListExtra(SetPhotoTypeActivity.RETURN_DATA_PICTURES_EXTRA);
        assertEquals(2, result.size());
        assertEquals("file:///photos/a.jpg", result.get(0).picUrl);
        assertEquals(4, result.get(0).picType);
        assertEquals("file:///photos/b.jpg", result.get(1).picUrl);
        assertEquals(6, result.get(1).picType);
    }

    @Test
    public void cancelKeepsThePhotosAsTheyWere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPhotoTypeActivity.class)
                .putStringArrayListExtra("arg_urls", new ArrayList<>(Arrays.asList("file:///photos/a.jpg")));
        SetPhotoTypeActivity screen = open(intent);
        tag(screen, "营业执照");
        screen.findViewById(R.id.rl_left).performClick();
        assertTrue(screen.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }

    static SetPhotoTypeActivity open(Intent intent) {
        SetPhotoTypeActivity screen = Robolectric.buildActivity(SetPhotoTypeActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** Taps the type tag of the name. */
    static void tag(SetPhotoTypeActivity screen, String name) {
        tagView(screen, name).performClick();
        settle();
    }

    private static View tagView(SetPhotoTypeActivity screen, String name) {
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.tag_types);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (name.equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                return tags.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + name);
    }

    /** Taps the photo at the position of the strip. */
    private static void select(SetPhotoTypeActivity screen, int position) {
        RecyclerView strip = (RecyclerView) screen.findViewById(R.id.image_picker);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
