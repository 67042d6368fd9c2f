package common.base.event.main.home

import app.state.StateHistoryChanged

/** Tells that the watch history changed and its views should reload: the StateHistoryChanged that the history row reloads on. */
class RefreshHistoryEvent : StateHistoryChanged()
