/*
 * Sends the counting parameters to the API path "cloud/document/info" and has the reply parsed
 * into a FileCount.
 */
package im.varicom.colorful.request.cloud;

import com.varicom.api.ApiParams;
import com.varicom.api.ApiRequest;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

/**
 * Counts the role's pictures and videos.
 */
public class CloudDocumentInfoRequest extends ApiRequest<FileCount> {

    public CloudDocumentInfoRequest(CloudDocumentInfoParam param, ResponseListener<FileCount> listener,
                                    ResponseErrorListener errorListener) {
        super(param, listener, errorListener, FileCount.class);
    }

    /**
     * Subclasses change only this path and keep the constructor's FileCount parsing.
     */
    @Override
    protected String getPath() {
        return "cloud/document/info";
    }
}
