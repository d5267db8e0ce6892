package app.base

/**
 * State a view model hands to its screen through LiveData. Objects are compared by identity
 * (Java reads them through INSTANCE); the classes carry the data the screen shows.
 */
sealed class ViewState {
    object Loading : ViewState()
    object Blank : ViewState()
    object Done : ViewState()
    object Finished : ViewState()
    object ServiceHeader : ViewState()
    object Failure : ViewState()
    object ShowDialog : ViewState()
    class Success(val data: Any?) : ViewState()
    class Error(val data: Any? = null) : ViewState()
    class UrlState(val url: String?) : ViewState()
}
