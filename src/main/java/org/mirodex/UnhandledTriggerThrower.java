/*
 * StateMachine's default unhandled-trigger action: when fire finds no behaviour for a trigger,
 * this throws an Exception naming the trigger and state.
 */
package org.mirodex;

import org.mirodex.core.delegates.Action2;

final class UnhandledTriggerThrower implements Action2 {
    final StateMachine owner;

    // ctor
    UnhandledTriggerThrower(StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Object state,Object trigger) throws Exception {
        throw new Exception(String.format("NoTransitionsPermitted: trigger %s, state %s", trigger, state));
    }
}
