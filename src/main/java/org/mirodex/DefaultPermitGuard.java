/*
 * Guard that permit attaches to unconditional transitions; call returns true, so they always pass.
 */
package org.mirodex;

import org.mirodex.core.delegates.Func;

final class DefaultPermitGuard implements Func {
    final StateConfiguration owner;

    // ctor
    DefaultPermitGuard(StateConfiguration owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return true;
    }



}
