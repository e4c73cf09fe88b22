/*
 * Gives Pokémon obtained by a player a chance at their hidden ability. Sources are player,
 * fishing, snack and habitat spawns, plus egg hatching, fossil revival and capture. Each source
 * builds a Runner from the player, a representation of the Pokémon and the config for that source,
 * then calls runThrough. The Runner supplies the test, roll and boost steps. Nothing is wired up
 * until initialize registers the spawn influences and subscribes the event handlers.
 */
package us.dorrotec.mc.cobblemon.unchained.booster

import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnAction
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import kotlin.random.Random
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import us.dorrotec.mc.cobblemon.timcore.AbstractHandler
import us.dorrotec.mc.cobblemon.timcore.PokemonRepresentation
import us.dorrotec.mc.cobblemon.timcore.reserveFor
import us.dorrotec.mc.cobblemon.unchained.Unchained
import us.dorrotec.mc.cobblemon.unchained.config.HiddenBoosterConfig

object HiddenBooster: AbstractBooster() {
    class Runner(player: ServerPlayer, pokemon: PokemonRepresentation<*>, override val config: HiddenBoosterConfig,
                 lockToPlayer: () -> Unit = {})
        : AbstractBoosterRunner<HiddenBoosterConfig>(player, pokemon, lockToPlayer) {

        // Draws uniformly from zero up to marbles and wins when the draw is below unlockedBoost,
        // so the chance is unlockedBoost divided by marbles. For example, a boost of 2 with 100
        // marbles wins about 2% of the time. A boost at or above marbles always wins, and a boost
        // of zero never does.
        override fun roll(unlockedBoost: Float): Boolean {
            val totalMarbles = config.marbles
            val roll = Random.nextFloat() * totalMarbles
            val successfulRoll = roll < unlockedBoost

            debug("${player.name.string} has a boost of ${unlockedBoost}, " +
                    "has a ${unlockedBoost} out of ${totalMarbles}, " +
                    "rolls a ${roll}, ${if (successfulRoll) "wins" else "loses"}")

            return successfulRoll
        }

        // Passes only when hasHiddenAbility is true; otherwise it logs the species and form and
        // fails.
        override fun test(): Boolean {
            if (!pokemon.hasHiddenAbility) {
                debug("${species.resourceIdentifier}|${form.name} doesn't have hidden ability.")
                return false
            }

            return true
        }

        // unlockedBoost is not used here, and success is reported unconditionally once
        // giveHiddenAbility has been called.
        override fun boost(unlockedBoost: Float): Boolean {
            pokemon.giveHiddenAbility()

            debug("Gave hidden ability ${pokemon.abilityName}")

            return true
        }
    }

    /**
     * config and enabled are functions called on every spawn, so current Unchained settings are
     * read each time rather than fixed at registration. A null player means the player who caused
     * the spawn is used instead.
     */
    class HiddenBoosterInfluence(private val config: () -> HiddenBoosterConfig,
                                 private val player: ServerPlayer? = null,
                                 private val enabled: () -> Boolean = { true })
        : SpawningInfluence {
        override fun affectSpawn(action: SpawnAction<*>, entity: Entity) {
            if (!enabled()) {
                return
            }
            // Any other kind of spawn action or entity passes through without a roll.
            if (action !is PokemonSpawnAction || entity !is PokemonEntity) {
                return
            }
            // Without a fixed player, fall back to the player that caused the spawn
            val player = this.player ?: action.spawnablePosition.cause.entity as? ServerPlayer ?: return

            // Only spawns pass lockToPlayer, which reserves the spawned Pokémon for this player
            // when the Runner invokes it. The event handlers leave it at its no-op default.
            Runner(
                player,
                PokemonRepresentation.FromEntity(entity),
                config(),
                lockToPlayer = { entity.pokemon.reserveFor(player) }
            ).runThrough()
        }
    }

    object HiddenEggHandler : AbstractHandler<HatchEggEvent.Post>() {
        override fun handle(evt: HatchEggEvent.Post) {
            val player = evt.player
            val pokemonRep = PokemonRepresentation.FromPokemon(evt.pokemon)

            Runner(player, pokemonRep, Unchained.hiddenEggBooster).runThrough()
        }
    }

    object HiddenFossilHandler : AbstractHandler<FossilRevivedEvent>() {
        override fun handle(evt: FossilRevivedEvent) {
            // Fossil revivals with no player get no roll.
            val player = evt.player ?: return

            val pokemonRep = PokemonRepresentation.FromPokemon(evt.pokemon)

            Runner(player, pokemonRep, Unchained.hiddenRezBooster).runThrough()
        }
    }

    object HiddenCaptureHandler : AbstractHandler<PokemonCapturedEvent>() {
        override fun handle(evt: PokemonCapturedEvent) {
            Runner(evt.player, PokemonRepresentation.FromPokemon(evt.pokemon), Unchained.hiddenCaptureBooster).runThrough()
        }
    }

    override fun initialize() {
        Unchained.registerPlayerSpawnerInfluence(HiddenBoosterInfluence({ Unchained.hiddenSpawnBooster }))
        Unchained.registerFishingSpawnerInfluence(HiddenBoosterInfluence({ Unchained.hiddenFishBooster }))
        Unchained.registerSnackSpawnerInfluence(HiddenBoosterInfluence({ Unchained.hiddenSnackBooster }))
        // Habitat spawns reuse the spawn booster config and act only while
        // boostActivatedHabitatSpawns is true, checked on each spawn.
        Unchained.registerHabitatSpawnerInfluence(HiddenBoosterInfluence(
            { Unchained.hiddenSpawnBooster },
            enabled = { Unchained.config.boostActivatedHabitatSpawns }
        ))

        CobblemonEvents.HATCH_EGG_POST.subscribe(Priority.LOW, HiddenEggHandler::handle)
        CobblemonEvents.FOSSIL_REVIVED.subscribe(Priority.LOW, HiddenFossilHandler::handle)
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.LOW, HiddenCaptureHandler::handle)
    }
}
