/*
 * A single-method callback, so a method reference such as a list's add can serve as one.
 */
package tasks;

import requests.Request;

/** Runs requests; FailureReporter hands it back each request that failed. */
public interface TaskRunner {
  void handleFailure(Request request);
}
