package pair

/** The data of two replies taken together. */
data class ResponsePair<A, B>(val first: A, val second: B)
