/*
 * Uploads a saved crash archive as a multipart/form-data POST on the IO dispatcher.
 * sendCrashPostRequest skips a report whose name matches the last one sent, then opens the
 * connection through setupHttpConnection. It writes the parts in order: writeMetadata sends a JSON
 * part filled from the crash_metadata preferences by getCrashInfo, writeAttachment streams the zip
 * from the crash archive directory, and finalizeRequest closes the body. Only an HTTP 200 reply
 * clears the crash info, records the file name as sent and removes its stored metadata. Any
 * exception just disconnects and logs.
 */
package com.vc.utils

import android.content.Context
import android.util.Log
import com.vc.data.preference.CrashInfoPreferencesManager
import com.vc.model.VCEngine
import com.vc.utils.file.AppFilesHelper
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URI
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object SilentCrashSender {



    /**
     * Holds the metadata strings for the JSON part; any of them may be null, and writeMetadata
     * then sends an empty string.
     */
    private class CrashInfoEntry(
        var deviceName: String? = null,
        var androidVersion: String? = null,
        var exception: String? = null,
        var version: String? = null
    )

    private const val APPLICATION_NAME = "Example Client Android"
    const val PROPERTY_URL_KEY = "client_crash_feedback_url"
    const val DEFAULT_URL = "https://crashreports.example/handlers/client-crash-feedback.php"
    /**
     * Each part starts with "--" followed by this boundary, and the body ends with "--", the
     * boundary, then "--".
     */
    private const val BOUNDARY = "*****"
    private const val LINE_END = "\r\n"
    private const val POST = "POST"
    /**
     * Chunk size in bytes used when copying the zip into the request.
     */
    private const val BUFFER_SIZE = 1024
    private const val TAG = "SilentCrashSender"

    fun sendCrashPostRequest(context: Context, crashFileName: String, url: String) {
        // A new scope is made for each call, so the upload runs on the IO pool and the caller
        // returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            val crashInfoPreferencesManager = CrashInfoPreferencesManager(context)
            val lastSentCrashReportName = crashInfoPreferencesManager.lastSentCrashReportName
            // Duplicate guard: a file with the same name as the last confirmed upload is not sent
            // again.
            if (crashFileName == lastSentCrashReportName) {
                Log.i("crashReportTag", "crashFileName == crashInfoPreferencesManager.lastSentCrashReportName")
                return@launch
            }
            // An empty URL means nothing is sent; this check runs after the duplicate guard.
            if (url.isEmpty()) return@launch
            var connection: HttpURLConnection? = null
            try {
                connection = setupHttpConnection(url)
                // The metadata is null when no stored entry exists for this file; the JSON part is
                // still written, with empty values.
                val crashInfoEntry = getCrashInfo(context, crashFileName)

                // use closes the stream even if a write fails; the call order defines the body
                // layout: metadata, then attachment, then terminator.
                DataOutputStream(connection.outputStream).use {
                    writeMetadata(it, crashInfoEntry)
                    writeAttachment(it, crashFileName)
                    finalizeRequest(it)
                }

                // Reading responseCode sends the request and waits for the reply; any code other
                // than 200, including other 2xx codes, leaves the file unmarked and its data in
                // place.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    //  Report sent successfully
                    VCEngine.instance().getCrashHelper().clearCrashInfo(context, true)

                    // Recording the name makes any later call with this file name return early.
                    crashInfoPreferencesManager.putLastSentCrashReportName(crashFileName)

                    crashInfoPreferencesManager.removeCrashMetadata(context, crashFileName)
                }
                connection.disconnect()

            } catch (ex: Exception) {
                // Failures in connecting, parsing the stored JSON or writing are only logged, and
                // nothing is recorded as sent.
                connection?.disconnect()
                Log.i(TAG, "Connection error = " + ex.message)
            }
        }
    }

    @Throws(IOException::class)
    private fun setupHttpConnection(url: String): HttpURLConnection {
        // URI parsing throws on a malformed url; sendCrashPostRequest catches that exception.
        val link = URI(url).toURL()
        val connection = link.openConnection() as HttpURLConnection
        connection.requestMethod = POST
        // doOutput must be true for the connection to provide a request body stream.
        connection.doOutput = true
        // The boundary given here must match the delimiters written by writeMetadata,
        // writeAttachment and finalizeRequest.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$BOUNDARY")
        return connection
    }

    @Throws(IOException::class)
    private fun writeMetadata(output: DataOutputStream, crashInfoEntry: CrashInfoEntry?) {
        // Each part header is the boundary line, the disposition, the content type, then a blank
        // line before the body.
        output.writeBytes("--$BOUNDARY$LINE_END")
        output.writeBytes("Content-Disposition: form-data; name=\"metadata\"$LINE_END")
        output.writeBytes("Content-Type: application/json$LINE_END")
        output.writeBytes(LINE_END)
        val metadata = JSONObject()
        metadata.put("application_name", APPLICATION_NAME)
        // Missing fields become empty strings, so the JSON always carries all five keys.
        metadata.put("version", crashInfoEntry?.version ?: "")
        metadata.put("device_name", crashInfoEntry?.deviceName ?: "")
        metadata.put("android_version", crashInfoEntry?.androidVersion ?: "")
        metadata.put("EXCEPTION", crashInfoEntry?.exception ?: "")
        output.writeBytes(metadata.toString() + LINE_END)
    }

    @Throws(IOException::class)
    private fun writeAttachment(output: DataOutputStream, crashZipFileName: String) {
        val zipFile = File(AppFilesHelper.getCrashArchiveDir(), crashZipFileName)
        // If the zip file is missing, the request carries only the metadata part and the
        // terminator.
        if (zipFile.exists()) {
            output.writeBytes("--$BOUNDARY$LINE_END")
            output.writeBytes("Content-Disposition: form-data; name=\"attachment\"; filename=\"${zipFile.name}\"$LINE_END")
            output.writeBytes("Content-Type: application/octet-stream$LINE_END")
            output.writeBytes(LINE_END)
            zipFile.inputStream().use { input ->
                val buffer = ByteArray(BUFFER_SIZE)
                var count: Int
                // read returns -1 at end of file; each chunk is copied as read, e.g. a 2500-byte
                // zip goes out as 1024, 1024 and 452 bytes.
                while (input.read(buffer).also { count = it } != -1) {
                    output.write(buffer, 0, count)
                }
            }
            // A CRLF ends the binary body before the next boundary line.
            output.writeBytes(LINE_END)
        }
    }

    @Throws(IOException::class)
    private fun finalizeRequest(output: DataOutputStream) {
        // The closing delimiter has a trailing "--"; flush pushes any buffered bytes out before
        // use closes the stream.
        output.writeBytes("--$BOUNDARY--$LINE_END")
        output.flush()
    }

    private fun getInfoEntryFromCrashZip(crashZipFileName: String): CrashInfoEntry {
        val crashZip = File(AppFilesHelper.getCrashArchiveDir(), crashZipFileName)
        val stream = ZipInputStream(FileInputStream(crashZip.path))
        var entry: ZipEntry?
        val crashInfoEntry = CrashInfoEntry()
        while (stream.nextEntry.also { entry = it } != null) {
            if (entry?.name != "crash_report.txt") continue
            val reader = BufferedReader(InputStreamReader(stream))
            while (true) {
                val line: String = reader.readLine()
                if (line.startsWith("DEVICE:")) {
                    val split = line.split("DEVICE:")
                    crashInfoEntry.deviceName = split[1]
                } else if (line.startsWith("ANDROID VERSION:")) {
                    val split = line.split("ANDROID VERSION:")
                    crashInfoEntry.androidVersion = split[1]
                } else if (line.startsWith("STACK TRACE:")) {
                    val nextExceptionLine :String? = reader.readLine()
                    nextExceptionLine?.let {ex->
                        crashInfoEntry.exception = ex
                    }
                }else if (line.startsWith("Version: ")){
                    val split = line.split("Version: ")
                    crashInfoEntry.version = split[1]
                    stream.close()
                    return crashInfoEntry
                }
            }
        }
        stream.close()

        return crashInfoEntry
    }

    private fun getCrashInfo(context: Context, crashZipFileName: String): CrashInfoEntry?{
        // The metadata is stored as one JSON string per crash file name in the crash_metadata
        // preferences.
        val prefs = context.getSharedPreferences("crash_metadata", Context.MODE_PRIVATE)
        val json = prefs.getString(crashZipFileName, null) ?: return null
        // JSONObject throws on malformed JSON, and the caller's catch then abandons the upload.
        val jsonObj = JSONObject(json)
        val crashInfoEntry = CrashInfoEntry()
        // optString returns an empty string for an absent key, so the entry's fields are not null
        // here.
        crashInfoEntry.version = jsonObj.optString("version")
        crashInfoEntry.deviceName = jsonObj.optString("deviceName")
        crashInfoEntry.androidVersion = jsonObj.optString("androidVersion")
        crashInfoEntry.exception = jsonObj.optString("exception")
        return crashInfoEntry
    }

}
