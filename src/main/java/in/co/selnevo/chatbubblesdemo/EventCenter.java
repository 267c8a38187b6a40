/*
 * Process-wide publish/subscribe hub keyed by integer event ids. Observers register per event, and
 * dispatch calls each registered observer's onEvent in registration order, all under a lock on the
 * listener map. Registrations and removals requested while a dispatch is running are queued. They
 * are applied once the outermost dispatch returns, removals first, so the list being iterated is
 * not changed mid-loop.
 */
package in.co.selnevo.chatbubblesdemo;

import java.util.ArrayList;
import java.util.HashMap;

public class EventCenter {
	/**
	 * Maps an event id to its observers; each entry must implement EventObserver, because dispatch
	 * casts it.
	 */
	private final HashMap<Integer, ArrayList<Object>> listeners = new HashMap<Integer, ArrayList<Object>>();
    private final ArrayList<Object[]> pendingRemoves = new ArrayList<Object[]>();
    private final ArrayList<Object[]> pendingAdds = new ArrayList<Object[]>();
    /**
     * Number of dispatch calls currently running; nonzero makes register and unregister defer. An
     * observer may dispatch again from onEvent on the same thread, since the lock is reentrant, so
     * this can exceed 1.
     */
    private int dispatchDepth = 0;
    private static volatile EventCenter instance = null;

    public interface EventObserver {

        void onEvent(int event, Object... args);
    }
    
    /**
     * Double-checked lazy singleton; the volatile field lets other threads see the fully
     * constructed instance.
     */
    public static EventCenter getInstance() {
        EventCenter localInstance = instance;
        if (localInstance == null) {
            synchronized (EventCenter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new EventCenter();
                }
            }
        }
        return localInstance;
    }
    
    public void dispatch(int event, Object... args) {        
        synchronized (listeners) {
            dispatchDepth++;
            ArrayList<Object> list = listeners.get(event);
            if (list != null) {
                for (Object object : list) {
                    ((EventObserver) object).onEvent(event, args);
                }
            }
            dispatchDepth--;
            // Only the outermost dispatch drains the queues. For example, when an observer
            // dispatches again, depth is still 1 after the inner call, so the inner call skips
            // this block.
            if (dispatchDepth == 0) {
                if (!pendingRemoves.isEmpty()) {
                    for (Object[] pending : pendingRemoves) {
                        // Depth is 0 here, so these calls apply directly instead of queueing
                        // again; each pending array holds the event at index 0 and the observer at
                        // index 1.
                        unregister(pending[1], (Integer) pending[0]);
                    }
                    pendingRemoves.clear();
                }
                if (!pendingAdds.isEmpty()) {
                    for (Object[] pending : pendingAdds) {
                        // Removals are applied before additions, so an observer both removed and
                        // added during one dispatch ends up registered.
                        register(pending[1], (Integer) pending[0]);
                    }
                    pendingAdds.clear();
                }
            }
        }
    }    

    public void register(Object object, int event) {
        synchronized (listeners) {            
            if (dispatchDepth != 0) {
                pendingAdds.add(new Object[]{event, object});               
            } else {
            	
                ArrayList<Object> list = listeners.get(event);
                if (list == null) {
                    list = new ArrayList<Object>();
                    listeners.put(event, list);
                }
                // Registering the same observer twice for one event has no further effect (the
                // check uses equals).
                if (!list.contains(object)) {
                    list.add(object);                    
                }
            }               
        }
    }

    public void unregister(Object object, int event) {
        synchronized (listeners) {
            
            if (dispatchDepth != 0) {
                pendingRemoves.add(new Object[]{event, object});                               
            } else {
            	
                ArrayList<Object> list = listeners.get(event);
                if (list == null) {                	
                    return;
                }
                list.remove(object);
                // Empty lists are dropped, so dispatch gets null for events nobody listens to.
                if (list.size() == 0) {
                    listeners.remove(event);                    
                }
            }                        
        }
    }
}
