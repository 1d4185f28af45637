/*
 * Reads the state from the StateHolder shared with StateMutator, so getState sees each value the
 * mutator writes.
 */
package org.mirodex;

import org.mirodex.core.delegates.Func;

final class StateAccessor implements Func {
    final StateMachine owner;

    private final StateHolder holder;

    // ctor
    StateAccessor(StateMachine owner, StateHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public Object call() {
        return holder.state;
    }
}
