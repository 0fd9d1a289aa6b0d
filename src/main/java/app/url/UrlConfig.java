package app.url;

/**
 * The path segment that a signed URL (ApiRequest.getFullUrl) puts after the path; the gateway here takes the
 * plain path, so it is empty.
 */
public class UrlConfig {
    public static String getPathSegment() {
        return "";
    }
}
