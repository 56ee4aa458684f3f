package app.topics

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.TopicsManager

/**
 * Fetches topics for the given request from the underlying topics manager.
 */
suspend fun TopicsManager.getTopicsAsync(request: GetTopicsRequest) =
  getTopics(request)
