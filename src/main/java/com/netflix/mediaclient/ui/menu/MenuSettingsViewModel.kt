/*
 * Backs the menu and settings screen. It pulls profiles, ESN, version strings, achievement counts
 * and a games discovery page from repositories, and exposes them as LiveData or a StateFlow for
 * the UI to observe. One-shot navigation and error outcomes go out through navigateTo as Event
 * values, while all game-page data lives in a single GamePageState flow. fetchGamePage has to
 * build the page before fetchMoreGamesForSection can do anything useful, since paging finds its
 * target by cursor among the sections that page load created. Coroutines run in viewModelScope, so
 * they stop when the ViewModel is cleared, and the repository is cleared at that point too.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.ArgsCompanionBase
import com.netflix.games.discovery.cl.DiscoveryCl
import com.netflix.games.discovery.models.GamePage
import com.netflix.games.discovery.models.GameSection
import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.games.discovery.models.GraphQLGame
import com.netflix.games.discovery.network.DiscoveryNetwork
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.SingleLiveEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import mapping.GameSectionMapper
import optional.Absent
import optional.Present
import autologin.AutoLoginStatus
import errors.ErrorStatuses

/**
 * dataProcessingDispatcher defaults to Dispatchers.Default. It is only used to map successful
 * discovery page and section responses, so passing another dispatcher moves just that mapping
 * work.
 */
