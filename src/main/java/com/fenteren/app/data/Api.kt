/*
 * Sends blocking JSON requests to baseUrl + path with HttpURLConnection, using Gson both ways.
 * get, send and call are inline and reified so that Gson gets the full generic target type;
 * request does the transfer and error mapping. Any non-2xx status becomes an IOException carrying
 * the backend's "error" text or the status code.
 */
package com.fenteren.app.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The backend client: JSON over HTTP to one base URL. Failures throw IOException with the backend's message. */
object Api {
    /** A setting: the system property "fenteren.baseUrl", else the loopback default. */
    var baseUrl: String = System.getProperty("fenteren.baseUrl") ?: "http://127.0.0.1:8080/"
    /**
     * When non-null, every request carries it as "Authorization: Bearer <token>". When null,
     * requests are sent without credentials.
     */
    var token: String? = null
    val gson = Gson()

    inline fun <reified T> get(path: String): T = call("GET", path, null)

    /**
     * The default empty map serializes to "{}", so a POST or other send always has a JSON body and
     * Content-Type even when the caller gives no fields.
     */
    inline fun <reified T> send(path: String, body: Any = emptyMap<String, Any>(), method: String = "POST"): T =
        call(method, path, body)

    /**
     * The anonymous TypeToken subclass keeps the reified type, so a target like List<Match>
     * decodes to matches rather than raw maps.
     */
    inline fun <reified T> call(method: String, path: String, body: Any?): T =
        gson.fromJson(request(method, path, body), object : TypeToken<T>() {}.type)

    fun request(method: String, path: String, body: Any?): String {
        val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            // The body is Gson JSON encoded with Kotlin's default UTF-8 and written before the
            // response code is read, because reading the response code sends the request.
            conn.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
        }
        val ok = conn.responseCode in 200..299
        // Success reads inputStream and failure reads errorStream. A null stream gives an empty
        // string rather than a crash.
        val text = (if (ok) conn.inputStream else conn.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
        if (!ok) {
            // Reads the "error" field of a JSON error body. A non-JSON body, a missing field or a
            // non-string value all give null, which falls back to a message such as "Request
            // failed (500)".
            val error = runCatching { gson.fromJson(text, Map::class.java)["error"] as String? }.getOrNull()
            throw IOException(error ?: "Request failed (${conn.responseCode})")
        }
        return text
    }
}
