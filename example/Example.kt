// Stand-in for the game: starts the mod, then prints a Pokémon from each source for the player named.
package example

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent
import com.cobblemon.mod.common.api.spawning.spawner.Spawner
import com.cobblemon.mod.common.pokemon.FormData
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species
import net.minecraft.server.level.ServerPlayer
import us.dorrotec.mc.cobblemon.timcore.RESERVED_FOR
import us.dorrotec.mc.cobblemon.unchained.Unchained

/**
 * Maps each label to one way of delivering a fresh Pokémon: the four spawners run their registered
 * influences with the player as cause, while egg, fossil and capture emit the matching event to
 * its subscribers. The tests walk sources.keys, so a key added here is checked by each of them.
 */
val sources = mapOf<String, (Pokemon, ServerPlayer) -> Unit>(
    "player spawn" to { pokemon, player -> Spawner.PLAYER.spawn(pokemon, player) },
    "fishing spawn" to { pokemon, player -> Spawner.FISHING.spawn(pokemon, player) },
    "snack spawn" to { pokemon, player -> Spawner.SNACK.spawn(pokemon, player) },
    "habitat spawn" to { pokemon, player -> Spawner.HABITAT.spawn(pokemon, player) },
    "egg" to { pokemon, player -> CobblemonEvents.HATCH_EGG_POST.emit(HatchEggEvent.Post(player, pokemon)) },
    "fossil" to { pokemon, player -> CobblemonEvents.FOSSIL_REVIVED.emit(FossilRevivedEvent(pokemon, player)) },
    "capture" to { pokemon, player -> CobblemonEvents.POKEMON_CAPTURED.emit(PokemonCapturedEvent(pokemon, player)) },
)

fun main(args: Array<String>) {
    // args[0] is the player name, so running with no arguments throws
    // ArrayIndexOutOfBoundsException.
    val player = ServerPlayer(args[0])
    // Runs before the loop so that settings and booster setup are in place when the first source
    // fires.
    Unchained.initialize()

    for ((source, happen) in sources) {
        // A new Eevee each pass, so one source's changes never carry into the next; all six IVs
        // start at 0 and its ability differs from the form's hidden one.
        val pokemon = Pokemon(Species("cobblemon:eevee"), FormData("Normal", "anticipation"), "run_away", IntArray(6))
        happen(pokemon, player)
        // Prints the player's name only when persistentData holds that player's UUID under
        // RESERVED_FOR, as reserveFor writes it; any other value or none gives nobody.
        val reserved = if (pokemon.persistentData[RESERVED_FOR] == player.uuid) player.name.string else "nobody"
        println("$source: ${pokemon.species.resourceIdentifier}, ability ${pokemon.ability}, " +
                "IVs ${pokemon.ivs.toList()}, reserved for $reserved")
    }
}
