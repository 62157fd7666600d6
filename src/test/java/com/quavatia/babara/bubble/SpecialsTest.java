/*
 * Tests the special bubbles in time attack mode: a bomb, a shellfish germ that turns its
 * neighbours into pearls, and a squid germ that leaves ink. Each test starts the game directly and
 * calls play to wait for the BasicTimer to start and the board to settle. Bubble types are
 * compared by number, as these tests use them: 1 plain, 2 bomb, 3 pearl. Neighbours are judged
 * with PlayTest's touching and apart, so bubbles lying between the two thresholds are asserted in
 * neither direction.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import bubble.BasicTimer;
import bubble.Bubble;
import bubble.SquidInk;

/** Time attack: a full, still board where nothing falls until something is cleared. */
public class SpecialsTest extends PlayTest {
    @Test // job 7: bomb
    public void tappedBombClearsItselfAndWhatTouchesIt() throws IOException {
        // Calls the activity's time attack entry point directly, skipping the menus.
        activity.onMainSceneTimeAttackGame();
        play(BasicTimer.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bytes are the board's saved form, written field by field. deserialize reads them
        // back in the same order, so changing the type or order of any write misaligns every field
        // after it.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { // the board's saved form
            out.writeInt(10); out.writeInt(0); out.writeInt(0); out.writeInt(-1); out.writeFloat(1);
            out.writeInt(1); out.writeInt(2); out.writeInt(0); out.writeBoolean(false);
            out.writeFloat(1); out.writeFloat(360); out.writeFloat(1000); out.writeInt(-1); out.writeInt(-1);
        }
        // deserialize replaces the board's state, and the 3 s idle lets the resulting bubbles
        // settle before the bomb is looked up.
        board().deserialize(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        idle(3);
        Bubble bomb = bubbles().stream().filter(b -> b.getType() == 2).findFirst().get();
        List<Bubble> all = bubbles();
        // press taps without letting a frame pass, so marking is checked before any clear
        // completes.
        press(bomb);
        for (Bubble b : all) {
            // The bomb and every bubble touching it must be marked destroyable; the next line
            // checks that none apart from it is marked.
            assertTrue(b.isDestroyable() || !touching(b, bomb) && b != bomb);
            assertFalse(b.isDestroyable() && apart(b, bomb));
        }
        long marked = all.stream().filter(Bubble::isDestroyable).count();
        idle(0.1f);
        // At least the bomb and one neighbour must be marked.
        assertTrue(marked >= 2);
        // The score is 6 per cleared bubble; for example, 3 marked bubbles give 18.
        assertEquals(6 * marked, game().getScore());
    }

    @Test // job 7: shellfish germ and pearls
    public void shellfishMakesPearlsThatGoOnlyNextToAClear() {
        activity.onMainSceneTimeAttackGame();
        play(BasicTimer.class);
        List<Bubble> all = bubbles();
        // The germ is the bubble nearest the point (360, 500), measured by summed x and y
        // distance.
        Bubble germ = all.stream().min(Comparator.comparing(b -> Math.abs(b.getPositionRef().x - 360)
                + Math.abs(b.getPositionRef().y - 500))).get();
        germ.setGermInfected(5, 1, board());
        idle(0.9f);
        // near and far are sampled after 0.9 s, and another 0.2 s passes before the types are
        // checked, so the lists come from positions before those checks.
        List<Bubble> near = all.stream().filter(b -> touching(b, germ)).collect(Collectors.toList());
        List<Bubble> far = all.stream().filter(b -> apart(b, germ)).collect(Collectors.toList());
        idle(0.2f);
        assertEquals(3, germ.getType());
        assertTrue(near.size() >= 2 && near.stream().allMatch(b -> b.getType() == 3));
        assertTrue(far.stream().allMatch(b -> b.getType() == 1));
        // The germ, now a pearl, is tapped but not marked.
        tapAll(List.of(germ)); // a pearl cannot be tapped
        assertFalse(germ.isDestroyable());
        List<Bubble> pearls = bubbles().stream().filter(b -> b.getType() == 3).collect(Collectors.toList());
        List<Bubble> clear = null;
        // Looks for a free bubble, apart from the germ, that touches a pearl, then picks other
        // such bubbles so the set sums to 10. For example, a bubble showing 4 needs others
        // totalling 6. Only the first set found is kept.
        for (Bubble b : free()) {
            if (clear == null && apart(b, germ) && pearls.stream().anyMatch(p -> touching(p, b))) {
                clear = pick(10 - b.getNumber(), free().stream()
                        .filter(c -> c != b && apart(c, germ)).collect(Collectors.toList()));
                if (clear != null) {
                    clear.add(b);
                }
            }
        }
        assertNotNull(clear);
        List<Bubble> cleared = clear;
        // next holds the pearls touching any cleared bubble and away holds those apart from all of
        // them; pearls in between fall into neither list.
        List<Bubble> next = pearls.stream().filter(p -> cleared.stream().anyMatch(c -> touching(p, c)))
                .collect(Collectors.toList());
        List<Bubble> away = pearls.stream().filter(p -> cleared.stream().allMatch(c -> apart(p, c)))
                .collect(Collectors.toList());
        tapAll(clear);
        idle(0.1f);
        // Pearls next to the clear leave the board (their parent is null), while pearls far from
        // it, including the germ, stay.
        assertTrue(!next.isEmpty() && next.stream().allMatch(p -> p.getParent() == null));
        assertTrue(away.contains(germ) && away.stream().allMatch(p -> p.getParent() != null));
    }

    @Test // job 7: squid germ
    public void squidGermLeavesInkWhenItsCountdownEnds() {
        activity.onMainSceneTimeAttackGame();
        play(BasicTimer.class);
        free().get(0).setGermInfected(4, 2, board());
        free().get(1).setGermInfected(4, 2, board());
        idle(1.5f);
        // There is no ink at 1.5 s; by 2.5 s there are two inks, one per infected bubble, attached
        // to the game node rather than the board.
        assertTrue(find(game(), SquidInk.class).isEmpty());
        idle(1);
        List<SquidInk> ink = find(game(), SquidInk.class);
        assertEquals(2, ink.size());
        assertSame(game(), ink.get(0).getParent());
        // destroyAllSquidInks, called on the board, also removes the inks from the game node.
        board().destroyAllSquidInks();
        assertTrue(find(game(), SquidInk.class).isEmpty());
    }
}
