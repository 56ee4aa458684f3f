package app.topics

import w1.TopicsRequest

/**
 * Fetches topics for the given request from the underlying topics manager.
 */
suspend fun TopicsManagerApi33Impl.getTopicsAsync(request: TopicsRequest) =
  manager.g(request)
