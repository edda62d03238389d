// Stand-in for the mobile ad SDK's initialization status (the SDK is not served here).
package adstatus;

import java.util.Map;

public class InitStatus {
    private final Map<String, AdapterState> adapterStates;

    public InitStatus(Map<String, AdapterState> adapterStates) {
        this.adapterStates = adapterStates;
    }

    public Map<String, AdapterState> getAdapterStates() {
        return adapterStates;
    }
}
