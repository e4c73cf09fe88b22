/*
 * Shapes the boosters: each has an initialize step, and each runner checks one Pokémon for one
 * player against a setting. runThrough calls test, roll and boost in that order, stops at the
 * first false, and calls lockToPlayer only when all three return true.
 */
package us.dorrotec.mc.cobblemon.unchained.booster

import net.minecraft.server.level.ServerPlayer
import us.dorrotec.mc.cobblemon.timcore.PokemonRepresentation
import us.dorrotec.mc.cobblemon.unchained.config.BoosterConfig

abstract class AbstractBooster {
    abstract fun initialize()
}

abstract class AbstractBoosterRunner<T : BoosterConfig>(
    val player: ServerPlayer, val pokemon: PokemonRepresentation<*>, private val lockToPlayer: () -> Unit
) {
    abstract val config: T
    val species get() = pokemon.species
    val form get() = pokemon.form

    abstract fun test(): Boolean
    abstract fun roll(unlockedBoost: Float): Boolean
    abstract fun boost(unlockedBoost: Float): Boolean

    fun debug(message: String) {
        if (config.debug) println("[Unchained] $message")
    }

    fun runThrough() {
        if (test() && roll(config.boost) && boost(config.boost)) lockToPlayer()
    }
}
