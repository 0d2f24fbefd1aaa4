package com.netflix.mediaclient.ui.achievements.epoxy_models

import com.airbnb.epoxy.ModelCollector

/**
 * Creates an achievement card view model and adds it to the epoxy controller.
 *
 * @param modelInitializer Block which will be executed on the generated epoxy model to finish it up.
 */
public inline fun ModelCollector.achievementCard(modelInitializer: AchievementCardModelBuilder.() -> Unit) {
    add(AchievementCardModel_().apply(modelInitializer))
}

/**
 * Creates an offline view model and adds it to the epoxy controller.
 *
 * @param modelInitializer Block which will be executed on the generated epoxy model to finish it up.
 */
public inline fun ModelCollector.offline(modelInitializer: OfflineModelBuilder.() -> Unit) {
    add(OfflineModel_().apply(modelInitializer))
}
