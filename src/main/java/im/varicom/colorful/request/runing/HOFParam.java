package im.varicom.colorful.request.runing;

import com.varicom.api.ApiParams;

/**
 * The hall-of-fame request's fields: the interest world, the role, and the page sent as "type".
 */
public class HOFParam extends ApiParams {

    public HOFParam(String token) {
        super(token);
    }

    public void setIid(String iid) {
        put("iid", iid);
    }

    public void setRid(String rid) {
        put("rid", rid);
    }

    public void setType(String type) {
        put("type", type);
    }
}
