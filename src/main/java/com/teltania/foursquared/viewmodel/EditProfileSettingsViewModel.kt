package com.teltania.foursquared.viewmodel

import androidx.lifecycle.LiveData

import com.teltania.foursquared.viewmodel.BaseViewModel
import base.SingleLiveEvent

import com.ixtaren.api.UsersApi
import com.ixtaren.lib.types.Lens
import com.ixtaren.lib.types.UserResponse

import requests.ApiResponse
import requests.RequestQueue

import rx.schedulers.Schedulers

import session.AppState

/**
 * Viewmodel for Edit Profile Settings screen.
 */
class EditProfileSettingsViewModel(
    private val requestExecutor: RequestQueue,
    private val loggedInUser: AppState
) : BaseViewModel() {

    sealed class UiState {
        object Success : UiState()
        object Failure : UiState()
    }

    private val state = SingleLiveEvent<UiState>()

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
        val usersLenses = loggedInUser.currentUser().lenses
        // Lenses are paired with selectedLenses by index, so selectedLenses needs at least one
        // entry per lens or indexing throws. Lenses [a,b,c] with [true,false,true] enable a and c
        // and disable b. With no lenses, both id lists are empty.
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

        requestExecutor.submit(updateRequest)
            .n0(Schedulers.io())
            .l0(
                { onUserUpdated(it) },
                { onUpdateFailed(it) }
            )
    }

    private fun onUserUpdated(userResponse: ApiResponse<UserResponse>?) {
        // The user from the response is passed on even when it is null.
        loggedInUser.updateUser(userResponse?.result?.user)
        state.q(UiState.Success)
    }

    private fun onUpdateFailed(throwable: Throwable) {
        // The error itself is not kept; observers only see Failure.
        state.q(UiState.Failure)
    }
}
