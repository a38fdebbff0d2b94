/*
 * Stand-in for the maker's API SDK (not served by any registry): the account's own data (nickname,
 * sex, avatar) for the live service.
 */
package com.varicom.api.request;

import com.varicom.api.ApiClient;

public class HLSSelfDataRequest extends ClientParams {

    public HLSSelfDataRequest(ApiClient client) {
        super(client);
    }

    public void setAccountId(String accountId) {
        put("accountId", accountId);
    }

    public void setNickname(String nickname) {
        put("nickname", nickname);
    }

    public void setSex(Integer sex) {
        put("sex", sex);
    }

    public void setImgPath(String imgPath) {
        put("imgPath", imgPath);
    }

    public void setUid(Long uid) {
        put("uid", uid);
    }
}
