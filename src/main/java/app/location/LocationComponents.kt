/*
 * Lets a Location be destructured into latitude and longitude, in that order.
 */
package app.location

import android.location.Location

operator fun Location.component1(): Double {
    return this.latitude;
}


operator fun Location.component2(): Double {
    return this.longitude;
}
