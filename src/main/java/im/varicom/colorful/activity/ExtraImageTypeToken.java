package im.varicom.colorful.activity;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * The type of the picker's original-image map.
 */
class ExtraImageTypeToken extends TypeToken<LinkedHashMap<Long, String>> {

    final ChatActivity activity;

    ExtraImageTypeToken(ChatActivity activity) {
        this.activity = activity;
    }
}
