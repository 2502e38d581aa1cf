/*
 * Holds one promoted app's display name, target link and icon link, filled by
 * AppListLoader.parseApps from the application_name, application_link and icon_link keys.
 */
package music.missyouphotoframe.com.SplashExit.model;

public class AppInfo {
    private String name;
    private String link;
    private String iconLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
