package org.mirodex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mirodex.core.transitions.Transition;
import org.mirodex.core.triggers.TriggerBehaviour;

/**
 * One state with the behaviours of its triggers.
 *
 * @param <TState>   The type of the states in the state machine.
 * @param <TTrigger> The type of the triggers in the state machine.
 */
public final class StateRepresentation<TState, TTrigger> {
    final TState state;
    final Map<TTrigger, List<TriggerBehaviour<TState, TTrigger>>> behavioursByTrigger = new HashMap<>();

    public StateRepresentation(TState state) {
        this.state = state;
    }

    /**
     * The behaviour of the trigger whose guard is met now.
     *
     * @throws Exception No behaviour of the trigger is permitted in this state.
     */
    public TriggerBehaviour<TState, TTrigger> getTriggerBehaviour(TTrigger trigger) throws Exception {
        List<TriggerBehaviour<TState, TTrigger>> behaviours = behavioursByTrigger.get(trigger);
        if (behaviours != null) {
            for (TriggerBehaviour<TState, TTrigger> behaviour : behaviours) {
                if (behaviour.isGuardConditionMet()) {
                    return behaviour;
                }
            }
        }
        throw new Exception(String.format("No transition of trigger %s is permitted in state %s", trigger, state));
    }

    /** No exit actions can be registered, so leaving the state does nothing. */
    public void exit(Transition<TState, TTrigger> transition) {
    }

    /** No entry actions can be registered, so entering the state does nothing. */
    public void enter(Transition<TState, TTrigger> transition, Object[] entryArgs) {
    }

    /**
     * @return The triggers that have a behaviour whose guard is met now.
     */
    public List<TTrigger> getPermittedTriggers() {
        List<TTrigger> result = new ArrayList<>();
        for (Map.Entry<TTrigger, List<TriggerBehaviour<TState, TTrigger>>> entry : behavioursByTrigger.entrySet()) {
            for (TriggerBehaviour<TState, TTrigger> behaviour : entry.getValue()) {
                if (behaviour.isGuardConditionMet()) {
                    result.add(entry.getKey());
                    break;
                }
            }
        }
        return result;
    }
}
