package unnamed;

import com.obralia.frame.EventType;

/**
 * The event that the screens and FrameService post on the default EventBus.
 */
public class EventMessage {
    public EventType type;

    public EventMessage(EventType type) {
        this.type = type;
    }
}
