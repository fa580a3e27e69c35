package belvinex.categoryappwall.MMSDK.model;

/**
 * One advertised app of a wall's list, as the server sends it.
 */
public class Apps {

    private String id;
    private String appName;
    private String appIcon;
    private String appUrl;

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * The icon's URL.
     */
    public String getAppIcon() {
        return appIcon;
    }

    /**
     * The link opened when the app is tapped.
     */
    public String getAppUrl() {
        return appUrl;
    }
}
