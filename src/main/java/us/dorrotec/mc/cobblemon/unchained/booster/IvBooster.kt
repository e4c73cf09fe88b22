/*
 * Perfects some of a Pokémon's IVs when it spawns for a player, is fished or drawn by a snack,
 * spawns in a habitat, hatches, is revived from a fossil or is captured. Spawns are handled by
 * IvBoosterInfluence, which the spawner calls for each spawned entity, and the other cases by
 * three event handlers. Each path builds a Runner with the config for its source and calls
 * runThrough on it. initialize registers the influences and subscribes the handlers, so nothing is
 * boosted until it runs.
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
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import us.dorrotec.mc.cobblemon.timcore.AbstractHandler
import us.dorrotec.mc.cobblemon.timcore.PokemonRepresentation
import us.dorrotec.mc.cobblemon.timcore.PokemonRepresentation.FromEntity
import us.dorrotec.mc.cobblemon.timcore.PokemonRepresentation.FromPokemon
import us.dorrotec.mc.cobblemon.timcore.reserveFor
import us.dorrotec.mc.cobblemon.unchained.Unchained
import us.dorrotec.mc.cobblemon.unchained.config.IvBoosterConfig

object IvBooster : AbstractBooster() {
    class Runner(
        player: ServerPlayer, pokemon: PokemonRepresentation<*>,
        override val config: IvBoosterConfig,
        lockToPlayer: () -> Unit = {}
    ) :
        AbstractBoosterRunner<IvBoosterConfig>(player, pokemon, lockToPlayer) {
        // No random chance is applied to IV boosts; the roll always succeeds.
        override fun roll(unlockedBoost: Float): Boolean {
            return true
        }

        // There is no extra eligibility check; every Pokémon passes.
        override fun test(): Boolean {
            return true
        }

        override fun boost(unlockedBoost: Float): Boolean {
            // The boost is truncated, not rounded, so 2.9 perfects 2 IVs and any value below 1
            // perfects none.
            val boostedIvs = unlockedBoost.toInt()
            val perfectedIvs = pokemon.makePerfectIvs(boostedIvs)
            debug("Made $perfectedIvs perfect.")
            // Reports success only when makePerfectIvs returned a non-empty result.
            return perfectedIvs.isNotEmpty()
        }
    }

    /**
     * config and enabled are lambdas, so each spawn reads the current values rather than the ones
     * present at registration.
     */
    class IvBoosterInfluence(
        private val config: () -> IvBoosterConfig,
        private val player: ServerPlayer? = null,
        private val enabled: () -> Boolean = { true }
    ) : SpawningInfluence {
        override fun affectSpawn(action: SpawnAction<*>, entity: Entity) {
            if (!enabled()) {
                return
            }
            if (action is PokemonSpawnAction && entity is PokemonEntity) {
                // A fixed player takes precedence. Otherwise the spawn's cause entity must be a
                // ServerPlayer, or the spawn is left unchanged.
                val serverPlayer = this.player
                    ?: (action.spawnablePosition.cause.entity as? ServerPlayer)
                    ?: return
                val pokemonRep = FromEntity(entity)
                // The lock callback reserves the spawned Pokémon for the player the boost was
                // credited to.
                Runner(serverPlayer, pokemonRep, this.config()) {
                    entity.pokemon.reserveFor(serverPlayer)
                }.runThrough()
            }
        }
    }

    object IvEggHandler : AbstractHandler<HatchEggEvent.Post>() {
        override fun handle(evt: HatchEggEvent.Post) {
            val player = evt.player

            // Make the egg pokemon IVs perfect.
            Runner(player, FromPokemon(evt.pokemon), Unchained.ivEggBooster).runThrough()
        }
    }

    object IvFossilHandler : AbstractHandler<FossilRevivedEvent>() {
        override fun handle(evt: FossilRevivedEvent) {
            // Revivals with no player get no boost.
            val player = evt.player ?: return

            // Make the revived pokemon IVs perfect.
            Runner(player, FromPokemon(evt.pokemon), Unchained.ivRezBooster).runThrough()
        }
    }

    object IvCaptureHandler : AbstractHandler<PokemonCapturedEvent>() {
        override fun handle(evt: PokemonCapturedEvent) {
            Runner(evt.player, FromPokemon(evt.pokemon), Unchained.ivCaptureBooster).runThrough()
        }
    }

    override fun initialize() {
        Unchained.registerPlayerSpawnerInfluence(IvBoosterInfluence({ Unchained.ivSpawnBooster }))
        Unchained.registerFishingSpawnerInfluence(IvBoosterInfluence({ Unchained.ivFishBooster }))
        Unchained.registerSnackSpawnerInfluence(IvBoosterInfluence({ Unchained.ivSnackBooster }))
        // Habitat spawns have no fixed player and reuse the normal spawn config. They are boosted
        // only while boostActivatedHabitatSpawns is set.
        Unchained.registerHabitatSpawnerInfluence(
            IvBoosterInfluence(
                { Unchained.ivSpawnBooster }, null,
                { Unchained.config.boostActivatedHabitatSpawns })
        )

        CobblemonEvents.HATCH_EGG_POST.subscribe(Priority.LOW, IvEggHandler::handle)
        CobblemonEvents.FOSSIL_REVIVED.subscribe(Priority.LOW, IvFossilHandler::handle)
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.LOW, IvCaptureHandler::handle)
    }
}
