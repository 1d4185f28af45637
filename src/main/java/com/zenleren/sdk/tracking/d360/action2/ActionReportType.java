package com.zenleren.sdk.tracking.d360.action2;

/**
 * The steps of an action's life that ActionReporter tracks.
 */
public enum ActionReportType {
    RECEIVED,
    INVALID,
    IGNORED,
    EXECUTED
}
