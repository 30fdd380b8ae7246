package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;

/**
 * 带图标的提示框，同 {@link CommonDialog}.
 */
public class PromptDialog {

    public static class Builder extends CommonDialog.Builder {

        private int iconId;

        public Builder(Context context) {
            super(context);
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @Override
        public CommonDialog create() {
            CommonDialog dialog = super.create();
            if (iconId != 0) {
                dialog.setIcon(iconId);
            }
            return dialog;
        }
    }
}
