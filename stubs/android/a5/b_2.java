/*
 * Stand-in for the HTTP logging interceptor library's log level, under the name ApiClient uses
 * (a5.b_2). The library is not served here. Only the member the app calls.
 */
package a5;

/** How much of each call is logged. */
public enum b_2 {
    /** The request line, and the response status with the time taken. */
    BASIC
}
