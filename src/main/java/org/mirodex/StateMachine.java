package org.mirodex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.mirodex.core.delegates.Action1;
import org.mirodex.core.delegates.Action2;
import org.mirodex.core.delegates.Func;
import org.mirodex.core.transitions.Transition;
import org.mirodex.core.triggers.TriggerBehaviour;
import org.mirodex.core.triggers.TriggerWithParameters;

/**
 Finite states machine implementation

 @param TState   The type of the states in the state machine.
 @param TTrigger The type of the triggers in the state machine.
 */
public final class StateMachine<TState, TTrigger> {
    /**
     * Representations are created on first lookup, one per state, keyed by equals and hashCode.
     */
    final Map<TState, StateRepresentation<TState, TTrigger>> stateRepresentations = new HashMap<>();
    /**
     * Triggers registered here have their arguments checked when fired.
     */
    final Map<TTrigger, TriggerWithParameters<TState, TTrigger>> triggerBehaviours = new HashMap<>();
    /** Invoked when the current state has no behaviour for a fired trigger. */
    @SuppressWarnings("WeakerAccess")
    Action2<TState, TTrigger> unhandledTriggerAction = new
            UnhandledTriggerThrower(this);
    /** State accessor function. */
    final Func<TState>
            stateAccessor;
    /** State mutator function. */
    final Action1<TState>
            stateMutator;

    /**
     Construct a state machine with external state storage.


     @param initialState The initial state that the automaton will be placed in.
     */
    public StateMachine(TState initialState) {
        // One holder is shared by the accessor and the mutator, so getState sees every mutator
        // write.
        StateHolder<TState, Object> state = new StateHolder<>();
        state.state = initialState;

        stateAccessor = new StateAccessor(this, state);
        stateMutator = new StateMutator(this, state);
    }

    /**
     The current state.


     @return The current state.
     */
    public TState getState() {
        return stateAccessor.call();
    }

    private StateRepresentation<TState, TTrigger> currentRepresentation() {
        return getRepresentation(getState());
    }

    /**
     * Looking up an unconfigured state adds an empty representation for it.
     */
    private StateRepresentation<TState, TTrigger> getRepresentation(TState state) {
        if (!stateRepresentations.containsKey(state)) {
            StateRepresentation<TState, TTrigger> result = new
                    StateRepresentation<>(state);

            stateRepresentations.put(state, result);
        }

        return stateRepresentations.get(state);
    }

    /**
     Begin configuration of the entry/exit actions and allowed transitions
     when the state machine is in a particular state.

     @param state The state to configure.
     @return An object used to configure the state.
     */
    public StateConfiguration<TState, TTrigger> configure(TState state) throws Exception {
        // Each call returns a new configuration over the same representation, so transitions from
        // repeated calls accumulate.
        return new StateConfiguration<>(
                getRepresentation(state), new EmptyArgsProvider(this));
    }

    /**
     Transition from the current state via the specified trigger.
     The target state is determined by the configuration of the current state.
     Actions associated with leaving the current state and entering the new one
     will be invoked.

     @param trigger The trigger to fire.
     @throws Exception The current state does not allow the trigger.
     */
    public void fire(TTrigger trigger) throws Exception {
        // fire passes no arguments, so registered triggers are checked against an empty array.
        Object[] inboundArgs = new Object[0];

        if (triggerBehaviours.containsKey(trigger)) {
            TriggerWithParameters<TState, TTrigger> triggerWithArgs = triggerBehaviours.get(trigger);
            triggerWithArgs.checkArguments(inboundArgs);
        }

        TriggerBehaviour<TState, TTrigger> transition = null;
        try {
            // If the lookup throws, the unhandled-trigger action runs instead. The default one
            // throws, so fire fails for a trigger the state does not handle.
            transition = currentRepresentation().getTriggerBehaviour(trigger);
        }

        catch (Exception ex) {
            unhandledTriggerAction.invoke(currentRepresentation().state, trigger);
            return;
        }

        // The source is captured before the mutator changes the state.
        TState source = getState();


        try {
            Transition<TState, TTrigger> args = null;
            TState destination = transition.resolveDestination();
            args = new
                    Transition<>(source, destination, trigger);

            // Exit must run before the state changes, because currentRepresentation follows the
            // current state.
            currentRepresentation().exit(args);

            TState newState = args.getDestination();
            // From here on currentRepresentation resolves to the destination, so the entry below
            // runs on the new state.
            stateMutator.accept(newState);

            /* execute final entry action */
            currentRepresentation().enter(args, inboundArgs);
        }

        catch (Exception ex)
        {
            // errors raised while transitioning are passed to the caller
            throw ex;
        }
    }

    /**
     * Returns the current state and permitted actions as a string
     */
    @Override
    public String toString() {
        // Lists only the triggers permitted from the current state.
        List<TTrigger> triggers = currentRepresentation().getPermittedTriggers();

        List<String> strTriggers = new ArrayList<String>();
        for (TTrigger trigger : triggers) {
            strTriggers.add(trigger.toString());
        }

        String formatted = String.format(
                "StateMachine { State = %s, PermittedTriggers = { %s }}",
                getState(),
                StringUtils.join(
                        strTriggers, ", "));

        return formatted;
    }



}
