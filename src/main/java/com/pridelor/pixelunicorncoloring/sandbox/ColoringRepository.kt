/*
 * Loads the bundled coloring pictures from the assets and the saved progress grids written as JSON
 * under a hidden folder in the files directory, and writes those grids back. loadColorings zips
 * the two sources and copies each saved grid onto the bundled coloring of the same name;
 * loadColoring does the same for one picture. A save is named after its coloring plus .txt, the
 * suffix the loader strips again.
 */
package com.pridelor.pixelunicorncoloring.sandbox

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import com.google.gson.Gson
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.ActivityUtils
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.Coloring
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.ProcessColoring
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import rx.Completable
import rx.Observable
import rx.Single

class ColoringRepository(
    val application: Application
) {
    fun loadColorings(): Observable<List<Coloring>> {
        // A failed read of saved progress becomes an empty list, so the bundled pictures still
        // load, just without progress.
        val savedColorings: Observable<List<ProcessColoring>> = loadSavedColorings().onErrorReturn { ArrayList() }
        val defaultColorings: Observable<List<Coloring>> = loadBundledColorings()

        return Observable
            .zip(
                savedColorings,
                defaultColorings) { saved: List<ProcessColoring>, colorings: List<Coloring> -> Pair(saved, colorings) }
            .map { pair ->
                val colorings: List<Coloring> = pair.second
                // Only the first bundled coloring with a matching name gets the grid; a save such
                // as unicorn.txt with no unicorn.png in the assets is dropped.
                pair.first.forEach { saved ->
                    colorings.firstOrNull { it.name == saved.name }?.let {
                        it.array = saved.array
                        Log.d("GOOD", "OK")
                    }
                }

                colorings
            }

    }

    fun loadColoring(name: String, loadSaved: Boolean): Observable<Coloring> {
        return Single.create<Coloring> {
            with(it) {
                val directory = coloringsDirectory()
                // The asset is read before the try, so the catch covers only reading the save; a
                // save that cannot be read leaves the coloring without progress.
                val coloring = Coloring(name, application.assets.open("colorings/${name}.png").use { BitmapDrawable.createFromStream(it, null) }, null)
                try {
                    if (loadSaved) {
                        val path = "$directory/$name.txt"
                        val gson = Gson()
                        // The file holds a JSON array of int arrays, parsed straight into the
                        // progress grid.
                        coloring.array = gson.fromJson(FileReader(path).use { it.readText() }, Array<IntArray>::class.java)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                onSuccess(coloring)
            }
        }.toObservable()
    }

    fun saveColoringRx(coloring: Coloring): Completable {
        return Completable.create {
            saveColoring(coloring)
            it.onCompleted()
        }
    }

    /**
     * Writes synchronously on the calling thread, overwriting any earlier save of the same name.
     */
    fun saveColoring(coloring: Coloring) {
        val directory = coloringsDirectory()
        val gson = Gson()
        writeFile(directory, "${coloring.name}.txt", gson.toJson(coloring.array))
    }

    fun writeFile(path: String, fileName : String, data: String) {
        var dir = File(path)
        // mkdir creates only the last folder, so the files directory must already exist; a write
        // failure is swallowed and the caller is not told.
        if (!dir.exists()) {
            dir.mkdir()
        }
        try {
            val fileWriter = FileWriter(File(dir, fileName))
            // Whole string buffered in 32768 chars, then flushed; use closes it even if write throws.
            BufferedWriter(fileWriter, 32768).use {
                it.write(data)
                it.flush()
            }
        }
        catch (e: Exception) {
        }
    }

    private fun coloringsDirectory() = "${ActivityUtils.getFilesDirPath(application, null)}/.colorings"

    private fun loadSavedColorings(): Observable<List<ProcessColoring>> {
        return Single.create<List<ProcessColoring>> {
            with(it) {
                val directory = coloringsDirectory()
                // Sorted, then filtered to .txt files, so the progress list follows name order.
                val names = File(directory).list().sorted().filter { it.endsWith(".txt") }
                val saved = ArrayList<ProcessColoring>()
                try {
                    for (i in 0 until names.size) {
                        val name = names[i]
                        val json = FileReader("${directory}/${name}").use { it.readText() }
                        val gson = Gson()
                        saved.add(ProcessColoring(name.removeSuffix(".txt"), gson.fromJson(json, Array<IntArray>::class.java)))
                       }
                } catch (e: Exception) {
                    onError(e)
                }
                onSuccess(saved)
            }
        }.toObservable()
    }

    private fun loadBundledColorings(): Observable<List<Coloring>> {
        return Single.create<List<Coloring>> {
            with(it) {
                // Files ending in vip.png are left out, so unicorn_vip.png is skipped while
                // unicorn.png loads as unicorn.
                val names: List<String> = application.assets.list("colorings").sorted().filter {
                    it.endsWith(".png") && !it.endsWith("vip.png")
                }
                val colorings = ArrayList<Coloring>()
                for (i in 0 until names.size) {
                    val name = names[i]
                    colorings.add(Coloring(name.removeSuffix(".png"), application.assets.open("colorings/$name").use { BitmapDrawable.createFromStream(it, null) }, null))
                }
                onSuccess(colorings)
            }
        }.toObservable()
    }
}
