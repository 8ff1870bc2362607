package experiment

import com.ixtaren.common.global.FeatureFlags

/**
 * The experiments the app knows of: those the server's experiment list names.
 */
object ExperimentRegistry {

    /**
     * The experiment keys, sorted by name.
     */
    @JvmStatic
    fun names(): List<String> = FeatureFlags.getEnabledExperiments().sorted()
}
