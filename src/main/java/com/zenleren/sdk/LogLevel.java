/*
 * Orders log severities from 0 to 4; D360Logger drops messages ranked above its severity.
 */
package com.zenleren.sdk;

public enum LogLevel {
    NONE(0),
    ERROR(1),
    WARNING(2),
    INFO(3),
    DEBUG(4);

    private int level;

    LogLevel(int level){
        this.level = level;
    }

    public final int getLevel(){
        return this.level;
    }
}
