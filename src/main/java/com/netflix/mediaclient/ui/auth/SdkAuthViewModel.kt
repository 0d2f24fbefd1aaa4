/*
 * Turns the sign-in flow into Event values on navigationEvents: the internal handle methods take
 * repository answers and pick the next dialog, an error or Close. A check runs the profiles list
 * first, then the refresh, then the profiles gate.
 */
package com.netflix.mediaclient.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.LoginModes
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.auth.login.phone.PhoneCode
import com.netflix.mediaclient.util.ThreadUtils
import graphql.Country
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * State of the sign-in screen: where its flow stands, the countries of the picker, and the
 * sign-in itself. The screen closes once the user is signed in.
 */
class SdkAuthViewModel(private val repo: AuthRepository, val state: SavedStateHandle) : ViewModel() {

    enum class AuthFlow { WELCOME, LOGIN, PROFILES_GATE, PRIVACY }

    sealed class Event {
        data class NavigateTo(val destination: AuthFlow) : Event()
        data class ShowError(val destination: AuthFlow, val status: Status?) : Event()
        object Close : Event()
    }

    val suppressClose = AtomicBoolean(false)

    val navigationEvents = MutableLiveData<Event>()
    val navigateTo: LiveData<Event> get() = navigationEvents

    private val countries = MutableLiveData<List<Country>>()

    /** The country that the picker gave; a phone number signs in with its code. */
    val selectedCountry = MutableLiveData<PhoneCode>()

    init {
        viewModelScope.launch { repo.loggedInStatusFlow().collect(AuthFlowCollector(this@SdkAuthViewModel)) }
    }

    fun navigate(destination: AuthFlow) {
        // The destination is saved first so the SavedStateHandle holds it even if the process is
        // recreated.
        state[AuthFlowCollector.flowKey] = destination
        send(Event.NavigateTo(destination))
    }

    /** A signed-in user goes on to the profiles gate, anyone else to the welcome dialog. */
    fun checkAuthStatus() {
        repo.getProfilesList(FetchProfilesListCallback(this))
    }

    internal fun handleProfilesListResponse(status: Status?, profiles: List<UserProfile>) {
        // This needs a succeeded status and at least one profile. A null status, a failure or an
        // empty list opens the welcome dialog.
        if (status?.isSucceeded() == true && profiles.isNotEmpty()) {
            repo.refreshProfiles(RefreshProfilesListCallback(this))
        } else {
            navigate(AuthFlow.WELCOME)
        }
    }

    internal fun handleRefreshProfilesResponse(status: Status) {
        // The profiles gate opens only after a successful refresh; a failure shows its error on
        // the gate.
        if (status.isSucceeded()) {
            navigate(AuthFlow.PROFILES_GATE)
        } else {
            send(Event.ShowError(AuthFlow.PROFILES_GATE, status))
        }
    }

    internal fun handleProfileSelectionResponse(status: Status?, profile: UserProfile?) {
        // Close needs both a succeeded status and a profile. A success with a null profile still
        // shows an error.
        send(
            if (status?.isSucceeded() == true && profile != null) Event.Close
            else Event.ShowError(AuthFlow.PROFILES_GATE, status)
        )
    }

    fun fetchLoginConfig() {
        repo.fetchLoginConfig { status, data ->
            if (status.isSucceeded()) {
                // The value is posted because the answer may come off the main thread. A null list
                // becomes empty, and on failure nothing is posted, so the picker keeps its last
                // list.
                countries.postValue(data?.countries.orEmpty())
            }
        }
    }

    fun getCountries(): LiveData<List<Country>> = countries

    fun handleCountryCodeSelected(phoneCode: PhoneCode) {
        selectedCountry.value = phoneCode
    }

    fun login(userName: String, password: String, rememberMe: Boolean, recaptchaToken: String?) {
        val country = selectedCountry.value
        // A phone number gets the picked country's code in front: "555 1234" matches the pattern
        // and becomes formattedCountryCode + "555 1234". An email, or "123" (under four
        // characters), is sent as typed, and without a picked country nothing is added.
        val user = if (country != null && PHONE_NUMBER.matches(userName)) country.formattedCountryCode + userName else userName
        val params = LoginParams(
            user, password, recaptchaToken, null, rememberMe, 0,
            Locale.getDefault().toLanguageTag(), null, LoginModes.PASSWORD,
        )
        repo.login(params, LoginCallback(this))
    }

    internal fun handleLoginResponse(status: Status?) {
        // Success sends nothing here; only a null or failed status shows the error on the login
        // dialog.
        if (status?.isSucceeded() != true) {
            send(Event.ShowError(AuthFlow.LOGIN, status))
        }
    }

    /** Answers of the user services may come on any thread. */
    private fun send(event: Event) {
        if (ThreadUtils.shouldUseMainThread()) navigationEvents.postValue(event)
        else navigationEvents.value = event
    }

    private companion object {
        /**
         * Must match the whole string: four or more digits, spaces, parentheses or hyphens.
         */
        val PHONE_NUMBER = Regex("[0-9 ()-]{4,}")
    }
}
