package im.varicom.colorful.request;

import com.google.gson.reflect.TypeToken;
import com.varicom.api.ApiParams;
import com.varicom.api.ApiRequest;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

import java.util.List;

/**
 * A list that the choosing screens load from the API: the role's contacts or its clubs.
 */
public class ListRequest<T> extends ApiRequest<List<T>> {

    private final String path;

    public ListRequest(String path, ApiParams params, Class<T> itemType, ResponseListener<List<T>> listener,
                       ResponseErrorListener errorListener) {
        super(params, listener, errorListener, TypeToken.getParameterized(List.class, itemType).getType());
        this.path = path;
    }

    @Override
    protected String getPath() {
        return path;
    }
}
