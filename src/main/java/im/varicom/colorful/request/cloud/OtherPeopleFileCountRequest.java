package im.varicom.colorful.request.cloud;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

/**
 * Counts another role's pictures and videos that the current role may see.
 */
public class OtherPeopleFileCountRequest extends CloudDocumentInfoRequest {

    public OtherPeopleFileCountRequest(OtherPeopleFileCountParam param, ResponseListener<FileCount> listener,
                                       ResponseErrorListener errorListener) {
        super(param, listener, errorListener);
    }

    @Override
    protected String getPath() {
        return "cloud/file/count";
    }
}
