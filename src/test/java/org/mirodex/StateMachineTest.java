/*
 * Checks StateMachine's trigger handling. A guarded permit from idle to running fires only once
 * the field open is true, and a trigger with no permit in the current state throws without
 * changing the state. The guard reads open each time start is fired, so flipping the field between
 * fires changes the outcome.
 */
package org.mirodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirodex.core.delegates.Func;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StateMachineTest {
    /**
     * Read by the guard on every fire of start; it is false by default, so the first fire is
     * refused.
     */
    private boolean open;

    @Test
    public void firesPermittedTransitionsAndGuards() throws Exception {
        StateMachine<String, String> machine = new StateMachine<>("idle");
        machine.configure("idle")
                .permitIf("start", "running", new Func<Boolean>() {
                    @Override
                    public Boolean call() {
                        return open;
                    }
                })
                .permit("load", "loading");
        machine.configure("loading").permit("stop", "idle");

        try {
            machine.fire("start");
            fail("a guard that is not met must not transition");
        } catch (Exception expected) {
            assertEquals("idle", machine.getState());
        }
        open = true;
        machine.fire("start");
        assertEquals("running", machine.getState());
        // The string form shows no permitted triggers for running, because only idle and loading
        // were configured.
        assertEquals("StateMachine { State = running, PermittedTriggers = {  }}", machine.toString());

        try {
            machine.fire("stop");
            fail("an unhandled trigger must throw");
        } catch (Exception expected) {
            assertEquals("running", machine.getState());
        }
    }
}
