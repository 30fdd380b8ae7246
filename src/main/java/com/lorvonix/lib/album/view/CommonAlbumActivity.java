package com.lorvonix.lib.album.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorvonix.lib.commonbusiness.ymmbase.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Album picker: picks up to maxCount pictures from the phone's gallery and returns their file
 * paths under "result_data". With a next activity (e.g. a crop screen) it hands the first file to
 * it ("result_data", a list of File, plus the next extras) and returns what that screen returns.
 */
public abstract class CommonAlbumActivity extends Activity {

    private static final String EXTRA_MAX_COUNT = "max_count";
    private static final String EXTRA_NEXT_ACTIVITY = "next_activity";
    private static final String EXTRA_NEXT_EXTRAS = "next_extras";
    private static final String RESULT_DATA = "result_data";
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_NEXT = 2;

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        if (savedInstanceState == null) {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            if (maxCount > 1) {
                gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(gallery, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEXT) {
            setResult(resultCode, data);
            finish();
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<File> files = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && files.size() < maxCount; i++) {
                addFile(files, clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addFile(files, data.getData());
        }
        if (files.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String next = getIntent().getStringExtra(EXTRA_NEXT_ACTIVITY);
        if (next != null) {
            Intent intent = new Intent().setClassName(this, next);
            Bundle extras = getIntent().getBundleExtra(EXTRA_NEXT_EXTRAS);
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra(RESULT_DATA, new ArrayList<>(files.subList(0, 1)));
            startActivityForResult(intent, REQUEST_NEXT);
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        setResult(RESULT_OK, new Intent().putExtra(RESULT_DATA, paths));
        finish();
    }

    /**
     * A file Uri is used as it is; other pictures are copied into the app's picture folder.
     */
    private void addFile(ArrayList<File> files, Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            files.add(new File(uri.getPath()));
            return;
        }
        File copy = new File(StorageUtil.getPictureDir(), "album_" + System.currentTimeMillis() + "_" + files.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            files.add(copy);
        } catch (IOException e) {
            // a picture that cannot be read is left out
        }
    }

    public static class Builder {
        private Context context;
        private Class<? extends Activity> targetActivity;
        private int maxCount = 1;
        private String nextActivity;
        private Bundle nextExtras;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder targetActivity(Class<? extends Activity> targetActivity) {
            this.targetActivity = targetActivity;
            return this;
        }

        public Builder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder nextActivity(String nextActivity) {
            this.nextActivity = nextActivity;
            return this;
        }

        public Builder nextExtras(Bundle nextExtras) {
            this.nextExtras = nextExtras;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(context, targetActivity);
            intent.putExtra(EXTRA_MAX_COUNT, maxCount);
            if (nextActivity != null) {
                intent.putExtra(EXTRA_NEXT_ACTIVITY, nextActivity);
            }
            if (nextExtras != null) {
                intent.putExtra(EXTRA_NEXT_EXTRAS, nextExtras);
            }
            return intent;
        }
    }
}
