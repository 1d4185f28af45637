/*
 * Writes a new state into the shared StateHolder; StateMachine.fire calls it between the exit and
 * entry actions.
 */
package org.mirodex;

import org.mirodex.core.delegates.Action1;

final class StateMutator implements Action1 {
    final StateMachine owner;

    private final StateHolder holder;

    // ctor
    StateMutator(StateMachine owner, StateHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void accept(Object state) {
        holder.state = state;
    }
}
