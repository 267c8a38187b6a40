/*
 * Plain JUnit tests of EventCenter. An event reaches only the observers registered for it.
 * Registering or unregistering during a dispatch takes effect only after that dispatch ends.
 */
package in.co.selnevo.chatbubblesdemo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventCenterTest {
    final EventCenter center = new EventCenter();
    final List<String> calls = new ArrayList<String>();

    /**
     * Records the observer name, the event id and the first argument, e.g. "a1x"; each dispatch
     * must pass at least one argument.
     */
    EventCenter.EventObserver observer(final String name) {
        return new EventCenter.EventObserver() {
            @Override
            public void onEvent(int event, Object... args) {
                calls.add(name + event + args[0]);
            }
        };
    }

    @Test
    public void dispatchReachesOnlyTheObserversOfThatEvent() {
        center.register(observer("a"), 1);
        center.register(observer("b"), 2);
        center.dispatch(1, "x");
        // b is registered for event 2, so it gets nothing.
        assertEquals("[a1x]", calls.toString());
    }

    @Test
    public void changesMadeDuringADispatchTakeEffectWhenItEnds() {
        final EventCenter.EventObserver gone = observer("gone");
        final EventCenter.EventObserver late = observer("late");
        final EventCenter.EventObserver later = observer("later");
        // While handling event 1, this observer unregisters itself and gone and registers late and
        // later.
        center.register(new EventCenter.EventObserver() {
            @Override
            public void onEvent(int event, Object... args) {
                calls.add("first");
                center.unregister(this, 1);
                center.unregister(gone, 1);
                center.register(late, 1);
                center.register(later, 1);
            }
        }, 1);
        center.register(gone, 1);
        center.dispatch(1, "x");
        // gone still receives the dispatch in progress, and late and later do not.
        assertEquals("[first, gone1x]", calls.toString());
        center.dispatch(1, "y");
        // On the next dispatch, first and gone are gone, and late and later run in registration
        // order.
        assertEquals("[first, gone1x, late1y, later1y]", calls.toString());
    }
}
