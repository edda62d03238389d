// Stand-in for the mobile ad SDK's initialization callback (the SDK is not served here).
package adstatus;

public interface InitializationListener {
    void onInitializationComplete(InitStatus initializationStatus);
}
