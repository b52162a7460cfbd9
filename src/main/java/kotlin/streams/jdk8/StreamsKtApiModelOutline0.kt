package kotlin.streams.jdk8

import java.util.StringJoiner
import java.util.concurrent.CompletableFuture
import javax.net.ssl.SNIHostName

/** Outlined calls to platform APIs that callers reach through these static helpers. */
class StreamsKtApiModelOutline0 {
    companion object {
        // The coroutine library's constructor cache is a ClassValue keyed by exception class.
        @JvmStatic
        fun getFromCache(cache: ClassValue<*>, type: Class<*>): Any? = cache.get(type)
        /**
         * With no elements added, toString() returns prefix plus suffix, e.g. "[" and "]" give
         * "[]".
         */
        @JvmStatic
        fun newStringJoiner(delimiter: CharSequence, prefix: CharSequence, suffix: CharSequence) = StringJoiner(delimiter, prefix, suffix)
        @JvmStatic
        fun newCompletableFuture() = CompletableFuture<Any>()
        /**
         * SNIHostName throws IllegalArgumentException for an empty or malformed hostname, so
         * unchecked input can fail here.
         */
        @JvmStatic
        fun newSniHostName(hostname: String) = SNIHostName(hostname)
        @JvmStatic
        fun doNothing() = Unit
    }
}
