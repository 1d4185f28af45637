/*
 * Demo lesson level; ZenleRenEvents sends its name as proficiency_level.
 */
package com.cydelix.mobile.android.en.analytics;

public enum ProficiencyLevel {
    BEGINNER, ADVANCED
}
