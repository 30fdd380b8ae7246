/*
 * Edits the registration screen's ID number field from a custom keyboard: keys append, delete
 * drops the last character, clear empties it, and OK does nothing.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.InputIdNumberKeyboard;

class IdNumberKeyboardListener implements InputIdNumberKeyboard.KeyboardListener
{
    final RegisterThirdActivity activity;

    IdNumberKeyboardListener(RegisterThirdActivity a)
    {
        activity = a;
    }

    @Override
    public void onOk()
    {
    }

    @Override
    public void onKeyPressed(String key)
    {
        // Each key goes at the end of the text, whatever the cursor position; for example "12"
        // plus "X" gives "12X".
        String oldStr = activity.personalIdEdit.getText().toString();
        String newStr = oldStr + key;
        activity.personalIdEdit.setText(newStr);
    }

    @Override
    public void onDelete()
    {
        String oldStr = activity.personalIdEdit.getText().toString();
        // A length of 0 or 1 both give empty text, so substring never gets a negative end index.
        if (oldStr.length() <= 1)
        {
            activity.personalIdEdit.setText("");
        }
        else
        {
            String newStr = oldStr.substring(0, oldStr.length() - 1);
            activity.personalIdEdit.setText(newStr);
        }
    }

    @Override
    public void onClear()
    {
        activity.personalIdEdit.setText("");
    }
}
