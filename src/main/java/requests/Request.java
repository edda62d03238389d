/*
 * An immutable value naming the URL that FailureReporter passes back to a TaskRunner.
 */
package requests;

/** A request to the URL it names. */
public final class Request {
  public final String url;

  public Request(String url) {
    this.url = url;
  }
}
