/*
 * Guard whose call always returns true; StateConfiguration builds one for its alwaysTrue field.
 */
package org.mirodex;

import org.mirodex.core.delegates.Func;

final class AlwaysTrueGuard implements Func {
    final StateConfiguration owner;

    // ctor
    AlwaysTrueGuard(StateConfiguration owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return true;
    }
}
