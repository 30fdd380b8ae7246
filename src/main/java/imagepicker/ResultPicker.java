package imagepicker;

import android.content.Intent;
import android.util.Pair;

/**
 * 启动另一个界面取结果：createIntent 给 startActivityForResult，parseResult 读回
 * (resultCode, data)，取消或失败时为 null。
 */
public interface ResultPicker<T> {

    Intent createIntent();

    T parseResult(Pair<Integer, Intent> result);
}
