/*
 * Converts any throwable from a request chain into an ApiError with a numeric code and a
 * user-facing string resource. HttpException keeps its HTTP status as the code.
 * ExceptionHandler.ApiException, raised by ApiClient's envelope checks, keeps its own code and
 * message. Parse, connection, host-lookup and unrecognised failures get the 1000-range ErrorCodes.
 */
package app.network;

import android.net.ParseException;

import androidx.annotation.Nullable;

import com.melnoren.app.MspcApplication;
import com.melnoren.app.R;
import com.melnoren.app.common.tools.utils.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ExceptionHandler {

    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_NOT_FOUND = 404;

    public static final int HTTP_TIMEOUT = 408;

    public static final int HTTP_SERVER_ERROR = 500;
    public static final int HTTP_BAD_GATEWAY = 502;
    public static final int HTTP_UNAVAILABLE = 503;
    public static final int HTTP_GATEWAY_TIMEOUT = 504;


    /**
     * Thrown by ApiClient when a BaseBean result is rejected. The message is not passed to the
     * superclass, so Throwable.getMessage() returns null; read the message field instead.
     */
    public static class ApiException extends RuntimeException {

        public final int code;
        public final String message;

        public ApiException(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }


    public static class ErrorCodes {

        public static final int ERROR_UNCAUGHT = 1000;

        public static final int ERROR_JSON_PARSE = 1001;

        public static final int ERROR_NETWORK_TIMEOUT = 1002;

        public static final int ERROR_UNKNOWN_HOST = 1003;

    }

    /**
     * A checked wrapper that toApiError returns rather than throws, with the original throwable
     * kept as its cause.
     */
    public static class ApiError extends Exception {

        public int code;
        public String message;

        public ApiError(Throwable cause, int code) {
            super(cause);
            this.code = code;
            message = "";
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Nullable
        @Override
        public String getMessage() {
            // Returns this class's own field, which starts as "" and is filled by every branch of
            // toApiError.
            return message;
        }
    }

    /**
     * e must be non-null, because its stack trace is printed before any type check.
     */
    public static ApiError toApiError(Throwable e) {
        ApiError error;
        e.printStackTrace();
        if(e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            error = new ApiError(e, httpException.code());
            // Example: 504 and 408 both get the network-error text, 500, 502 and 503 share the
            // server-error text, and 429 falls to the generic HTTP text; the status itself stays
            // as the code in every case.
            switch (error.getCode()) {
                case HTTP_UNAUTHORIZED:
                    error.setMessage(MspcApplication.getInstance().getString(R.string.exception_un_authorized));
                    break;
                case HTTP_FORBIDDEN:
                    error.setMessage(MspcApplication.getInstance().getString(R.string.exception_server_forbidden));
                    break;
                case HTTP_GATEWAY_TIMEOUT:
                case HTTP_TIMEOUT:
                    error.setMessage(MspcApplication.getInstance().getString(R.string.common_toast_message_network_error));
                    break;

                case HTTP_NOT_FOUND:
                    error.setMessage(MspcApplication.getInstance().getString(R.string.exception_not_found));
                    break;
                case HTTP_SERVER_ERROR:
                case HTTP_BAD_GATEWAY:
                case HTTP_UNAVAILABLE:
                    error.setMessage(MspcApplication.getInstance().getString(R.string.exception_internal_server_error));
                    break;
                default:
                    error.setMessage(MspcApplication.getInstance().getString(R.string.exception_not_catched_http));
                    break;
            }
        } else if(e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // The server's result value becomes the code unchanged, for example -1 or 0 from
            // ApiClient.request.
            error = new ApiError(e, exception.code);
            error.setMessage(exception.message);
        } else if (e instanceof com.alibaba.fastjson.JSONException
                || e instanceof ParseException) {
            error = new ApiError(e, ErrorCodes.ERROR_JSON_PARSE);
            error.setMessage(MspcApplication.getInstance().getString(R.string.exception_json_parse));
        } else if(e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            // Refused connections and socket timeouts share code 1002 and the same network-error
            // text used for HTTP 408 and 504.
            error = new ApiError(e, ErrorCodes.ERROR_NETWORK_TIMEOUT);
            error.setMessage(MspcApplication.getInstance().getString(R.string.common_toast_message_network_error));
        } else if(e instanceof UnknownHostException) {
            error = new ApiError(e, ErrorCodes.ERROR_UNKNOWN_HOST);
            error.setMessage(MspcApplication.getInstance().getString(R.string.exception_unknown_host));
        } else {
            error = new ApiError(e, ErrorCodes.ERROR_UNCAUGHT);
            error.setMessage(MspcApplication.getInstance().getString(R.string.exception_not_catched));
            // Only unrecognised throwables are also written to the verbose log.
            Logger.verbose("--Requesterror--"+e);
        }
        return error;
    }

}
