/*
 * Wraps a Pokémon, taken directly or from its entity, behind one view that reads species, form and
 * ability and can raise it by granting the hidden ability or perfecting IVs. reserveFor marks a
 * Pokémon by storing the player's UUID under RESERVED_FOR.
 */
package us.dorrotec.mc.cobblemon.timcore

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.server.level.ServerPlayer

const val PERFECT_IV = 31
const val RESERVED_FOR = "reservedFor"

fun Pokemon.reserveFor(player: ServerPlayer) {
    persistentData[RESERVED_FOR] = player.uuid
}

sealed class PokemonRepresentation<T>(val pokemon: Pokemon) {
    class FromEntity(entity: PokemonEntity) : PokemonRepresentation<PokemonEntity>(entity.pokemon)
    class FromPokemon(pokemon: Pokemon) : PokemonRepresentation<Pokemon>(pokemon)

    val species get() = pokemon.species
    val form get() = pokemon.form
    val hasHiddenAbility get() = form.hiddenAbility != null
    val abilityName get() = pokemon.ability

    fun giveHiddenAbility() {
        // A form with no hidden ability leaves the current ability unchanged.
        form.hiddenAbility?.let { pokemon.ability = it }
    }

    /** Makes up to [count] IVs that are not yet perfect perfect, at random; returns the indices it changed. */
    fun makePerfectIvs(count: Int): List<Int> {
        // Only IVs below 31 are candidates, so a count above their number changes fewer; IVs
        // 31,31,31,31,0,0 with count 3 change only indices 4 and 5.
        val changed = pokemon.ivs.indices.filter { pokemon.ivs[it] < PERFECT_IV }.shuffled().take(count)
        changed.forEach { pokemon.ivs[it] = PERFECT_IV }
        return changed
    }
}
