/*
 * Holds the state of a screen for reporting or blocking a user, and turns the user's choices into
 * requests when the report is sent. initialize must run first, because it sets the lateinit ids
 * and the blocked value that submitReport and toggleBlocked dereference with !!. The UI then
 * toggles flags and the blocked state. submitReport sends a flag request when any flags are
 * selected, and a block request only when the blocked state now differs from the value given to
 * initialize. The outcome is posted as a one-shot ReportEvent.
 */
package com.ixtaren.common.app.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import requestqueue.RequestQueue

import com.ixtaren.api.UsersApi

import rx.schedulers.Schedulers

import viewmodel.BaseViewModel
import viewmodel.SingleLiveEvent

import userreport.Done
import userreport.Flagged
import userreport.ReportEvent
import userreport.UserLoaded

class UserReportViewModel(private val requestExecutor: RequestQueue) : BaseViewModel() {

    lateinit var userId: String
    lateinit var userName: String

    private val blockedState = MutableLiveData<Boolean>()
    /**
     * Keeps the blocked value passed to initialize, so submitReport can tell whether the user
     * changed it.
     */
    private var blocked = false
    /**
     * A LinkedHashSet keeps toggle order, so selecting "spam" and then "abuse" joins them as
     * "spam,abuse".
     */
    private var flags: MutableSet<String> = LinkedHashSet()
    private val events = SingleLiveEvent<ReportEvent>()

    fun initialize(userId: String, blocked: Boolean, userName: String) {
        this.userId = userId
        this.userName = userName
        this.blocked = blocked
        blockedState.value = blocked
    }

    fun submitReport() {
        if (flags.isNotEmpty()) {
            requestExecutor.execute(UsersApi.flagUser(userId, flags.joinToString(",")))
        }
        // When the block state changed, the event follows the block response: Done if no user
        // comes back, otherwise UserLoaded. The flag request is not awaited, so Flagged is never
        // posted on this path.
        if (blockedState.value != blocked) {
            val request = UsersApi.blockUser(userId, blockedState.value!!)
            requestExecutor.request(request)
                    .subscribeOn(Schedulers.io())
                    .subscribe { userResponse ->
                        if (userResponse.actualResponse?.user == null) {
                            events.postValue(Done)
                        } else {
                            events.postValue(UserLoaded(userResponse.actualResponse!!.user))
                        }
                    }
        } else {
            events.postValue(if (flags.isNotEmpty()) Flagged else Done)
        }
    }

    fun toggleFlag(flag: String) {
        if (flags.contains(flag)) flags.remove(flag) else flags.add(flag)
    }

    fun getEvents(): LiveData<ReportEvent> = events

    fun getBlockedState(): LiveData<Boolean> = blockedState

    fun toggleBlocked() {
        blockedState.postValue(!blockedState.value!!)
    }
}
