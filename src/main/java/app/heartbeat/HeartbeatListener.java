package app.heartbeat;

/** A party that registers for heartbeats; HeartbeatController is handed the registered set. */
public interface HeartbeatListener {
}
