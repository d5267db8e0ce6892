/*
 * Tracks the one image request bound to a view and the delegate running it, and reacts to the view
 * being attached to or detached from a window. Attaching restarts the delegate and sets
 * restartPending. The next updateRequest made on the main thread then reuses the existing
 * ViewTargetRequest instead of building a new one. Detaching disposes the delegate. dispose drops
 * the request and clears the delegate through a job on the main dispatcher.
 */
package app.viewrequest

import android.view.View
import coil.request.ViewTargetRequestDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.os.Looper

class ViewRequestManager(private val view: View) : View.OnAttachStateChangeListener {

    /** 现在处理中的请求 */
    private var request: ViewTargetRequest? = null
    /** 请求等待执行中的任务 */
    private var job: Job? = null
    /** 从属任务的委托函数 */
    private var delegate: ViewTargetRequestDelegate? = null

    /** 视图重新附加到窗口后为 true，此时可复用当前请求 */
    private var restartPending = false

    /**
     * 改变请求状态
     */
    @Synchronized
    fun dispose() {
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            setDelegate(null)
        }
        request = null
    }

    /**
     * 请求处理
     */
    @Synchronized
    fun updateRequest(request: kotlinx.coroutines.Deferred<coil.request.ImageResult>): ViewTargetRequest {
        val lastRequest1 = this.request
        if (lastRequest1 != null) {
            // Reuse happens at most once per reattach, because the flag is cleared here; calls off
            // the main thread always build a new request.
            if (Looper.myLooper() == Looper.getMainLooper() && restartPending) {
                restartPending = false
                lastRequest1.update(request)
                return lastRequest1
            }
        }

        // Cancels any job left by dispose, so it cannot clear the delegate after the new request
        // is created.
        job?.cancel()

        job = null

        return ViewTargetRequest(view, request).also { this.request = it }
    }

    fun setDelegate(delegate: ViewTargetRequestDelegate?) {
        this.delegate?.dispose()
        this.delegate = delegate
    }

    override fun onViewAttachedToWindow(v: View) {
        // Without a delegate, attaching neither restarts anything nor sets restartPending.
        val delegate = this.delegate ?: return
        restartPending = true
        delegate.restart()
    }

    override fun onViewDetachedFromWindow(v: View) {
        delegate?.dispose()
    }

}
