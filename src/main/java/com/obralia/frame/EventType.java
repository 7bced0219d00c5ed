package com.obralia.frame;

/**
 * What an EventMessage on the default EventBus asks for: UPDATEFRAME after the stored frames
 * changed, REFRESHFRAME for a one-off frame fetch, STOP and RESTART for the frame poll.
 */
public enum EventType {
    UPDATEFRAME,
    REFRESHFRAME,
    STOP,
    RESTART
}
