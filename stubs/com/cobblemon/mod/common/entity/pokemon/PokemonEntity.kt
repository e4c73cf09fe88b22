// Stand-in for Cobblemon.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.world.entity.Entity

/**
 * Needs no world, unlike Cobblemon's.
 */
class PokemonEntity(val pokemon: Pokemon) : Entity()
