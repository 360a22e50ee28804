/*
 * An Event that also carries a next state and a return value, which it exposes through getters and
 * prints as text.
 */
package com.welnetra.base.events;

public final class LoopEvent extends Event {
    private final int nextState;
    private final int returnValue;
    private boolean async=false;

    public LoopEvent(Object event, int nextState, int rv) {
        super(event);
        this.nextState=nextState;
        this.returnValue=rv;
    }

    public int getNextState(){
        return this.nextState;
    }

    public int getReturnValue(){
        return this.returnValue;
    }

    public boolean isAsync(){
        return this.async;
    }

    @Override
    public String toString() {
        // For nextState 3 and rv 0, this gives LoopEvent{"nextState":3,"rv":0}.
        return "LoopEvent{" +
                "\"nextState\":" + nextState +
                ",\"rv\":" + returnValue +
                "}";
    }
}
