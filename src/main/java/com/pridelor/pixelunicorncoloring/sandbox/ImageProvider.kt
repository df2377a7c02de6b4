/*
 * Content provider that only opens asset files: every query, insert, update, delete and type
 * lookup returns null or zero. The uri's last segment picks a file under the colorings asset
 * folder.
 */
package com.pridelor.pixelunicorncoloring.sandbox

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Serves coloring files from the assets by the last segment of the uri.
 */
class ImageProvider : ContentProvider() {
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? = null

    override fun onCreate(): Boolean = false

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        val assets = context!!.assets
        // A uri with no path segment fails with FileNotFoundException instead of returning null.
        val customFileName: String = uri.lastPathSegment ?: throw FileNotFoundException()

        var assetFileDescriptor: AssetFileDescriptor? = null
        try {
            // The mode is ignored; if openFd throws, for instance for a missing or compressed
            // asset, the trace is logged and null is returned.
            assetFileDescriptor = assets.openFd("colorings/$customFileName")
        }
        catch (e: IOException) {
            e.printStackTrace()
        }

        return assetFileDescriptor
    }
}
