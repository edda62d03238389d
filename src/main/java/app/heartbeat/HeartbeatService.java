package app.heartbeat;

/** Tells which heartbeats are due for an SDK. */
public interface HeartbeatService {
  /** 4 when the SDK's and the global heartbeat are due, 3 only the global, 2 only the SDK's, 1 none. */
  int checkLevel(String sdk);
}
