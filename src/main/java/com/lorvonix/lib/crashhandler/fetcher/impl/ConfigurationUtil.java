package com.lorvonix.lib.crashhandler.fetcher.impl;

import android.content.res.Configuration;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Names the values of a Configuration by their constants (e.g. "ORIENTATION_PORTRAIT").
 */
class ConfigurationUtil {

    static String getHardKeyboardHidden(int value) {
        return name("HARDKEYBOARDHIDDEN_", value);
    }

    static String getNavigationString(int value) {
        return name("NAVIGATION_", value);
    }

    static String getNavigationHideString(int value) {
        return name("NAVIGATIONHIDDEN_", value);
    }

    static String getOrientationString(int value) {
        return name("ORIENTATION_", value);
    }

    static String getScreenlayout(int value) {
        return name("SCREENLAYOUT_SIZE_", value & Configuration.SCREENLAYOUT_SIZE_MASK) + "+"
                + name("SCREENLAYOUT_LONG_", value & Configuration.SCREENLAYOUT_LONG_MASK);
    }

    static String getTouchScreenString(int value) {
        return name("TOUCHSCREEN_", value);
    }

    static String getUiModeString(int value) {
        return name("UI_MODE_TYPE_", value & Configuration.UI_MODE_TYPE_MASK) + "+"
                + name("UI_MODE_NIGHT_", value & Configuration.UI_MODE_NIGHT_MASK);
    }

    /**
     * The first static int constant of Configuration with the prefix and the value; the number when
     * none has it.
     */
    private static String name(String prefix, int value) {
        for (Field field : Configuration.class.getFields()) {
            if (field.getName().startsWith(prefix) && field.getType() == int.class
                    && Modifier.isStatic(field.getModifiers())) {
                try {
                    if (field.getInt(null) == value) {
                        return field.getName();
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return String.valueOf(value);
    }
}
