/*
 * Sends GET requests whose JSON replies Gson turns into a caller-given class. buildRequestQueue
 * must run first: it fills one static queue that every instance shares, and until then the queue
 * is null. newGsonRequestWithHeaders wraps each call in a GsonRequest and adds it to that queue.
 * Volley runs parseNetworkResponse on a worker thread. A successful parse reaches deliverResponse,
 * which passes the object to the caller's listener.
 */
package mzh.plantcamera.util.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Queues Gson requests on the queue that buildRequestQueue makes when the application starts.
 */
public class VolleyRequest {
    private static RequestQueue requestQueue;

    public static void buildRequestQueue(Context context) {
        // Uses the application context, so the long-lived queue does not keep an activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static VolleyRequest newInstance() {
        return new VolleyRequest();
    }

    /**
     * Queues a GET with the given headers; the reply body is parsed by Gson into clazz. A reply
     * that is not such JSON, or an HTTP error, goes to the error listener.
     */
    public <T> void newGsonRequestWithHeaders(String url, Class<T> clazz, Response.Listener<T> listener,
                                              Response.ErrorListener errorListener, Map<String, String> headers) {
        requestQueue.add(new GsonRequest<>(url, clazz, headers, listener, errorListener));
    }

    private static class GsonRequest<T> extends Request<T> {
        /**
         * Gson maps JSON keys to field names, so clazz must mirror the reply's keys, as the fields
         * of Weather do.
         */
        private final Gson gson = new Gson();
        private final Class<T> clazz;
        private final Map<String, String> headers;
        private final Response.Listener<T> listener;

        GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.clazz = clazz;
            this.headers = headers;
            this.listener = listener;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // With null headers this falls back to Volley's default, which is an empty map.
            return headers != null ? headers : super.getHeaders();
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the body with the charset named in Content-Type, or with UTF-8 when the
                // reply names none.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                // The cache entry built from the reply headers lets Volley follow the server's
                // caching rules for this URL.
                return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                // Either failure becomes a ParseError, which Volley sends to the error listener
                // instead of calling deliverResponse.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            listener.onResponse(response);
        }
    }
}
