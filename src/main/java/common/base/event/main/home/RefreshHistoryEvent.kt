package common.base.event.main.home

import app.state.StateC

/** Tells that the watch history changed and its views should reload: the StateC that the history row reloads on. */
class RefreshHistoryEvent : StateC()