class MenuSettingsViewModel(
    private val menuRepository: MenuRepository,
    private val achievementsRepo: AchievementsRepo,
    private val discoveryRepo: DiscoveryRepo,
    private val discoveryCl: DiscoveryCl,
    private val dataProcessingDispatcher: CoroutineDispatcher = Dispatchers.Default
) : ViewModel(), GamePageViewModel {
    /**
     * Carries every navigation and error outcome of this ViewModel. Values are sent with postValue
     * from repository callbacks and coroutines, so they reach observers on the main thread.
     */
    val navigateTo = SingleLiveEvent<Event>()
    private val _profiles = MutableLiveData<List<UserProfile>>()
    val profiles: LiveData<List<UserProfile>> get() = _profiles
    /**
     * Set only by fetchProfilesList on a non-error status and null until then. It is taken
     * unfiltered, so it can be a kids profile that does not appear in profiles.
     */
    var currentProfile: UserProfile? = null

    // Netflix Games Progression
    private val _achievementCount = MutableLiveData<AchievementCount>()
    val achievementCount: LiveData<AchievementCount> get() = _achievementCount

    // Netflix Games Discovery
    private val gamePageStateFlow = MutableStateFlow(GamePageState())
    /**
     * Read-only view of gamePageStateFlow. All writes go through gamePageStateFlow.update in
     * fetchGamePage and fetchMoreGamesForSection.
     */
    override val gamePageState: StateFlow<GamePageState> = gamePageStateFlow.asStateFlow()

    private val _esn = MutableLiveData<String>()
    val esn: LiveData<String> get() = _esn

    /**
     * Fetch ESN
     */
    fun fetchEsn() {
        // postValue is used because the callback's thread is not fixed here. postValue is accepted
        // from any thread.
        menuRepository.getEsn { esnResult ->
            _esn.postValue(esnResult)
        }
    }

    /**
     * Sealed, so a when over Event in the UI must handle every subclass below or add an else
     * branch.
     */
    sealed class Event {
        data class ShowPinDialog(val profile: UserProfile) : Event()

        data class ShowHandleCreationFlow(
            val profile: UserProfile
        ) : Event()

        object ShowTokenError : Event()

        object ShowProfileSwitchOfflineError : Event()

        object ShowRefreshProfilesError : Event()

        data class ShowLogoutError(val status: Status, val message: String?) : Event()

        data class ShowInAppWebView(val url: String) : Event()

        /**
         * Chosen by onGameClicked only when the game has no Android package name.
         */
        data class OpenGameDetails(
            val gameId: Int,
            val sharedMetadataUUID: String,
            val unifiedEntityId: String
        ) : Event()

        data class OpenGameOrInPlayStore(
            val gamePackageName: String,
            val universalDeeplink: String?
        ) : Event()

        /**
         * Posted only by refreshProfilesList. Close is posted when the profile list fails to load
         * or when logout succeeds.
         */
        object Loading : Event()

        object Close : Event()
    }

    /**
     * Returns ngp version.
     */
    fun getNgpVersion(): String {
        return menuRepository.getNgpUserVersion()
    }

    /**
     * Also logs the click.
     */
    override fun onGameClicked(game: GraphQLGame) {
        // Logged before the event is chosen, so every click is recorded whichever way it resolves.
        discoveryCl.logDiscoveryEvent(game.trackingInfo)

        // Any null along the chain gives Absent. For example, a game with platformInfo null, or
        // with an androidInfo that has no packageName, opens the details screen instead of the
        // game or store.
        val gamePackageName = game.platformInfo?.androidInfo?.packageName?.let { Present(it) } ?: Absent
        val event = when (gamePackageName) {
            is Present -> Event.OpenGameOrInPlayStore(
                gamePackageName = gamePackageName.value,
                universalDeeplink = game.deeplinks?.universalDeeplink
            )
            is Absent -> Event.OpenGameDetails(
                gameId = game.gameId,
                sharedMetadataUUID = discoveryCl.formatTrackingInfo(game.trackingInfo),
                unifiedEntityId = game.unifiedEntityId
            )
        }
        navigateTo.postValue(event)
    }

    /**
     * Maps a page response to a whole new state; it never merges with the previous one. An Error
     * logs its code and throwable and yields an empty ERROR state. A Success needs a request id
     * and a non-null section list.
     */
    internal suspend fun buildNewGamePageState(
        discoveryPageResult: DiscoveryNetwork.DiscoveryPageResult
    ): GamePageState = when(discoveryPageResult) {
        is DiscoveryNetwork.DiscoveryPageResult.Error -> {
            discoveryCl.logDiscoveryNetworkError(
                "${decodeString("")}${discoveryPageResult.code}" +
                        "${decodeString("")}${discoveryPageResult.throwable}"
            )
            GamePageState(pageLoadingState = LoadingState.ERROR)
        }
        is DiscoveryNetwork.DiscoveryPageResult.Success ->  withContext(dataProcessingDispatcher) {
            // The request id is the only required page field. Without it the whole response counts
            // as an error, even if sections are present.
            val gamePage: GamePage? = discoveryPageResult.data.gamePage?.pageInfo?.requestId?.let { requestId ->
                GamePage(requestId = requestId)
            }

            if (gamePage == null) {
                discoveryCl.logDiscoveryError(
                    decodeString("")
                )
                GamePageState(pageLoadingState = LoadingState.ERROR)
            } else {
                // The index comes from the edge's position before nulls are filtered out. For
                // example, with three edges where the second has no node, two sections are built,
                // with sectionIndex 0 and 2.
                discoveryPageResult.data.sections?.edges
                    ?.mapIndexed { sectionIndex, edge ->
                        edge.node?.section?.let {
                            GameSectionMapper.buildGameSection(
                                gamePage.requestId,
                                edge.cursor,
                                it,
                                sectionIndex
                        ) }
                }?.filterNotNull()?.let { gameSections ->
                    GamePageState(
                        gamePage,
                        LoadingState.IDLE,
                        gameSectionsStates = gameSections.map {
                            GameSectionState(it, LoadingState.IDLE)
                        }
                    )
                } ?: run {
                    discoveryCl.logDiscoveryError(
                        decodeString("")
                    )
                    GamePageState(pageLoadingState = LoadingState.ERROR)
                }
            }
        }
    }

    /**
     * Fetch Achievement Count
     */
    fun fetchAchievementCount() {
        // Each call launches another collector, and each one posts every emission until
        // viewModelScope is cancelled.
        viewModelScope.launch {
            achievementsRepo.getAchievements().collect { result ->
                _achievementCount.postValue(result)
            }
        }
    }

    /**
     * urlForToken is called only with a non-blank token. A non-SUCCESS status, or a null or blank
     * token, posts ShowTokenError, and no URL is built.
     */
    fun fetchAutoLoginTokenAndOpenUrlInApp(urlForToken: (String) -> String) {
        viewModelScope.launch {
            val tokenResult = menuRepository.createAutoLoginToken()
            if (tokenResult.status == AutoLoginStatus.SUCCESS) {
                tokenResult.data.let {
                    if (it.isNullOrBlank()) {
                        navigateTo.postValue(
                            Event.ShowTokenError
                        )
                    } else {
                        navigateTo.postValue(
                            Event.ShowInAppWebView(
                                urlForToken(it)
                            )
                        )
                    }
                }
            } else {
                navigateTo.postValue(
                    Event.ShowTokenError
                )
            }
        }
    }

    override fun fetchGamePage() {
        // Flushed before the new page load begins.
        discoveryCl.flush()
        // Resets to a bare LOADING state, so the old page and sections disappear while the new one
        // loads.
        gamePageStateFlow.update {
            GamePageState(pageLoadingState = LoadingState.LOADING)
        }

        viewModelScope.launch {
            val discoveryPageResult = discoveryRepo.getDiscoveryPage()

            gamePageStateFlow.update {
                // The lambda ignores the previous value, so any section paging that landed during
                // the page request is replaced. update may also rerun its lambda if another write
                // races it.
                buildNewGamePageState(discoveryPageResult)
            }
        }
    }

    override fun fetchMoreGamesForSection(fetchParams: FetchMoreGamesBySectionParams) {
        // Destructuring is positional, so it relies on the component order of
        // FetchMoreGamesBySectionParams.
        val (gamePageRequestId, sectionCursor, sectionIndex, lastFetchedPageCursor) = fetchParams

        // Only the section with a matching cursor is marked LOADING. The page state and the other
        // sections keep their current values.
        gamePageStateFlow.update {
            it.copy(
                gameSectionsStates =
                updateTargetGameSectionStateToLoading(it.gameSectionsStates, sectionCursor)
            )
        }

        viewModelScope.launch {
            val discoverySectionResult = discoveryRepo.getDiscoverySection(
                sectionCursor,
                lastFetchedPageCursor
            )

            // Applied to the latest state rather than to a snapshot from before the request, so
            // changes made while it was in flight are kept, apart from the target section.
            gamePageStateFlow.update {
                it.copy(
                    gameSectionsStates = updateTargetGameSectionStatesFromResponse(
                        discoverySectionResult,
                        it.gameSectionsStates,
                        sectionCursor,
                        sectionIndex,
                        gamePageRequestId
                    )
                )
            }
        }
    }

    /**
     * Sections are matched by cursor, not by index. If no section matches, for example because the
     * page was reloaded in the meantime, the list comes back with the same contents.
     */
    private suspend fun updateTargetGameSectionStatesFromResponse(
        discoverySectionResult: DiscoveryNetwork.DiscoverySectionResult,
        currentGameSections: List<GameSectionState>,
        sectionCursor: String,
        sectionIndex: Int,
        gamePageRequestId: String
    ): List<GameSectionState> = when (discoverySectionResult) {
        is DiscoveryNetwork.DiscoverySectionResult.Error -> {
            discoveryCl.logDiscoveryNetworkError(
                "${decodeString("")}${discoverySectionResult.code}" +
                        "${decodeString("")}${discoverySectionResult.throwable}"
            )
            // On a network error only the matching section goes to ERROR. Its items stay as they
            // were.
            currentGameSections.map {
                if (it.data.cursor == sectionCursor) {
                    it.copy(loadingState = LoadingState.ERROR)
                } else {
                    it
                }
            }
        }
        is DiscoveryNetwork.DiscoverySectionResult.Success -> withContext(dataProcessingDispatcher) {
            // Built with the same cursor and index as the existing section, so the tracking data
            // the mapper attaches lines up with that section.
            val newSection: GameSection = GameSectionMapper.buildGameSection(
                gamePageRequestId,
                sectionCursor,
                discoverySectionResult.data,
                sectionIndex
            )
            // A successful reply with no items is still treated as an error for that section.
            if (newSection.items.isEmpty()) {
                discoveryCl.logDiscoveryError(decodeString(""))
                currentGameSections.map {
                    if (it.data.cursor == sectionCursor) {
                        it.copy(loadingState = LoadingState.ERROR)
                    } else {
                        it
                    }
                }
            } else {
                currentGameSections.map {
                    if (it.data.cursor == sectionCursor) {
                        with(it.data) {
                            // Merge example: an existing section with 10 items plus a reply with 5
                            // items gives 15 items. Title, header, subtitle, count and cursor are
                            // kept from the existing section, while hasNextPage and endCursor come
                            // from the reply.
                            it.copy(
                                data = GameSection(
                                    title,
                                    header,
                                    subtitle,
                                    items + newSection.items,
                                    count,
                                    newSection.hasNextPage,
                                    newSection.endCursor,
                                    cursor
                                ),
                                loadingState = LoadingState.IDLE
                            )
                        }
                    } else {
                        it
                    }
                }
            }
        }
    }

    fun fetchProfilesList() {
        // On an error status the screen is closed, and profiles and currentProfile are left
        // unchanged.
        menuRepository.getProfilesList { status, profilesList, currentProfile ->

            if (status.isError()) {
                navigateTo.postValue(Event.Close)
            } else {
                this.currentProfile = currentProfile
                // Kids profiles are left out of the list shown by this screen.
                _profiles.postValue(profilesList.filter { !it.isKidsProfile })
            }
        }
    }

    fun getGameAppVersion(context: Context) = menuRepository.getGameAppVersion(context)

    override fun onGameImpression(trackingInfo: GameTrackingInfo) {
        discoveryCl.logTrackingInfo(trackingInfo)
    }

    fun logout() {
        menuRepository.logout { status, errorMsg ->
            when (status.isSucceeded()) {
                // On failure, the status and the message, which can be null, are both passed to
                // the UI in ShowLogoutError.
                true -> navigateTo.postValue(Event.Close)
                false -> navigateTo.postValue(
                    Event.ShowLogoutError(
                        status, errorMsg
                    )
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Called after super.onCleared, when viewModelScope has already been cancelled.
        menuRepository.clear()
    }

    /**
     * Same as refreshProfilesListAsync, except that Loading is also posted, and only after the
     * refresh has been requested. On success it chains into fetchProfilesList, which then posts
     * the profiles or Close.
     */
    fun refreshProfilesList() {
        menuRepository.refreshProfiles { status ->
            if (status.isSucceeded()) {
                fetchProfilesList()
            } else {
                navigateTo.postValue(Event.ShowRefreshProfilesError)
            }
        }
        navigateTo.postValue(Event.Loading)
    }

    /**
     * Posts no Loading event, so the UI gets no spinner signal. It either receives new profiles
     * through fetchProfilesList or gets ShowRefreshProfilesError.
     */
    fun refreshProfilesListAsync() {
        menuRepository.refreshProfiles { status ->
            if (status.isSucceeded()) {
                fetchProfilesList()
            } else {
                navigateTo.postValue(Event.ShowRefreshProfilesError)
            }
        }
    }

    /**
     * Internal, and used by fetchMoreGamesForSection before its request. Every section whose
     * cursor equals targetSectionCursor becomes LOADING, and the rest are returned as the same
     * objects in a new list.
     */
    internal fun updateTargetGameSectionStateToLoading(
        sectionStates: List<GameSectionState>,
        targetSectionCursor: String
    ) : List<GameSectionState> =
        sectionStates.map {
            if (it.data.cursor == targetSectionCursor) {
                it.copy(loadingState = LoadingState.LOADING)
            } else {
                it
            }
        }

    companion object : ArgsCompanionBase(decodeString("")) {
        @JvmStatic
        fun decodeString(encoded: String): String = com.netflix.mediaclient.ui.menu.decodeString(encoded)
    }
}

/**
 * Cache shared by every call in the process and built on first use. The build is not synchronized,
 * but each build yields the same contents, so racing first calls produce equal tables.
 */
private var decodeTable: CharArray? = null

// Decodes an encoded string literal by XOR with a generated key table.
private fun decodeString(encoded: String): String {
    var table = decodeTable
    if (table == null) {
        // The table size caps input length. An encoded string longer than 32767 characters would
        // throw ArrayIndexOutOfBoundsException at table[index].
        table = CharArray(32767)
        var key = 3
        for (index in 0 until 32767) {
            // Both addends are non-negative and the sum is reduced mod 63, so every table entry
            // lies in 0..62. XOR with an entry therefore changes only the low six bits of a
            // character.
            key = (key + (key xor index) + 9) % 63
            table[index] = key.toChar()
        }
        decodeTable = table
    }
    val decoded = CharArray(encoded.length)
    val source = encoded.toCharArray()
    for (index in encoded.indices) {
        // XOR with the same per-position entry is its own inverse, so running the function on its
        // output gives back the input.
        decoded[index] = (source[index].code xor table[index].code).toChar()
    }
    return String(decoded)
}
