package screens

import androidx.compose.runtime.Composable
import com.netflix.mediaclient.ui.menu.GamePage
import com.netflix.mediaclient.ui.menu.GamePageViewModel

/** The menu's game discovery page, when [showGamePage] is set. */
@Composable
fun MenuSettingsScreen(viewModel: GamePageViewModel, showGamePage: Boolean) {
    if (showGamePage) {
        GamePage(viewModel.gamePageState, viewModel::onGameClicked, viewModel::fetchMoreGamesForSection, viewModel::onGameImpression)
    }
}
