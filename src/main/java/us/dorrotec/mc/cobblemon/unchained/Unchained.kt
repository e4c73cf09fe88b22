/*
 * Holds the mod's settings in one object: a general switch, plus a hidden-ability setting and an
 * IV setting for each of six sources. initialize swaps in any setting that has a JSON file of the
 * same name, then sets up both boosters, so they are set up after the files are read. The register
 * functions add an influence to one of the four spawners.
 */
package us.dorrotec.mc.cobblemon.unchained

import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence
import com.cobblemon.mod.common.api.spawning.spawner.Spawner
import com.google.gson.Gson
import java.io.File
import us.dorrotec.mc.cobblemon.unchained.booster.HiddenBooster
import us.dorrotec.mc.cobblemon.unchained.booster.IvBooster
import us.dorrotec.mc.cobblemon.unchained.config.HiddenBoosterConfig
import us.dorrotec.mc.cobblemon.unchained.config.IvBoosterConfig

object Unchained {
    /**
     * Off by default; the tests show habitat spawns stay untouched while it is off.
     */
    class UnchainedConfig(val boostActivatedHabitatSpawns: Boolean = false)

    var config = UnchainedConfig()
    var hiddenSpawnBooster = HiddenBoosterConfig()
    var hiddenFishBooster = HiddenBoosterConfig()
    var hiddenSnackBooster = HiddenBoosterConfig()
    var hiddenEggBooster = HiddenBoosterConfig()
    var hiddenRezBooster = HiddenBoosterConfig()
    var hiddenCaptureBooster = HiddenBoosterConfig()
    var ivSpawnBooster = IvBoosterConfig()
    var ivFishBooster = IvBoosterConfig()
    var ivSnackBooster = IvBoosterConfig()
    var ivEggBooster = IvBoosterConfig()
    var ivRezBooster = IvBoosterConfig()
    var ivCaptureBooster = IvBoosterConfig()

    /** Called once by the game: reads each setting from config/unchained/<its name>.json, if there. */
    fun initialize() {
        for (field in javaClass.declaredFields) {
            // Each var's backing field bears the property's name, so hiddenEggBooster is read from
            // config/unchained/hiddenEggBooster.json, relative to the working directory.
            val file = File("config/unchained/${field.name}.json")
            // isAccessible is needed because Kotlin backing fields are private; Gson builds the
            // object from the field's declared type, and a file replaces the whole setting.
            if (file.exists()) field.apply { isAccessible = true }.set(this, file.reader().use { Gson().fromJson(it, field.type) })
        }
        HiddenBooster.initialize()
        IvBooster.initialize()
    }

    /**
     * Each of these returns the list's add result.
     */
    fun registerPlayerSpawnerInfluence(influence: SpawningInfluence) = Spawner.PLAYER.influences.add(influence)
    fun registerFishingSpawnerInfluence(influence: SpawningInfluence) = Spawner.FISHING.influences.add(influence)
    fun registerSnackSpawnerInfluence(influence: SpawningInfluence) = Spawner.SNACK.influences.add(influence)
    fun registerHabitatSpawnerInfluence(influence: SpawningInfluence) = Spawner.HABITAT.influences.add(influence)
}
