/*
 * Tests the mod end to end by firing each source from the example's map at a fresh Eevee and
 * comparing its ability, perfect-IV count and reservation. The companion writes one config file
 * and calls initialize once before any test runs; each test then sets every setting itself through
 * boost, because Unchained is one shared object.
 */
package us.dorrotec.mc.cobblemon.unchained

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent
import com.cobblemon.mod.common.api.spawning.spawner.Spawner
import com.cobblemon.mod.common.pokemon.FormData
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species
import example.sources
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import net.minecraft.server.level.ServerPlayer
import us.dorrotec.mc.cobblemon.timcore.PERFECT_IV
import us.dorrotec.mc.cobblemon.timcore.PokemonRepresentation.FromPokemon
import us.dorrotec.mc.cobblemon.timcore.RESERVED_FOR
import us.dorrotec.mc.cobblemon.unchained.booster.HiddenBooster
import us.dorrotec.mc.cobblemon.unchained.config.HiddenBoosterConfig
import us.dorrotec.mc.cobblemon.unchained.config.IvBoosterConfig

/** Fires the game's sources as the example does. */
class UnchainedTest {
    companion object {
        val player = ServerPlayer("Ash")

        /**
         * The path is relative to the working directory, so the file lands where initialize looks
         * for it.
         */
        init { // in target/, where the tests run
            File("config/unchained").mkdirs()
            File("config/unchained/hiddenEggBooster.json").writeText("""{"marbles": 7, "boost": 5}""")
            Unchained.initialize()
        }
        /**
         * Captured right after initialize and before any boost call replaces the settings: the egg
         * one comes from the file, the fish one keeps its defaults.
         */
        val read = listOf(Unchained.hiddenEggBooster, Unchained.hiddenFishBooster)
    }

    /**
     * Ability, perfect-IV count and reservation of an Eevee that no booster touched.
     */
    val untouched = listOf("run_away", 0, null)

    /**
     * Puts the same hidden setting, with 1 marble, and the same IV setting on all six sources;
     * hidden = 1f means 1 marble out of 1, a sure win.
     */
    fun boost(hidden: Float = 0f, ivs: Float = 0f, habitat: Boolean = true) = with(Unchained) {
        config = Unchained.UnchainedConfig(habitat)
        val h = HiddenBoosterConfig(1f, hidden)
        hiddenSpawnBooster = h; hiddenFishBooster = h; hiddenSnackBooster = h
        hiddenEggBooster = h; hiddenRezBooster = h; hiddenCaptureBooster = h
        val i = IvBoosterConfig(ivs)
        ivSpawnBooster = i; ivFishBooster = i; ivSnackBooster = i; ivEggBooster = i; ivRezBooster = i; ivCaptureBooster = i
    }

    /**
     * hidden = null builds a form with no hidden ability; happen runs before the Eevee is
     * returned.
     */
    fun eevee(hidden: String? = "anticipation", happen: (Pokemon) -> Unit = {}) =
        Pokemon(Species("cobblemon:eevee"), FormData("Normal", hidden), "run_away", IntArray(6)).also(happen)

    fun from(source: String) = eevee { sources.getValue(source)(it, player) }

    fun Pokemon.state() = listOf(ability, ivs.count { it == PERFECT_IV }, persistentData[RESERVED_FOR])

    @Test
    fun `hidden ability on every source, wild spawns reserved for their player, none without boost`() {
        boost()
        sources.keys.forEach { assertEquals(untouched, from(it).state(), it) }
        boost(hidden = 1f)
        sources.keys.forEach {
            // Only keys containing "spawn" expect the player's UUID, so egg, fossil and capture
            // must not reserve.
            assertEquals(listOf("anticipation", 0, if ("spawn" in it) player.uuid else null), from(it).state(), it)
        }
    }

    @Test
    fun `habitat spawns are boosted only while boostActivatedHabitatSpawns is on`() {
        boost(hidden = 1f, ivs = 1f, habitat = false)
        // Both boosts are sure, so an untouched result here can only come from
        // boostActivatedHabitatSpawns being off.
        assertEquals(untouched, from("habitat spawn").state())
    }

    @Test
    fun `as many perfect IVs as the boost says on every source`() {
        boost(ivs = 2f)
        // Starting from six zero IVs, a boost of 2 must leave exactly two at 31.
        sources.keys.forEach { assertEquals(2, from(it).state()[1], it) }
    }

    @Test
    fun `no hidden ability in the form, no player at a fossil, no player causing a spawn`() {
        // Every boost is sure here, so each untouched result comes from the missing hidden
        // ability, player or cause, not from a lost roll.
        boost(hidden = 1f, ivs = 6f)
        assertEquals("run_away", eevee(null) { Spawner.PLAYER.spawn(it, player) }.ability)
        assertEquals(untouched, eevee { CobblemonEvents.FOSSIL_REVIVED.emit(FossilRevivedEvent(it, null)) }.state())
        assertEquals(untouched, eevee { Spawner.PLAYER.spawn(it, null) }.state())
    }

    @Test
    fun `settings come from their config file, or keep their defaults`() {
        // 7 and 5 come from hiddenEggBooster.json; 100 and 0 are hiddenFishBooster's defaults, as
        // it has no file.
        assertEquals(listOf(7f, 5f, 100f, 0f), read.flatMap { listOf(it.marbles, it.boost) })
    }

    @Test
    fun `the hidden ability roll wins with boost marbles out of all marbles`() {
        val runner = HiddenBooster.Runner(player, FromPokemon(eevee()), HiddenBoosterConfig(marbles = 4f))
        // 4 marbles with boost 1 give a 1 in 4 chance, about 250 wins in 1000; the range 150..350
        // leaves room for chance.
        assertTrue(List(1000) { runner.roll(1f) }.count { it } in 150..350)
    }

    @Test
    fun `makePerfectIvs counts only the IVs that it changed`() {
        val pokemon = eevee { intArrayOf(31, 31, 31, 31, 0, 0).copyInto(it.ivs) }
        // Only indices 4 and 5 are below 31, so asking for 3 changes two; sorted undoes the
        // shuffle's order.
        assertEquals(listOf(4, 5), FromPokemon(pokemon).makePerfectIvs(3).sorted())
        assertEquals(6, pokemon.state()[1])
    }
}
