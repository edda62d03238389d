package app.reporting;

import tasks.TaskRunner;

import requests.Request;

/** Hands the request back to the task runner when a failure occurs. */
public final class FailureReporter {
  public final TaskRunner dispatcher;
  public final Request request;

  /**
   * The exception itself is not passed on; the runner receives only the original request.
   */
  public void onFailure(Exception failure) {
    dispatcher.handleFailure(request);
  }

  public FailureReporter(TaskRunner dispatcher, Request request) {
    this.dispatcher = dispatcher;
    this.request = request;
  }
}
