package com.welnetra.base.task.loop;

import java.util.Comparator;

/**
 * A message comparator ordering messages by their {@link LoopMessage#when}
 *
 */
class MessageTimeComparator implements Comparator {

    final PumpMessageLoop loop;

    MessageTimeComparator(PumpMessageLoop parent) {
        loop = parent;
    }

    /**
     * Compares the dispatch times of two messages.
     */
    public int compareByWhen(LoopMessage m1, LoopMessage m2) {
        long when = m1.when;
        long when2 = m2.when;
        // Equal times compare as 0, so messages due at the same uptime are not kept in posting
        // order by the priority queue.
        if (when == when2) {
            return 0;
        }
        // Compared explicitly; subtracting the longs and casting to int could overflow or truncate
        // the sign.
        return ( when < when2) ? -1 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByWhen((LoopMessage) o1, (LoopMessage) o2);
    }
}
