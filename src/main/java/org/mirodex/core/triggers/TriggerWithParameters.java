package org.mirodex.core.triggers;

/**
 * A trigger that must be fired with arguments of given types.
 *
 * @param <TState>   The type of the states in the state machine.
 * @param <TTrigger> The type of the triggers in the state machine.
 */
public class TriggerWithParameters<TState, TTrigger> {
    private final TTrigger trigger;
    private final Class<?>[] argumentTypes;

    public TriggerWithParameters(TTrigger trigger, Class<?>... argumentTypes) {
        this.trigger = trigger;
        this.argumentTypes = argumentTypes;
    }

    /**
     * Checks the fired arguments against the expected types.
     *
     * @param args The arguments fired with the trigger.
     * @throws IllegalArgumentException The count or a type does not match.
     */
    public void checkArguments(Object[] args) {
        if (args.length != argumentTypes.length) {
            throw new IllegalArgumentException(trigger + " takes " + argumentTypes.length + " arguments, got " + args.length);
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null && !argumentTypes[i].isInstance(args[i])) {
                throw new IllegalArgumentException(trigger + " argument " + i + " must be " + argumentTypes[i].getName());
            }
        }
    }
}
