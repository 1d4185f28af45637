/*
 * Upgrade callback that TrainerItemDatabase hands to the database opener; each upgrade
 * notification clears the login sync state.
 */
package com.cydelix.mobile.android.en.database;

import com.cydelix.mobile.android.en.model.LoginManager;

final class DatabaseOpenListener implements DatabaseUpgradeListener {
	final TrainerItemDatabase database;

	DatabaseOpenListener(TrainerItemDatabase database) {
		this.database = database;
	}

	@Override
	public final void onDatabaseUpgraded() {
        LoginManager.clearSyncState();
	}

}
