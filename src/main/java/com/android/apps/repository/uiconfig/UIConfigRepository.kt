package com.android.apps.repository.uiconfig

import android.content.Context
import com.android.apps.extensions.iterator
import com.android.apps.extensions.map
import com.android.apps.extensions.readAssets
import org.json.JSONObject

/** The UI config bundled as the asset ui_config.json: where downloads are allowed and Home's playlists. */
class UIConfigRepository private constructor() {

    data class Playlist(val id: String, val title: String, val thumbnail: String)

    private var downloadableCountries = setOf<String>()
    private var playlists = listOf<Playlist>()

    /** Called once by the start, before any screen reads the config. */
    fun load(context: Context) {
        val config = JSONObject(context.readAssets("ui_config.json"))
        downloadableCountries = config.getJSONArray("downloadable_countries").map { it.toString().lowercase() }.toSet()
        playlists = mutableListOf<Playlist>().apply {
            for (item in config.getJSONArray("playlists"))
                add(Playlist(item.getString("id"), item.getString("title"), item.getString("thumbnail")))
        }
    }

    fun isDownloadable(location: String): Boolean = location.lowercase() in downloadableCountries

    fun getPlaylists(): List<Playlist> = playlists

    companion object {
        private val INSTANCE = UIConfigRepository()

        fun getInstance() = INSTANCE
    }
}
