package com.lorvonix.lib.crashhandler;

/**
 * Which items a report holds: ABUNDANT for a crash (its scene and the app's surroundings), FULL
 * for a report without a crash scene.
 */
public enum ReportFormPolicy {
    FULL, ABUNDANT
}
