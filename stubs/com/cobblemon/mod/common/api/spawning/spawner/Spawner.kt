// Stand-in for Cobblemon: one spawner of each kind that the mod boosts.
package com.cobblemon.mod.common.api.spawning.spawner

import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnAction
import com.cobblemon.mod.common.api.spawning.detail.SpawnCause
import com.cobblemon.mod.common.api.spawning.detail.SpawnablePosition
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.world.entity.Entity

enum class Spawner {
    PLAYER, FISHING, SNACK, HABITAT;

    val influences = mutableListOf<SpawningInfluence>()

    /**
     * Only runs the influences; unlike Cobblemon, nothing is placed in any world.
     */
    fun spawn(pokemon: Pokemon, cause: Entity?) {
        val entity = PokemonEntity(pokemon)
        val action = PokemonSpawnAction(SpawnablePosition(SpawnCause(cause)))
        influences.forEach { it.affectSpawn(action, entity) }
    }
}
