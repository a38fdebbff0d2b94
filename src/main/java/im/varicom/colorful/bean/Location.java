package im.varicom.colorful.bean;

/**
 * A place attached to a post, stored in the feed as JSON.
 */
public class Location {

    public double latitude;
    public double longitude;
    public String address;
}
