/*
 * Builds a URL-encoded parameter string, appends it to the URL for a GET or writes it as the body
 * for a POST, then reads the whole reply as UTF-8 and parses it as a JSON object. Every failure,
 * including a null params list, comes back as null.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.adapter;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends a GET (params as a query) or a POST (params form-encoded) and parses the reply as a
 * JSONObject; null when the request or the parsing fails.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            // Only the exact string "POST" posts; any other method, "post" included, sends a GET.
            boolean post = "POST".equals(method);
            if (!post && query.length() > 0) {
                // Uses & when the URL already has a query, so "a?x=1" plus p=2 gives "a?x=1&p=2".
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read may take up to 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For an error status getInputStream throws, so the caller gets null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            } finally {
                connection.disconnect();
            }
            // The reply must be a JSON object; an array or plain text also yields null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
