package im.varicom.colorful.request.cloud;

import com.varicom.api.ApiParams;

/**
 * The role (of the account) whose pictures and videos to count.
 */
public class CloudDocumentInfoParam extends ApiParams {

    public CloudDocumentInfoParam(String token) {
        super(token);
    }

    public void setRoleId(String roleId) {
        put("roleId", roleId);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }
}
