package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

/**
 * Which side of a {@link TitleBar} a button is on.
 */
public interface TitleBarPosition {

    enum Position {
        LEFT, RIGHT
    }
}
