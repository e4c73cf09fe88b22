// Stand-in for Cobblemon.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent

class EventObservable<T> {
    private val handlers = mutableListOf<Pair<Priority, (T) -> Unit>>()

    fun subscribe(priority: Priority, handler: (T) -> Unit) {
        handlers += priority to handler
    }

    fun emit(event: T) = handlers.sortedBy { it.first }.forEach { it.second(event) }
}

object CobblemonEvents {
    val HATCH_EGG_POST = EventObservable<HatchEggEvent.Post>()
    val FOSSIL_REVIVED = EventObservable<FossilRevivedEvent>()
    val POKEMON_CAPTURED = EventObservable<PokemonCapturedEvent>()
}
