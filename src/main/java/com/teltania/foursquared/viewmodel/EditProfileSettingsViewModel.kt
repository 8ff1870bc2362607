/*
 * Sends the logged-in user's profile edits as one update request and reports the outcome through a
 * state stream. saveProfile splits the user's lenses into ids to enable and disable, builds the
 * request and submits it on the io scheduler. The success callback stores the returned user in the
 * holder before posting Success; the failure callback posts only Failure. postValue is used so
 * these callbacks can post from the io thread.
 */
package com.teltania.foursquared.viewmodel

import androidx.lifecycle.LiveData

import com.ixtaren.architecture.BaseViewModel
import com.ixtaren.architecture.EventLiveData

import com.ixtaren.api.UsersApi
import com.ixtaren.lib.types.Lens
import com.ixtaren.lib.types.UserResponse

import com.ixtaren.network.ApiClient
import com.ixtaren.network.ApiResponse

import rx.schedulers.Schedulers

import com.ixtaren.common.user.CurrentUserHolder

/**
 * Viewmodel for Edit Profile Settings screen.
 */
class EditProfileSettingsViewModel(
    private val requestExecutor: ApiClient,
    private val loggedInUser: CurrentUserHolder
) : BaseViewModel() {

    sealed class UiState {
        object Success : UiState()
        object Failure : UiState()
    }

    private val state = EventLiveData<UiState>()

    fun getState(): LiveData<UiState> {
        return state
    }

    fun saveProfile(
        firstName: String,
        lastName: String,
        phoneNumber: String,
        email: String,
        bio: String,
        gender: String,
        selectedLenses: List<Boolean>
    ) {
        val usersLenses = loggedInUser.currentUser.lenses
        // selectedLenses is matched to lenses by position, so it needs an entry for every lens.
        // For example, lenses [A, B, C] with flags [true, false, true] enable A and C and disable
        // B. With null lenses, both lists are empty.
        val partition = usersLenses?.withIndex()?.partition {
            selectedLenses[it.index]
        } ?: listOf<IndexedValue<Lens>>() to listOf()

        val updateRequest: UsersApi.UpdateUserRequest = UsersApi
            .UpdateUserRequest()
            .setFirstName(firstName)
            .setLastName(lastName)
            .setPhone(phoneNumber)
            .setEmail(email)
            .setBio(bio)
            .setGender(gender)
            .setEnableIds(partition.first.map { it.value.id })
            .setDisableIds(partition.second.map { it.value.id })

        requestExecutor.submit<UserResponse>(updateRequest)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { onUserUpdated(it) },
                { onUpdateFailed(it) }
            )
    }

    private fun onUserUpdated(userResponse: ApiResponse<UserResponse>?) {
        // A null response or user is passed to setUser unchanged.
        loggedInUser.setUser(userResponse?.result?.user)
        state.postValue(UiState.Success)
    }

    private fun onUpdateFailed(throwable: Throwable) {
        state.postValue(UiState.Failure)
    }
}
