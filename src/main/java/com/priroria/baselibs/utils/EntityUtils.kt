/*
 * Converts objects to and from Gson JSON, string maps and OkHttp request bodies. The multipart
 * builders call jsonToMap to flatten a JSON object into plain form-data fields. They then append
 * one or more files as parts under a single field name and return the built parts list.
 */
package com.priroria.baselibs.utils

import android.annotation.SuppressLint
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object EntityUtils {

    /**
     * Walks only the class's own declared fields, not inherited ones, keying each value's toString
     * by field name. A field that throws is skipped.
     */
    fun entityToMap(obj: Any): Map<String, String> {
        val map = HashMap<String, String>()
        val cls: Class<*> = obj.javaClass
        val fields = cls.declaredFields
        for (field in fields) {
            try {
                val flag = field.isAccessible
                field.isAccessible = true
                val `object` = field.get(obj)
                val key = field.name
                map.put(key, `object`.toString())
                // Restores the field's original accessibility after reading it.
                field.isAccessible = flag
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return map
    }

    fun objectToJson(ts: Any): String {
        val gson = Gson()
        val jsons = gson.toJson(ts)
        return jsons
    }

    fun entityToBody(obj: Any): RequestBody {
        // Gson serializes obj and the body is tagged application/json.
        return RequestBody.create(MediaType.parse("application/json"), Gson().toJson(obj))
    }

    /**
     * Gson parses jsonData into an instance of c.
     */
    fun <T> convertClass(jsonData: String, c: Class<T>): T {
        val resultData = Gson().fromJson(jsonData, c)
        return resultData
    }

    fun jsonToBody(json: String): RequestBody {

        return RequestBody.create(MediaType.parse("application/json"), json)
    }

    @SuppressLint("NewApi")
    fun toFileBody(json: String? = null, fileParam: String, imgPath: String, s: String): MutableList<MultipartBody.Part> {
        val file = File(imgPath)
        var builder: MultipartBody.Builder = MultipartBody.Builder()

        json?.let {
            val jsonmap = jsonToMap( json)
            // Gson parses numbers into an untyped map as Double, so the template turns a JSON
            // value 1 into the form value "1.0".
            jsonmap?.forEach { key, value ->
                builder = builder.addFormDataPart("$key", "$value")
            }
        }
        // Only wraps the File; its contents are read when OkHttp writes the request.
        val requestBody: RequestBody = RequestBody.create(MediaType.parse(s),file)
        builder = builder.addFormDataPart(fileParam, file.name, requestBody)
        return builder.build().parts()
    }

    @SuppressLint("NewApi")
    fun toMultiFileBody(json: String? = null, fileParam: String, filePaths: ArrayList<String>, s: String): List<MultipartBody.Part> {
        var builder: MultipartBody.Builder = MultipartBody.Builder()

        json?.let {
            val jsonmap = jsonToMap( json)
            jsonmap?.forEach { key, value ->
                builder = builder.addFormDataPart("$key", "$value")
            }
        }

        // Every file is added under the same fileParam name, so the server receives that field
        // repeated once per path. The builder changes in place, so the return value need not be
        // reassigned.
        for (it in filePaths) {
            val imgFile = File(it)
            val requestBody = RequestBody.create(MediaType.parse(s),imgFile)
            builder.addFormDataPart(fileParam, imgFile.name, requestBody)
        }
        return builder.build().parts()
    }

    fun jsonToMap(jsonStr: String): MutableMap<*, *>? {
        val map: MutableMap<*, *>
        // Empty input returns null, not an empty map, which is why callers use ?. on the result.
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        // The anonymous TypeToken subclass captures the generic map type so Gson can use it at
        // runtime.
        val type = object : TypeToken<MutableMap<*, *>>() {
        }.type
        map = Gson().fromJson<MutableMap<*, *>>(jsonStr, type)
        return map
    }
}
