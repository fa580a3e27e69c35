package belvinex.categoryappwall.MMSDK.model;

import java.util.List;

/**
 * The server's reply to a wall's list request.
 */
public class AllAppResponse {

    private List<Apps> apps;

    public List<Apps> getApps() {
        return apps;
    }
}
