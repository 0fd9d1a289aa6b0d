/*
 * Stand-in for the HTTP logging interceptor library's log level. The library is not served here.
 * Only the member the app calls.
 */
package com.ihsanbal.logging;

/** How much of each call is logged. */
public enum Level {
    /** The request line, and the response status with the time taken. */
    BASIC
}
