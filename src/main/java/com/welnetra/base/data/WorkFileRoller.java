/*
 * Runs the DO_ROLL step on the executor: the subclass hook runs first, then the sink is closed and
 * the work file moved to the stash, then ROLL_COMPLETE is posted with 0.
 */
package com.welnetra.base.data;

import com.welnetra.base.events.LoopEvent;

/*package*/ class WorkFileRoller implements Runnable {

    final RollingFileStore store;

    WorkFileRoller(RollingFileStore store) {
        this.store = store;
    }

    @Override
    public void run() {


        store.onWorkFileRoll();

        store.stash();

        // go on with the roll complete state
        store.postLooperEvent(new LoopEvent(store, store.STATE_ROLL_COMPLETE, 0));
    }
}
