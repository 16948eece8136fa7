package com.android.apps.repository.api

/** Response shapes of the backend, which follows the YouTube Data API. */
data class VideosResponse(val items: List<VideoItem>, val nextPageToken: String?)

data class VideoItem(val id: String, val snippet: VideoSnippet, val contentDetails: ContentDetails)

data class VideoSnippet(val title: String, val channelId: String, val channelTitle: String, val thumbnails: Thumbnails)

data class Thumbnails(val default: Thumbnail?, val medium: Thumbnail?, val high: Thumbnail?)

data class Thumbnail(val url: String)

/** duration is ISO 8601, e.g. PT1H2M5S. */
data class ContentDetails(val duration: String)

data class SearchResponse(val items: List<SearchItem>)

data class SearchItem(val id: SearchItemId)

data class SearchItemId(val videoId: String)

data class PlaylistItemResponse(val items: List<PlaylistItem>, val nextPageToken: String?)

data class PlaylistItem(val snippet: PlaylistItemSnippet)

data class PlaylistItemSnippet(val resourceId: ResourceId)

data class ResourceId(val videoId: String?)

/** One line of a song's lyrics. */
data class Lyric(val text: String)
