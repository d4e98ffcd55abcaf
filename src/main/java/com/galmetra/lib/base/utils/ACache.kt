package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * A small disk cache of serializable values under the app's cache folder, one file per key.
 */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: Serializable?) {
        dir.mkdirs()
        ObjectOutputStream(file(key).outputStream()).use { it.writeObject(value) }
    }

    /** The value stored under the key, or null when there is none or it can't be read. */
    fun getAsObject(key: String): Any? {
        val file = file(key)
        if (!file.exists()) return null
        return try {
            ObjectInputStream(file.inputStream()).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }

    private fun file(key: String) = File(dir, key.hashCode().toString())

    companion object {
        @JvmStatic
        fun getInstance(): ACache = ACache(File(Utils.getApp().cacheDir, "ACache"))
    }
}
