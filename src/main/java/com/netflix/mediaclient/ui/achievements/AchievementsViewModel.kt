/*
 * Turns a repository stream of visible achievements into LiveData for one screen: all
 * achievements, the unlocked ones, the locked ones, a count, and loading events. The stream is
 * shared through a StateFlow in viewModelScope and only starts once fetchAchievements collects it.
 * Each emission rewrites all three list states and the count, then posts Loaded. Network changes
 * go through the same updateState helper but touch only the offline flag, so each state keeps the
 * list it last held.
 */
package com.netflix.mediaclient.ui.achievements

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import spec.FilterSpec
import filter.HiddenFilter
import filter.VisibleFilter
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import logging.ArgsCompanionBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AchievementsViewModel
    constructor(achievementsRepo: AchievementsRepo) : ViewModel() {

    private val achievementsFlow: Flow<List<Achievement>>

    // Loading is posted when a fetch starts, and Loaded after each emitted list or on a
    // disconnect.
    sealed class Event {
        object Loading : Event()
        object Loaded : Event()
    }

    private val _navigateToEvent = MutableLiveData<Event>()
    private val _allAchievementsLiveData: MutableLiveData<AchievementsState> =
        MutableLiveData(AchievementsState())
    private val _unlockedAchievementsLiveData: MutableLiveData<AchievementsState> =
        MutableLiveData(AchievementsState())
    private val _lockedAchievementsLiveData: MutableLiveData<AchievementsState> =
        MutableLiveData(AchievementsState())
    private val _achievementCountLiveData: MutableLiveData<AchievementCount> = MutableLiveData()

    val navigateTo: MutableLiveData<Event> = _navigateToEvent
    val allAchievements: LiveData<AchievementsState> = _allAchievementsLiveData
    val unlockedAchievements: LiveData<AchievementsState> = _unlockedAchievementsLiveData
    val lockedAchievements: LiveData<AchievementsState> = _lockedAchievementsLiveData
    val achievementCount: LiveData<AchievementCount> = _achievementCountLiveData

    init {
        val visibleFilter = FilterSpec(listOf(HiddenFilter, VisibleFilter))
        // stateIn keeps one upstream subscription while collected and for five seconds after the
        // last collector leaves; filterNotNull drops its null seed, so collectors only see real
        // lists.
        achievementsFlow =
            achievementsRepo.getFilteredAchievements(visibleFilter)
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
                .filterNotNull()
    }

    // Builds a new state from the current value, or a default one if unset, replacing only the
    // fields whose argument is non-null. It does not assign, so callers must write the result
    // back. E.g. offline=true with 4 achievements and isOffline=false gives offline=false with the
    // same 4.
    private fun MutableLiveData<AchievementsState>.updateState(
        isOffline: Boolean? = null,
        newAchievements: List<Achievement>? = null
    ): AchievementsState {
        val current = value ?: AchievementsState()
        return current.run {
            isOffline?.run {
                copy(offline = isOffline)
            } ?: this
        }.run {
            newAchievements?.run {
                copy(achievements = newAchievements)
            } ?: this
        }
    }

    fun fetchAchievements() {
        _navigateToEvent.value = Event.Loading
        viewModelScope.launch {
            // The collection runs on viewModelScope's main dispatcher, so setting LiveData values
            // directly is allowed.
            achievementsFlow.collect { achievements ->
                _allAchievementsLiveData.value =
                    _allAchievementsLiveData.updateState(newAchievements = achievements)
                val unlocked = achievements.filter { it.status is AchievementStatus.UnlockedStatus }
                _unlockedAchievementsLiveData.value = _unlockedAchievementsLiveData.updateState(newAchievements = unlocked)
                _lockedAchievementsLiveData.value = _lockedAchievementsLiveData
                    .updateState(newAchievements = achievements.filter { it.status is AchievementStatus.HiddenStatus })
                // Built from the unlocked and total sizes: 3 unlocked out of 10 gives
                // AchievementCount(3, 10).
                _achievementCountLiveData.value = AchievementCount(unlocked.size, achievements.size)
                _navigateToEvent.value = Event.Loaded
            }
        }
    }

    fun handleNetworkChange(disconnected: Boolean) {
        // Passed positionally, disconnected fills isOffline, and the lists stay as they were.
        _allAchievementsLiveData.value = _allAchievementsLiveData.updateState(disconnected)
        _unlockedAchievementsLiveData.value = _unlockedAchievementsLiveData.updateState(disconnected)
        _lockedAchievementsLiveData.value = _lockedAchievementsLiveData.updateState(disconnected)

        // Only a disconnect posts Loaded; reconnecting leaves navigateTo as it was.
        if (disconnected) {
            _navigateToEvent.value = Event.Loaded
        }
    }

    companion object : ArgsCompanionBase(decrypt("")) {
        fun nQT(string: String): String = decrypt(string)

        fun decodeString(string: String): String = decrypt(string)
    }
}

// Key stream used by decrypt.
private val kek: CharArray = CharArray(32767).also { array ->
    var seed: Int = 3
    array.indices.forEach {
        seed = (seed + (seed xor it)).plus(33).rem(63)
        array[it] = seed.toChar()
    }
}

// Decodes an obfuscated string constant by xoring it with the key stream.
fun decrypt(string: String): String =
    CharArray(string.length).run {
        val o: CharArray = string.toCharArray()
        // The new array starts as zero chars, so each output char equals the input char xored with
        // the key char at the same index.
        indices.forEach { set(it, this[it] + (o[it].code xor kek[it].code)) }
        String(this)
    }
