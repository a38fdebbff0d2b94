package im.varicom.colorful.av.hls.request;

import com.varicom.api.ApiParams;

/**
 * The fields of a new live room: the role and interest world, title, summary, cover, area and place.
 */
public class CreateRoomParam extends ApiParams {

    public CreateRoomParam(String token) {
        super(token);
    }

    public void setRid(Long rid) {
        put("rid", rid);
    }

    public void setIid(Long iid) {
        put("iid", iid);
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public void setSummary(String summary) {
        put("summary", summary);
    }

    public void setCover(String cover) {
        put("cover", cover);
    }

    public void setAreaId(String areaId) {
        put("areaId", areaId);
    }

    public void setLongitude(double longitude) {
        put("longitude", longitude);
    }

    public void setLatitude(double latitude) {
        put("latitude", latitude);
    }
}
