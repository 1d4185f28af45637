package com.cydelix.mobile.android.en.model;

import android.content.Context;

/**
 * The logged-in user as stored in the "userInfo" preferences.
 */
public final class UserAccount {
    private final String nick;

    private UserAccount(String nick) {
        this.nick = nick;
    }

    public static UserAccount get(Context context) {
        return new UserAccount(UserPreferences.getUserNick());
    }

    public String getNick() {
        return nick;
    }
}
