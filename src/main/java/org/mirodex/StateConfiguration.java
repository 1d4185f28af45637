package org.mirodex;

import java.util.ArrayList;

import org.mirodex.core.delegates.Func;
import org.mirodex.core.delegates.Lookup;
import org.mirodex.core.transitions.TransitioningTriggerBehaviour;
import org.mirodex.core.triggers.TriggerBehaviour;
import org.mirodex.core.validation.Ensure;

/**
 Used to configure state machine states.

 @param TState   The type of the states in the state machine.
 @param TTrigger The type of the triggers in the state machine.
 */
public final class StateConfiguration<TState, TTrigger> {
    final Func<Boolean> alwaysTrue = new AlwaysTrueGuard(this);
    final StateRepresentation<TState, TTrigger> representation;
    final Lookup<TState, StateRepresentation<TState, TTrigger>>
            lookup;

    /**
     Construct a configuration for a state.


     @param representation The representation of the state to configure.
     @param lookup         Lookup of state representations.
     */
    public StateConfiguration(StateRepresentation<TState, TTrigger> representation, Lookup<TState,
            StateRepresentation<TState, TTrigger>>
                                      lookup
            ) throws Exception {
        this.representation = Ensure.notNull(representation, "representation");
        this.lookup = Ensure.notNull(lookup, "lookup");
    }

    /**
     Accept the specified trigger and transition to the destination state.


     @param trigger          The accepted trigger.
     @param destinationState The state that the trigger will cause a transition to.
     @return An object used to configure the destination state.
     */
    public StateConfiguration<TState, TTrigger> permit(TTrigger trigger, TState destinationState
    ) throws Exception {
        // A transition back to the configured state is rejected. A null destination throws
        // NullPointerException from equals.
        ensureNotSelfTransition(destinationState);

        // The default guard always returns true, so this transition is unconditional.
        return addTransition(trigger, destinationState, new DefaultPermitGuard(this));
    }

    /**
     Accept the specified trigger and transition to the destination state by evaluation of the provided func.

     @param trigger          The accepted trigger.
     @param destinationState The state that the trigger will cause a transition to.
     @param func             A function that must evaluate to true in order to permit the state transition.
     @return An object used to configure the destination state.
     */
    public StateConfiguration<TState, TTrigger> permitIf(TTrigger trigger, TState destinationState,
                                                         Func<Boolean> func) throws Exception {
        ensureNotSelfTransition(destinationState);

        // func is stored with the transition as its guard.
        return addTransition(trigger, destinationState, func);
    }

    private void ensureNotSelfTransition(TState destinationState) throws Exception {
        if (destinationState.equals(representation.state)) {
            throw new Exception("SelfTransitionsEitherIgnoredOrReentrant");
        }
    }

    private StateConfiguration<TState, TTrigger> addTransition(TTrigger trigger, TState
            destinationState,
                                                               Func<Boolean> func) throws Exception {
        Ensure.notNull(func, "guard");

        StateRepresentation<TState, TTrigger> target = representation;
        TriggerBehaviour behaviour = new TransitioningTriggerBehaviour<>(trigger, destinationState, func);
        // The first behaviour for a trigger creates its list. Later calls append, so repeated
        // permits for one trigger all stay registered.
        if (!target.behavioursByTrigger.containsKey(behaviour.getTrigger())) {
            ArrayList list = new ArrayList<>();
            target.behavioursByTrigger.put((TTrigger) behaviour.getTrigger(), list);
        }
        target.behavioursByTrigger.get(behaviour.getTrigger()).add(behaviour);

        // Returns this configuration, so chained calls keep configuring the same state.
        return this;
    }



}
