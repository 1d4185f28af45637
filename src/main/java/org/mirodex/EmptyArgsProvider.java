/*
 * StateMachine.configure passes a fresh one as each StateConfiguration's lookup.
 */
package org.mirodex;

import org.mirodex.core.delegates.Lookup;

final class EmptyArgsProvider implements Lookup
{
    final StateMachine owner;

    // ctor
    EmptyArgsProvider(StateMachine owner)
    {
        this.owner = owner;
    }
}
