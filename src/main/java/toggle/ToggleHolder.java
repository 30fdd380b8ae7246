package toggle;

import android.view.View;
import android.widget.CompoundButton;

import com.fentadex.logistics.consignor.R;

import holder.BaseViewHolder;
import holder.Creators;
import holder.HolderCreator;

/**
 * An on/off switch with its label.
 */
public class ToggleHolder extends BaseViewHolder {

    public static final HolderCreator<ToggleHolder> CREATOR = new Creators.LayoutCreator<ToggleHolder>(
            ToggleHolder.class, R.layout.layout_toggle);

    private final CompoundButton button;

    protected ToggleHolder(View view) {
        super(view);
        button = (CompoundButton) view;
    }

    public void setLabel(CharSequence label) {
        button.setText(label);
    }

    public void setChecked(boolean checked) {
        button.setChecked(checked);
    }

    public boolean isChecked() {
        return button.isChecked();
    }
}
