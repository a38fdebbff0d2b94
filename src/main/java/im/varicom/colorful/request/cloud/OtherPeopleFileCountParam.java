package im.varicom.colorful.request.cloud;

/**
 * Another role ("targetRid") whose pictures and videos to count, as the current role sees them.
 */
public class OtherPeopleFileCountParam extends CloudDocumentInfoParam {

    public OtherPeopleFileCountParam(String token) {
        super(token);
    }

    public void setTargetRid(long targetRid) {
        put("targetRid", targetRid);
    }

    public void isFriend(boolean friend) {
        put("isFriend", friend);
    }
}
