/*
 * Stand-in for the maker's message protocol library (not served by any registry): the frames that the
 * message server answers with; the app reads only their JSON body.
 */
package com.varicom.metallica.protocol;

import org.json.JSONObject;

public final class MetallicaMessage {

    private MetallicaMessage() {
    }

    /** One frame from the message server. */
    public static class Message {

        private final JSONObject bodyJson;

        public Message(JSONObject bodyJson) {
            this.bodyJson = bodyJson;
        }

        public JSONObject getBodyJson() {
            return bodyJson;
        }
    }
}
