package com.zenleren.sdk;

/**
 * Exposes the launcher icon id as a public constant.
 */
public final class IconIds {

    public static final int iconId = R.mipmap.ic_launcher;
}
