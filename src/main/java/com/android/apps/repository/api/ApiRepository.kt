/*
 * Fetches video, playlist, search, lyric and query-suggestion data over HTTP with Fuel, parses it
 * with Gson, and returns it as Flowables that run on the IO scheduler. Each request adds query
 * parameters to a base URL read from a system property. On failure, the error is logged to
 * Crashlytics and an empty or default value is emitted instead of an error. Playlist and search
 * lookups take two steps: the first request yields video ids, which are joined with commas and
 * passed to getVideos for full details. pushPlayEvent sends a POST and ignores the reply.
 */
package com.android.apps.repository.api

import android.net.Uri
import com.android.apps.extensions.subscribeOnIO
import com.crashlytics.android.Crashlytics
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class ApiRepository {

    companion object {
        private var INSTANCE: ApiRepository? = null
        /**
         * The getter reads the property on every access, so setting it later changes every
         * following request; the default is used only when the property is unset.
         */
        private val API_URL: String get() = System.getProperty("com.android.apps.api_url", "https://api.backend.example")

        private const val EVENT_PART = "events"
        private val POST_API_URL: String get() = System.getProperty("com.android.apps.post_api_url", "https://apiv1.events.example")

        /** The address of a song's audio, for streaming and downloads alike. */
        fun audioUrl(id: String) = "$API_URL?api=audio&id=$id"

        val instance: ApiRepository
            get() {
                // The instance is created on first access, and the second null check inside the
                // lock keeps two racing threads from each building one.
                if (INSTANCE == null) {
                    synchronized(ApiRepository::class.java) {
                        if (INSTANCE == null) {
                            INSTANCE = ApiRepository()
                        }
                    }
                }
                return INSTANCE!!
            }
    }

    /**
     * The call blocks and puts the "api" pair ahead of the caller's params. T is reified so
     * responseObject can resolve the Gson target type at runtime. Any failure returns
     * defaultValue.
     */
    private inline fun <reified T : Any> callApi(api: String, params: Array<Pair<String, Any?>>, defaultValue: T): T {
        return Fuel.get(API_URL, listOf<Pair<String, Any?>>("api" to api) + params)
                .responseObject<T>().third.let {
                    when (it) {
                        is Result.Success -> it.value
                        is Result.Failure -> {
                            it.error.printStackTrace()
                            Crashlytics.logException(it.error)
                            defaultValue
                        }
                    }
                }
    }

    /**
     * id may hold several comma-separated ids. On failure the emitted value is a response with an
     * empty item list and an empty string.
     */
    private fun getVideos(id: String, maxResult: Int = 50): Flowable<VideosResponse> {
        return Flowable.fromCallable {
            var responseData = VideosResponse(listOf(), "")
            Fuel.get(API_URL, listOf(
                    "api" to "videos",
                    "part" to "snippet,contentDetails",
                    "maxResults" to maxResult,
                    "id" to id))
                    .responseObject<VideosResponse>().third.let {
                        when (it) {
                            is Result.Success -> responseData = it.value
                            is Result.Failure -> {
                                it.error.printStackTrace()
                                Crashlytics.logException(it.error)
                            }
                        }
                    }

            responseData
        }.subscribeOnIO()
    }

    /**
     * Searches with only channelId set, so no "q" parameter is sent.
     */
    fun getChannelVideos(channelId: String): Flowable<VideosResponse> {
        return getSearchResults(channelId = channelId)
    }

    /**
     * This request sends "apitype" and "code" rather than the "api" key the other requests use. A
     * failure emits an empty list and does not print a stack trace.
     */
    fun getLyrics(id: String): Flowable<List<Lyric>> = Flowable.fromCallable {
        return@fromCallable Fuel.get(API_URL, listOf(
                "apitype" to "lyric",
                "code" to id))
                .responseObject<List<Lyric>>().third.let {
                    when (it) {
                        is Result.Failure -> {
                            Crashlytics.logException(it.error)
                            listOf<Lyric>()
                        }
                        is Result.Success -> it.value
                    }
                }
    }.subscribeOnIO()

    fun getPlaylistVideos(playlistId: String, force: Int = 0): Flowable<VideosResponse> {
        return Flowable.fromCallable {
            var playlistItemResponse = PlaylistItemResponse(listOf(), "")
            Fuel.get(API_URL, listOf(
                    "api" to "playlistItems",
                    "part" to "snippet",
                    "playlistId" to playlistId,
                    "maxResults" to 50,
                    "force" to force))
                    .responseObject<PlaylistItemResponse>().third.let {
                        when (it) {
                            is Result.Success -> playlistItemResponse = it.value
                            is Result.Failure -> {
                                it.error.printStackTrace()
                                Crashlytics.logException(it.error)
                            }
                        }
                    }
            playlistItemResponse
        }.subscribeOn(Schedulers.io()).doOnNext { }
                .map {
                    // Items without a videoId are dropped here, so the `!!` in the join below
                    // cannot throw.
                    it.items.filter { item -> item.snippet.resourceId.videoId != null }
                }
                .flatMap { videos ->
                    val videoIds = videos.joinToString(",") { it.snippet.resourceId.videoId!! }
                    // If every item was dropped, the joined id string is empty and getVideos is
                    // still called with it.
                    getVideos(videoIds, 50)
                }
    }

    fun getQuerySuggestion(query: String): Flowable<List<String>> = Flowable.fromCallable<Array<out Any?>> {
        // The query is URI-encoded and the JSON array reply is parsed as untyped elements.
        return@fromCallable (System.getProperty("com.android.apps.suggest_url", "https://suggestqueries.google.com/complete/search") + "?client=youtube&ds=yt&client=firefox&ie=utf-8&oe=utf-8&q=" + Uri.encode(query)).httpGet()
                .responseObject<Array<Any?>>().third.let {
                    when (it) {
                        is Result.Failure -> {
                            Crashlytics.logException(it.error)
                            // An empty array makes getOrNull(1) return null, so the map below
                            // emits an empty list.
                            arrayOf<String>()
                        }
                        is Result.Success -> it.value
                    }
                }
    }.subscribeOn(Schedulers.io()).map { result ->
        // the second element of the response holds the suggestion list
        (result.getOrNull(1) as? List<*>)?.map { it.toString() } ?: listOf()
    }

    fun getSearchResults(q: String = "", channelId: String = ""): Flowable<VideosResponse> {
        return Flowable.fromCallable {
            val params = mutableListOf(
                    "part" to "snippet",
                    "type" to "video",
                    "maxResults" to 50)

            // Empty arguments leave their parameter out. For example, getSearchResults("rock")
            // sends part, type, maxResults and q=rock, but no channelId.
            if (q.isNotEmpty())
                params.add("q" to q)
            if (channelId.isNotEmpty())
                params.add("channelId" to channelId)

            var responseData = SearchResponse(listOf())
            Fuel.get(API_URL, listOf("api" to "search") + params)
                    .responseObject<SearchResponse>().third.let {
                        when (it) {
                            is Result.Success -> responseData = it.value
                            is Result.Failure -> {
                                it.error.printStackTrace()
                                Crashlytics.logException(it.error)
                            }
                        }
                    }
            // Only the video ids of the search hits are kept and joined with commas, so the
            // emitted value is the getVideos detail response, not the SearchResponse.
            responseData
        }.subscribeOnIO()
                .doOnNext { }
                .map { response -> response.items.map { it.id.videoId } }
                .map { it.joinToString(",") }
                .flatMap { getVideos(it, 50) }

    }

    /**
     * Fuel's callback form of response runs the request asynchronously, and the empty handler
     * discards both success and failure.
     */
    fun pushPlayEvent(id: String, title: String, thumbnail: String, countryCode: String) {
        val params = listOf("title" to title, "content" to id, "image" to thumbnail, "type" to "recent_playing", "code" to countryCode)
        "$POST_API_URL/$EVENT_PART".httpPost(params)
                .response { _, _, _ -> }
    }
}
